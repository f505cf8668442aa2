package com.huawei.hiresearch.sensorprosdk.service.transfer;

import com.huawei.hiresearch.sensorprosdk.service.callback.ITransferFileCallback;

/**
 * 手环文件传输（维护服务 0x0A 命令 1-6）。文件传输属于第二部分，此处尚未实现：任务以 120009 结束。
 */
public class TransFileService {
    /**
     * 暂不支持
     */
    public static final int ERR_NOT_SUPPORTED = 120009;

    private static final TransFileService INSTANCE = new TransFileService();

    public static TransFileService getInstance() {
        return INSTANCE;
    }

    public void beginTransFile(FileTransferInfo fileTransferInfo, ITransferFileCallback callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void stopAllTask() {
    }
}
