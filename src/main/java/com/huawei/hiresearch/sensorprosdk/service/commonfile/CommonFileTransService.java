package com.huawei.hiresearch.sensorprosdk.service.commonfile;

import com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch.SensorBaseService;
import com.huawei.hiresearch.sensorprosdk.service.callback.ICommonTransferFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;

/**
 * 通用文件传输服务（服务ID 0x2C）。文件传输属于第二部分，此处尚未实现：任务以 120009 结束。
 */
public class CommonFileTransService extends SensorBaseService {
    /**
     * 暂不支持
     */
    public static final int ERR_NOT_SUPPORTED = 120009;

    private static final int SERVICE_ID = 0x2C;

    private static volatile CommonFileTransService instance;

    private CommonFileTransService() {
        super(SERVICE_ID);
    }

    public static CommonFileTransService getInstance() {
        if (instance == null) {
            synchronized (CommonFileTransService.class) {
                if (instance == null) {
                    instance = new CommonFileTransService();
                }
            }
        }
        return instance;
    }

    public void transfer(CommonFileInfoTask task, ICommonTransferFileCallback callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void stopAllTask() {
    }

    @Override
    public ReturnObject<byte[]> convert(int curProtocolType, byte[] data) {
        return null;
    }
}
