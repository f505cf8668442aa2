/*
 * Drives the device's maintenance service (service ID 10). Public methods build tag-length-value
 * hex strings and send them through the inherited sendDeviceCommand under command IDs 0x01, 0x02,
 * 0x03, 0x04, 0x06 and 0x0a. convert maps each reply frame, chosen by its second byte, to a
 * ReturnObject whose payload comes from the MainCommandUnpackage instance. Frames with command
 * 0x05 or 0x09 arrive through dispatchPassiveData and go to callbacks stored by register. When the
 * device listener reports connection state 3 or 4, those two callbacks get error 120012 before
 * destory runs.
 */
package com.huawei.hiresearch.sensorprosdk.service.maintenance;

import com.huawei.hiresearch.sensorprosdk.BuildConfig;
import com.huawei.hiresearch.sensorprosdk.datatype.transfer.DataMaintFileInformation;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.callback.IDataResponseCallback;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.DeviceInfo;
import com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch.SensorBaseService;
import com.huawei.hiresearch.sensorprosdk.provider.CustomProvider;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;
import com.huawei.hiresearch.sensorprosdk.service.transfer.FileTransferInfo;
import com.huawei.hiresearch.sensorprosdk.utils.FileRecordUtils;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service for processing maintenance data
 */
public class MaintenanceService extends SensorBaseService {
    private static final String TAG = "MaintenanceService";

    private static final int serviceId = 10;

    private static MaintenanceService instance;

    private MainCommandUnpackage mUnpackage = MainCommandUnpackage.getInstance();

    /**
     * Keyed by command ID as an int; register fills it, and only keys 0x05 and 0x09 are ever read,
     * in dispatchPassiveData and the device listener.
     */
    private Map<Integer, IDataResponseCallback> dispatchCallbacks = new HashMap<>();

    /**
     * Constructor, which specifies the service ID
     */
    private MaintenanceService() {
        super(serviceId);
    }

    /**
     * Get instance
     *
     * @return Entity instance
     */
    public static synchronized MaintenanceService getInstance() {
        if (instance == null) {
            instance = new MaintenanceService();
        }
        return instance;
    }

    @Override
    public ReturnObject convert(int commandId, byte[] datas) {
        // The second byte of a frame is its command ID; a null frame, a frame of one byte or
        // fewer, or an unlisted ID all fall through to a null result.
        if (datas != null && datas.length > 1) {
            switch (datas[1]) {
                case (byte) 0x01:
                    // Obtains the name information of the encapsulated archive of the device
                    List<String> fileNames = getMaintFileNameHandle(datas);
                    // The status is 100000 even when the handler caught a parse exception and
                    // returned null, so callers must check the payload for null.
                    return new ReturnObject<>(100000, fileNames);
                case (byte) 0x02:
                    // Gets information about the device consultation parameter object
                    DataMaintParameters parameters = getMaintParametersHandle(datas);
                    return new ReturnObject<>(100000, parameters);
                case (byte) 0x03:
                    // Queries the attribute information of the device file to be filed
                    DataMaintFileInformation information = queryFileInformationHandle(datas);
                    return new ReturnObject<>(100000, information);
                case (byte) 0x04:
                    // Acknowledgement of the file content request
                    int[] list = applyDataAckHandle(datas);
                    return new ReturnObject<>(100000, list);
                case (byte) 0x06:
                    // End of file transfer
                    return new ReturnObject<>(100000, null);
                case (byte) 0x0a:
                    // Returns the data information
                    if (datas.length > 7) {
                        return new ReturnObject<>(100000, datas);
                    } else {
                        // No data in the reply
                        return new ReturnObject<>(100000, null);
                    }
                default:
            }
        }
        return null;
    }

    @Override
    public boolean dispatchPassiveData(byte[] datas) {
        if (datas != null && datas.length > 1) {
            switch (datas[1]) {
                // Both passive IDs share one path, looked up by the byte widened to int, so 0x05
                // finds key 5; the frame counts as handled even when no callback is registered.
                case (byte) 0x05:
                case (byte) 0x09:
                    IDataResponseCallback dataCallback = dispatchCallbacks.get((int) datas[1]);
                    if (dataCallback != null) {
                        dataCallback.onResponse(0, datas);
                        if (BuildConfig.DEBUG) {
                            // Debug builds also append every dispatched frame, as hex, to the
                            // record file named by CustomProvider.
                            FileRecordUtils.saveRealTimeString(HEXUtils.byteToHex(datas), CustomProvider.recordFileName);
                        }
                    }
                    return true;
                default:
            }
        }
        return false;
    }

    /**
     * Obtains information about the file name of the device encapsulation file
     *
     * @param callback Device request join callback
     */
    public void getLogFile(IBaseResponseCallback<List<String>> callback) {
        // An empty payload under command 0x01; convert's 0x01 branch turns the reply into the list
        // of file names.
        sendDeviceCommand(0x01, "", callback);
    }

    /**
     * Each private handler logs any exception thrown by the unpackager and returns null, which
     * convert still wraps with status 100000.
     */
    private int[] applyDataAckHandle(byte[] datas) {
        try {
            return mUnpackage.getAckCodeExt(datas);
        } catch (Exception e) {
            LogUtils.info(TAG, "applyDataAckHandle:" + e);
        }

        return null;
    }

    private List<String> getMaintFileNameHandle(byte[] datas) {
        try {
            return mUnpackage.unGetFileName(datas);
        } catch (Exception e) {
            LogUtils.info(TAG, "getMaintParametersHandle:" + e);
        }

        return null;
    }

    private DataMaintParameters getMaintParametersHandle(byte[] datas) {
        try {
            return mUnpackage.unGetMaintParameters(datas);
        } catch (Exception e) {
            LogUtils.info(TAG, "getMaintParametersHandle:" + e);
        }

        return null;
    }

    private void getNormalFileInfo(FileTransferInfo mFileTransferInfo,
                                   IBaseResponseCallback<List<String>> callback) {

        // Builds command 0x01 as a file-type TLV (tag 0x02, length 1, type) followed by a
        // parameter TLV whose value is two nested time TLVs, start then end.
        int paramLength;
        String paramType;
        String deviceCommand;
        String info;

        String receiveFileType = HEXUtils.intToHex(0x02) + HEXUtils.intToHex(0x01) +
                HEXUtils.intToHex(mFileTransferInfo.getFileType());

        LogUtils.info(TAG, "getFileInfo() receiveFileType=" + receiveFileType);

        // Lengths are hex-character counts halved into byte counts; if int2Uint32Hex yields 8
        // characters, each time TLV is 1 + 1 + 4 = 6 bytes.
        info = HEXUtils.int2Uint32Hex(mFileTransferInfo.getBeginTime());
        String timeInfo = HEXUtils.intToHex(mFileTransferInfo.getStartTimeType()) +
                HEXUtils.intToHex(info.length() / 2) + info;

        LogUtils.info(TAG, "getFileInfo() startTimeTLVHEX=" + timeInfo);
        // Starts the parameter length with the start-time TLV; adding the end-time TLV makes 6 + 6
        // = 12 in the 8-character case above.
        paramLength = timeInfo.length() / 2;
        String endTimeInfo = HEXUtils.int2Uint32Hex(mFileTransferInfo.getEndTime());

        String endTimeType = HEXUtils.intToHex(mFileTransferInfo.getEndTimeType()) +
                HEXUtils.intToHex(endTimeInfo.length() / 2) + endTimeInfo;
        // Total length of the start and end time fields
        paramLength = endTimeType.length() / 2 + paramLength;
        // Parameter type tag followed by the total length
        paramType = HEXUtils.intToHex(mFileTransferInfo.getParameterType() + 0x80) + HEXUtils.intToHex(paramLength);
        deviceCommand = receiveFileType + paramType + timeInfo + endTimeType;

        sendDeviceCommand(0x01, deviceCommand, callback);
    }

    private DataMaintFileInformation queryFileInformationHandle(byte[] datas) {
        try {
            return mUnpackage.unQueryFileInformation(datas);
        } catch (Exception e) {
            LogUtils.info(TAG, "queryFileInformationHandle:" + e);
        }
        return null;
    }

    /**
     * Obtains the device consultation parameter object
     *
     * @param mFileTransferInfo File transfer information
     * @param callback          Device request join callback
     */
    public void getConsultParameter(FileTransferInfo mFileTransferInfo,
                                    IBaseResponseCallback<DataMaintParameters> callback) {
        // A single TLV with tag 0x06, length 1 and the file type, sent as command 0x02; convert
        // parses the reply into DataMaintParameters.
        String receiveFileType = HEXUtils.intToHex(0x06) + HEXUtils.intToHex(0x01) +
                HEXUtils.intToHex(mFileTransferInfo.getFileType());

        LogUtils.info(TAG, "getConsultParameter 5.10.2  deviceCommand : " + receiveFileType);

        sendDeviceCommand(0x02, receiveFileType, callback);
    }

    @Override
    public IBaseResponseCallback<DeviceInfo> getDeviceListener() {
        return new IBaseResponseCallback<DeviceInfo>() {
            @Override
            public void onResponse(int errorCode, DeviceInfo deviceInfo) {
                if (deviceInfo != null) {
                    LogUtils.info(TAG, "device status change status=" + deviceInfo.getDeviceConnectState());

                    // Both passive callbacks receive error 120012 with null data, the 0x05 one
                    // first, and then destory is called.
                    if (deviceInfo.getDeviceConnectState() == 3 ||
                            deviceInfo.getDeviceConnectState() == 4) {
                        IDataResponseCallback dataCallback = dispatchCallbacks.get(0x05);
                        if (dataCallback != null) {
                            dataCallback.onResponse(120012, null);
                        }

                        dataCallback = dispatchCallbacks.get(0x09);
                        if (dataCallback != null) {
                            dataCallback.onResponse(120012, null);
                        }
                        destory();
                    }
                }
            }
        };
    }

    /**
     * Obtain file content
     *
     * @param fileName    File name
     * @param fileOffset  File offset
     * @param fileLength  File length
     * @param callback    Device request join callback
     */
    public void getFileContent(String fileName, int fileOffset, int fileLength, IBaseResponseCallback<int[]> callback) {
        // The name TLV's length byte is the hex string's character count halved, so it depends on
        // how many bytes stringToHex produces for the name.
        String temp = HEXUtils.stringToHex(fileName);
        String commandHex = HEXUtils.intToHex(1) + HEXUtils.intToHex(temp.length() / 2) + temp;
        // Offset and length use tags 2 and 3 with a fixed length of 4 and a 32-bit unsigned value;
        // convert's 0x04 branch returns the acknowledgement as an int array.
        String fileOffsetHex = HEXUtils.intToHex(2) + HEXUtils.intToHex(4) + HEXUtils.int2Uint32Hex(fileOffset);
        String fileLengthHex = HEXUtils.intToHex(3) + HEXUtils.intToHex(4) + HEXUtils.int2Uint32Hex(fileLength);

        commandHex = commandHex + fileOffsetHex + fileLengthHex;

        LogUtils.info(TAG, "getFileContent 5.10.4  commandHex: " + commandHex);

        sendDeviceCommand(0x04, commandHex, callback);
    }

    /**
     * Obtains the maintenance file information
     *
     * @param mFileTransferInfo File transfer information
     * @param callback          Device request join callback
     */
    public void getFileInfo(FileTransferInfo mFileTransferInfo,
                            IBaseResponseCallback<List<String>> callback) {

        // The LOG file type sends the empty 0x01 request; any other type sends the full TLV query
        // built by getNormalFileInfo under the same command ID.
        if (mFileTransferInfo.getFileType() == FileTransferInfo.FileType.LOG.getValue()) {
            getLogFile(callback);
        } else {
            getNormalFileInfo(mFileTransferInfo, callback);
        }
    }

    /**
     * Query the file information of the device to be filed
     *
     * @param fileName File name
     * @param callback Device request join callback
     */
    public void queryFileInformation(String fileName, IBaseResponseCallback<DataMaintFileInformation> callback) {
        String temp = HEXUtils.stringToHex(fileName);
        // Same name TLV as getFileContent (tag 1, length, name bytes), sent alone as command 0x03
        // and parsed into DataMaintFileInformation.
        String commandHex = HEXUtils.intToHex(1) + HEXUtils.intToHex(temp.length() / 2) + temp;
        sendDeviceCommand(0x03, commandHex, callback);
    }

    /**
     * Register a callback for the passive data of a command
     *
     * @param commandId Command Id
     * @param callback  Callback to listen
     */
    public void register(int commandId, IDataResponseCallback callback) {
        // Replaces any earlier callback under the same ID; only IDs 0x05 and 0x09 are ever passed
        // to callbacks from this map.
        dispatchCallbacks.put(commandId, callback);
    }

    /**
     * Sends a command to collect customized data
     *
     * @param deviceCommand The command
     * @param extraData     Additional data sent with the command
     * @param callback      Device request join callback
     */
    public void sendDeviceDataCommand(String deviceCommand, String extraData,
                                      IBaseResponseCallback<byte[]> callback) {
        LogUtils.info(TAG, "sendDeviceDataCommand(): CollectCustomData 5.10.10  commandHex: " + deviceCommand);
        // Uses the overload that also carries extraData; the reply goes through convert's 0x0a
        // branch, which returns the raw frame or null.
        sendDeviceCommand(0x0a, deviceCommand, extraData, callback);
    }

    /**
     * The file transfer ends
     *
     * @param callback Device request join callback
     */
    public void transferFileEndProcess(IBaseResponseCallback<ReturnObject<String>> callback) {
        // Payload is tag 1, length 1, value 1 under command 0x06; convert answers it with status
        // 100000 and a null payload.
        String commandHex = HEXUtils.intToHex(1) + HEXUtils.intToHex(1) + HEXUtils.intToHex(1);
        LogUtils.info(TAG, "transferFileEndProcess  deviceCommand !!!");
        sendDeviceCommand(0x06, commandHex, callback);
    }

    @Override
    public boolean isSupportCommand(int commandId) {
        // The byte casts leave the values 1 to 10 unchanged, so this matches exactly the IDs that
        // convert handles, and not the passive IDs 0x05 and 0x09.
        switch (commandId) {
            case (byte) 0x01:
            case (byte) 0x02:
            case (byte) 0x03:
            case (byte) 0x04:
            case (byte) 0x06:
            case (byte) 0x0a:
                return true;
            default:
                return false;
        }
    }
}
