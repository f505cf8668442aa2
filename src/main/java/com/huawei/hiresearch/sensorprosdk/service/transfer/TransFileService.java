/*
 * Runs one file transfer at a time over the maintenance service and queues the rest. A task moves
 * through callbacks: it lists and filters file names and negotiates sizes. Then, for each file, it
 * queries the size and requests the content chunk by chunk, while packets arrive through the
 * command-5 handler. After the last file it sends the end command, optionally saves the files, and
 * reports. The queue and the current task are guarded by the queue's lock, and finish is the
 * single place a task ends.
 */
package com.huawei.hiresearch.sensorprosdk.service.transfer;

import com.huawei.hiresearch.sensorprosdk.datatype.transfer.DataMaintFileInformation;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ITransferFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;
import com.huawei.hiresearch.sensorprosdk.service.maintenance.DataMaintParameters;
import com.huawei.hiresearch.sensorprosdk.service.maintenance.MaintenanceService;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;
import com.huawei.hiresearch.sensorprosdk.utils.ParaserUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 手环文件传输，经维护服务（0x0A）：1 文件列表，2 协商参数，3 文件信息，4 申请内容（内容由设备以被动数据
 * [0A][05][偏移 u32][数据] 上报），6 结束。一次一个任务，其余排队。
 * 结果为 (100000, 文件名到内容的映射)；设置了保存路径时文件也写入该目录。
 */
public class TransFileService {
    private static final String TAG = "TransFileService";
    private static final int CMD_DATA = 0x05;

    private static final TransFileService INSTANCE = new TransFileService();

    private final Queue<Task> tasks = new ArrayDeque<>();
    private Task current;

    private TransFileService() {
        // Registered when the single instance is created, so content packets reach onData for
        // whichever task is current.
        MaintenanceService.getInstance().register(CMD_DATA, this::onData);
    }

    public static TransFileService getInstance() {
        return INSTANCE;
    }

    public void beginTransFile(FileTransferInfo fileTransferInfo, ITransferFileCallback callback) {
        // A failed health check reports 120007 at once and queues nothing.
        if (!MaintenanceService.getInstance().checkDeviceHealth()) {
            callback.onResponse(120007, null);
            return;
        }
        synchronized (tasks) {
            tasks.add(new Task(fileTransferInfo, callback));
            if (current != null) {
                return;
            }
        }
        // Called outside the lock; next re-checks current, so two racing callers start at most one
        // task.
        next();
    }

    /**
     * Drops the queued tasks and the current one without calling their callbacks; late replies for
     * the dropped task are ignored because finish and onData check current.
     */
    public void stopAllTask() {
        synchronized (tasks) {
            tasks.clear();
            current = null;
        }
    }

    private void next() {
        Task task;
        synchronized (tasks) {
            if (current != null) {
                return;
            }
            current = tasks.poll();
            task = current;
        }
        if (task == null) {
            return;
        }
        MaintenanceService.getInstance().getFileInfo(task.info, (IBaseResponseCallback<List<String>>) (code, names) -> {
            if (code != 100000) {
                finish(task, code);
                return;
            }
            for (String name : names == null ? new ArrayList<String>() : names) {
                if (task.info.getFilterNameList().isEmpty() || task.info.getFilterNameList().contains(name)) {
                    task.names.add(name);
                }
            }
            // When no names match, the end command is still sent and success is reported with an
            // empty map.
            if (task.names.isEmpty()) {
                end(task);
                return;
            }
            MaintenanceService.getInstance().getConsultParameter(task.info,
                (IBaseResponseCallback<DataMaintParameters>) (paramCode, parameters) -> {
                    if (paramCode != 100000 || parameters == null || parameters.getMaxApplyDataSize() <= 0) {
                        // A success code with missing or non-positive parameters is reported as
                        // -1.
                        finish(task, paramCode == 100000 ? -1 : paramCode);
                    } else {
                        task.parameters = parameters;
                        nextFile(task);
                    }
                });
        });
    }

    private void nextFile(Task task) {
        if (task.fileIndex >= task.names.size()) {
            end(task);
            return;
        }
        String name = task.names.get(task.fileIndex);
        // The buffer is reused per file, so it holds only the current file's bytes, and its size
        // is the next offset to request.
        task.data.reset();
        MaintenanceService.getInstance().queryFileInformation(name,
            (IBaseResponseCallback<DataMaintFileInformation>) (code, information) -> {
                if (code != 100000 || information == null) {
                    finish(task, code == 100000 ? -1 : code);
                } else if (information.getFileSize() == 0) {
                    task.files.put(name, new byte[0]);
                    task.fileIndex++;
                    nextFile(task);
                } else {
                    task.fileSize = information.getFileSize();
                    applyContent(task);
                }
            });
    }

    private void applyContent(Task task) {
        int offset = task.data.size();
        // Example: a 10000-byte file with a maximum of 4096 requests 0..4096, then 4096..8192,
        // then 8192..10000 (1808 bytes).
        int length = Math.min(task.parameters.getMaxApplyDataSize(), task.fileSize - offset);
        task.appliedEnd = offset + length;
        MaintenanceService.getInstance().getFileContent(task.names.get(task.fileIndex), offset, length,
            (IBaseResponseCallback<int[]>) (code, ack) -> {
                // A successful acknowledgement does nothing; the content itself arrives through
                // onData, which asks for the next chunk.
                if (code != 100000) {
                    finish(task, code);
                }
            });
    }

    private void onData(int errorCode, byte[] data) {
        Task task = current;
        if (task == null) {
            return;
        }
        if (errorCode != 0 || data == null) {
            finish(task, errorCode == 0 ? -1 : errorCode);
            return;
        }
        // Bytes 2 to 5 hold the packet offset. A packet whose offset differs from the bytes
        // already buffered, or one that arrives while no file size is set, is logged and dropped.
        if (data.length < 6 || task.fileSize == 0 || ParaserUtil.byteArrayToInt4(2, data, false) != task.data.size()) {
            LogUtils.warn(TAG, "unexpected data packet");
            return;
        }
        task.data.write(data, 6, data.length - 6);
        // Percent of the current file; for example, 2500 of 10000 bytes gives 25. The file index
        // is passed both as the index and as the current transfer index.
        int percent = (int) (task.data.size() * 100L / task.fileSize);
        task.callback.onProgress(percent, task.info.getFileType(), task.fileIndex, task.names.size(), task.fileIndex);
        if (task.data.size() >= task.fileSize) {
            task.files.put(task.names.get(task.fileIndex), task.data.toByteArray());
            // Resetting the size to 0 makes onData ignore packets until the next file's size is
            // known.
            task.fileSize = 0;
            task.fileIndex++;
            nextFile(task);
        } else if (task.data.size() >= task.appliedEnd) {
            applyContent(task);
        }
    }

    private void end(Task task) {
        MaintenanceService.getInstance().transferFileEndProcess(
            (IBaseResponseCallback<ReturnObject<String>>) (code, ack) -> {
                // The end command's result code is not checked; the task always finishes with
                // success here.
                save(task);
                finish(task, 100000);
            });
    }

    private static void save(Task task) {
        String path = task.info.getFilePath();
        if (path == null) {
            return;
        }
        new File(path).mkdirs();
        for (Map.Entry<String, byte[]> file : task.files.entrySet()) {
            try (FileOutputStream out = new FileOutputStream(new File(path, file.getKey()))) {
                out.write(file.getValue());
            } catch (IOException e) {
                LogUtils.error(TAG, "save " + file.getKey() + ": " + e.getMessage());
            }
        }
    }

    private void finish(Task task, int code) {
        synchronized (tasks) {
            // Only the current task can finish, and only once; later replies for it return here.
            if (current != task) {
                return;
            }
            current = null;
        }
        // The file map is passed only on success, and then the next queued task starts.
        task.callback.onResponse(code, code == 100000 ? task.files : null);
        next();
    }

    /**
     * 一个传输任务的状态
     */
    private static final class Task {
        private final FileTransferInfo info;
        private final ITransferFileCallback callback;
        private final List<String> names = new ArrayList<>();
        private final Map<String, byte[]> files = new LinkedHashMap<>();
        private final ByteArrayOutputStream data = new ByteArrayOutputStream();
        private DataMaintParameters parameters;
        private int fileIndex;
        /**
         * Stays 0 while no content is expected for the current file.
         */
        private int fileSize;
        /**
         * Exclusive end offset of the last content request.
         */
        private int appliedEnd;

        private Task(FileTransferInfo info, ITransferFileCallback callback) {
            this.info = info;
            this.callback = callback;
        }
    }
}
