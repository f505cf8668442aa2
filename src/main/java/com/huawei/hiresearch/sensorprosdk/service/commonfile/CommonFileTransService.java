/*
 * Downloads one device file at a time over service 0x2C and queues further requests. A transfer
 * moves through file info, parameters, repeated data requests that the device answers with passive
 * packets, and an end command, with each step started from the previous reply's callback. The
 * current task and the queue are shared state changed under the tasks lock, and finish is the
 * single exit, so each started task is answered once and the next one begins. A disconnect or
 * stopAllTask drops the current task, so its late replies are ignored.
 */
package com.huawei.hiresearch.sensorprosdk.service.commonfile;

import com.huawei.hiresearch.sensorprosdk.datatype.transfer.CommonFileTransferActiveReport;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.DeviceInfo;
import com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch.SensorBaseService;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ICommonTransferFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 通用文件传输服务（服务ID 0x2C），一次传一个文件，其余任务排队。
 * <p>
 * 命令：1 文件信息（下发 01 01 类型，02 04 开始时间，03 04 结束时间，04 01 属性；回包 01 名称，02 类型，03 ID，04 大小），
 * 2 传输参数（下发 01 01 文件ID；回包 01 文件ID，02 等待超时，03 单包大小，04 单次申请大小，05 加密），
 * 3 申请数据（下发 01 01 文件ID，02 04 偏移，03 04 长度；回包确认），
 * 4 数据（设备主动上报：[2C][04][文件ID][偏移 小端 u32][包序号][数据]），
 * 5 结束（下发 01 01 文件ID；回包确认）。
 * 结果：成功为 (100000, 文件内容)，设备无此文件为 (100000, null)。
 */
public class CommonFileTransService extends SensorBaseService {
    public static final int SERVICE_ID = 0x2C;
    public static final int CMD_FILE_INFO = 1;
    public static final int CMD_PARAMETERS = 2;
    public static final int CMD_APPLY_DATA = 3;
    public static final int CMD_DATA = 4;
    public static final int CMD_END = 5;

    /**
     * 设备断开
     */
    private static final int ERR_DISCONNECTED = 120012;

    private static final String TAG = "CommonFileTransService";

    /**
     * volatile lets the double-checked creation publish a fully built instance.
     */
    private static volatile CommonFileTransService instance;

    private final CommonFileUnpackage unpackage = CommonFileUnpackage.getInstance();
    /**
     * Pending tasks. Its monitor also guards current.
     */
    private final Queue<Task> tasks = new ArrayDeque<>();
    /**
     * Non-null while a file is in progress. Packets and replies for any other task are ignored.
     */
    private Task current;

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

    /**
     * 传输一个文件；未连接时为 (120007, null)
     */
    public void transfer(CommonFileInfoTask fileInfoTask, ICommonTransferFileCallback callback) {
        // An unhealthy device is answered at once and nothing is queued.
        if (!checkDeviceHealth()) {
            callback.onResponse(120007, null);
            return;
        }
        synchronized (tasks) {
            tasks.add(new Task(fileInfoTask, callback));
            // If a transfer is running, the new task waits in the queue. finish starts it later
            // through next.
            if (current != null) {
                return;
            }
        }
        // Called outside the lock. next checks current again, so two concurrent calls start only
        // one task.
        next();
    }

    /**
     * 停止所有任务（正在传的文件不再回调）
     */
    public void stopAllTask() {
        // Queued tasks are dropped without a callback. Clearing current makes finish ignore the
        // in-flight task, so it gets no callback either.
        synchronized (tasks) {
            tasks.clear();
            current = null;
        }
    }

    @Override
    public IBaseResponseCallback<DeviceInfo> getDeviceListener() {
        return (state, deviceInfo) -> {
            // States 3 and 4 both end the transfer.
            if (state == 3 || state == 4) {
                onDisconnected();
            }
        };
    }

    private void onDisconnected() {
        Task task;
        synchronized (tasks) {
            // Only the running task is told of the disconnect. Queued tasks are cleared silently.
            task = current;
            current = null;
            tasks.clear();
        }
        // The callback runs outside the lock so that callers may start a new transfer from inside
        // it.
        if (task != null) {
            task.callback.onResponse(ERR_DISCONNECTED, null);
        }
    }

    private void next() {
        Task task;
        synchronized (tasks) {
            if (current != null) {
                return;
            }
            // poll returns null on an empty queue, which leaves the service idle.
            current = tasks.poll();
            task = current;
        }
        if (task == null) {
            return;
        }
        CommonFileInfoTask info = task.info;
        // The end time string is parsed back to a number here, and both times are sent as 4-byte
        // fields.
        String command = "0101" + HEXUtils.intToHex(info.getFileType()) + "0204"
            + HEXUtils.int2Uint32Hex(info.getStartTime()) + "0304" + HEXUtils.int2Uint32Hex(Long.parseLong(info.getEndTime()))
            + "0401" + HEXUtils.intToHex(info.getChunkAttribute());
        sendDeviceCommand(CMD_FILE_INFO, command, (IBaseResponseCallback<CommonFileInfo>) (code, fileInfo) -> {
            // A success code with a null body is reported as -1, and other failure codes are
            // passed through.
            if (code != 100000 || fileInfo == null) {
                finish(task, code == 100000 ? -1 : code, null);
            } else if (fileInfo.getFileSize() == 0) {
                // A size of 0 means the device has no such file, giving (100000, null).
                finish(task, 100000, null);
            } else {
                task.fileInfo = fileInfo;
                requestParameters(task);
            }
        });
    }

    private void requestParameters(Task task) {
        sendDeviceCommand(CMD_PARAMETERS, "0101" + HEXUtils.intToHex(task.fileInfo.getFileId()),
            (IBaseResponseCallback<CommonFileParameters>) (code, parameters) -> {
                // A non-positive request size is rejected, because applyData would otherwise ask
                // for zero bytes and wait forever.
                if (code != 100000 || parameters == null || parameters.getMaxApplyDataSize() <= 0) {
                    finish(task, code == 100000 ? -1 : code, null);
                } else {
                    task.parameters = parameters;
                    applyData(task);
                }
            });
    }

    private void applyData(Task task) {
        // Bytes received so far are the next offset, so requests continue exactly where the data
        // stopped.
        int offset = task.data.size();
        // For example, a 10000-byte file with a 4096-byte maximum is requested as 0 to 4096, 4096
        // to 8192, then 1808 bytes from 8192.
        int length = Math.min(task.parameters.getMaxApplyDataSize(), task.fileInfo.getFileSize() - offset);
        // dispatchPassiveData requests the next chunk once this point is reached.
        task.appliedEnd = offset + length;
        sendDeviceCommand(CMD_APPLY_DATA, "0101" + HEXUtils.intToHex(task.fileInfo.getFileId()) + "0204"
            + HEXUtils.int2Uint32Hex(offset) + "0304" + HEXUtils.int2Uint32Hex(length),
            (IBaseResponseCallback<byte[]>) (code, ack) -> {
                // Only failure is handled here, because the data itself arrives as passive
                // packets.
                if (code != 100000) {
                    finish(task, code, null);
                }
            });
    }

    @Override
    public boolean dispatchPassiveData(byte[] data) {
        // Returns false so that packets for other commands are left to other handlers.
        if (data[1] != CMD_DATA) {
            return false;
        }
        CommonFileTransferActiveReport report = unpackage.unApplyDataFromDevice(data);
        Task task = current;
        // Packets for another file, or at an offset other than the bytes received so far (a
        // repeat, a gap or a stale packet), are dropped. The packet is still reported as handled.
        if (report == null || task == null || task.fileInfo == null || report.getFileId() != task.fileInfo.getFileId()
            || report.getOffset() != task.data.size()) {
            LogUtils.warn(TAG, "unexpected data packet");
            return true;
        }
        task.data.write(report.getValue(), 0, report.getValue().length);
        // Progress is given in bytes received against the file size, not as a percentage.
        task.callback.onProgress(task.data.size(), task.fileInfo.getFileSize(), task.fileInfo.getFileType());
        if (task.data.size() >= task.fileInfo.getFileSize()) {
            // Once the file is complete, the end command is sent and the content is delivered with
            // 100000 whatever that reply's code is.
            sendDeviceCommand(CMD_END, "0101" + HEXUtils.intToHex(task.fileInfo.getFileId()),
                (IBaseResponseCallback<byte[]>) (code, ack) -> finish(task, 100000, task.data.toByteArray()));
        } else if (task.data.size() >= task.appliedEnd) {
            applyData(task);
        }
        return true;
    }

    private void finish(Task task, int code, byte[] content) {
        synchronized (tasks) {
            // Stale tasks (stopped, disconnected or already finished) return here, so each task's
            // callback fires at most once.
            if (current != task) {
                return;
            }
            current = null;
        }
        // The callback runs before next, so the caller sees this result before the queued task
        // starts.
        task.callback.onResponse(code, content);
        next();
    }

    @Override
    public ReturnObject convert(int curProtocolType, byte[] data) {
        try {
            // Byte 1 selects the parser: file-info and parameter replies are decoded, while
            // data-request and end replies are returned as raw bytes.
            switch (data[1]) {
                case CMD_FILE_INFO:
                    return new ReturnObject<>(100000, unpackage.unCommonFileInfo(data));
                case CMD_PARAMETERS:
                    return new ReturnObject<>(100000, unpackage.getComonFileParamter(data));
                case CMD_APPLY_DATA:
                case CMD_END:
                    return new ReturnObject<>(100000, data);
                default:
                    // Other command IDs give null.
                    return null;
            }
        } catch (TLVException e) {
            LogUtils.error(TAG, "convert: " + e.getMessage());
            // A TLV parse failure gives (-1, null), which next and requestParameters turn into a
            // failed task.
            return new ReturnObject<>(-1, null);
        }
    }

    /**
     * 一个文件的传输状态
     */
    private static final class Task {
        private final CommonFileInfoTask info;
        private final ICommonTransferFileCallback callback;
        /**
         * Its size is both the bytes received and the next expected offset.
         */
        private final ByteArrayOutputStream data = new ByteArrayOutputStream();
        private CommonFileInfo fileInfo;
        private CommonFileParameters parameters;
        /**
         * Exclusive end of the last requested range.
         */
        private int appliedEnd;

        private Task(CommonFileInfoTask info, ICommonTransferFileCallback callback) {
            this.info = info;
            this.callback = callback;
        }
    }
}
