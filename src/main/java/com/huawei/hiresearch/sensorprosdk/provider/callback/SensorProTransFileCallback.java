/*
 * Declares a file-transfer callback that extends SensorProCallback with onProgress, which
 * implementers must supply, and onBreak, whose default body ignores breakpoint info. Progress
 * carries the numbers each progress report holds: bytes done, total bytes, the data type and, for
 * batch transfers, the packet index and packet count.
 */
package com.huawei.hiresearch.sensorprosdk.provider.callback;

import com.huawei.hiresearch.sensorprosdk.datatype.BreakPointInfo;

public interface SensorProTransFileCallback<T> extends SensorProCallback<T> {
    /**
     * 文件传输过程中的断点信息回调
     *
     * @param breakPointInfo 断点信息
     */
    default void onBreak(BreakPointInfo breakPointInfo) {
    }

    /**
     * 设备返回的上报进度信息回调
     *
     * @param progress 上报进度信息
     */
    void onProgress(Progress progress);

    /**
     * Fields are plain mutable ints with no checks, so nothing keeps doneTotalSize at or below
     * fileTotalSize or currentFile below fileListSize.
     */
    class Progress {
        /**
         * 当前数据上报完成总字节长度
         */
        private int doneTotalSize;
        /**
         * 传输数据总字节长度
         */
        private int fileTotalSize;
        /**
         * 传输数据类型
         */
        private int fileType;

        /**
         * 当前传输的数据包索引
         */
        private int currentFile;

        /**
         * 批量传输时文件包个数
         */
        private int fileListSize;

        /**
         * Single-file form: currentFile and fileListSize keep the int default 0, so a fileListSize
         * of 0 marks a report built this way.
         */
        public Progress(int doneTotalSize, int fileTotalSize, int fileType) {
            this.doneTotalSize = doneTotalSize;
            this.fileTotalSize = fileTotalSize;
            this.fileType = fileType;
        }

        public Progress(int doneTotalSize, int fileTotalSize, int fileType, int currentFile, int fileListSize) {
            this.doneTotalSize = doneTotalSize;
            this.fileTotalSize = fileTotalSize;
            this.fileType = fileType;
            this.currentFile = currentFile;
            this.fileListSize = fileListSize;
        }

        public int getCurrentFile() {
            return currentFile;
        }

        public int getDoneTotalSize() {
            return doneTotalSize;
        }

        public int getFileListSize() {
            return fileListSize;
        }

        public int getFileTotalSize() {
            return fileTotalSize;
        }

        public int getFileType() {
            return fileType;
        }

        public void setCurrentFile(int currentFile) {
            this.currentFile = currentFile;
        }

        public void setDoneTotalSize(int doneTotalSize) {
            this.doneTotalSize = doneTotalSize;
        }

        public void setFileListSize(int fileListSize) {
            this.fileListSize = fileListSize;
        }

        public void setFileTotalSize(int fileTotalSize) {
            this.fileTotalSize = fileTotalSize;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        @Override
        public String toString() {
            // Prints only the three single-file fields; currentFile and fileListSize are left out
            // even when they were set.
            return "Progress{" + "doneTotalSize=" + doneTotalSize + ", fileTotalSize=" + fileTotalSize + ", fileType="
                    + fileType + '}';
        }
    }
}
