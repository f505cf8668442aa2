/*
 * Singleton device service under service id 0x23 that sends atrial-monitoring commands and parses
 * their replies. Each setter builds a small hex payload and hands it to the inherited
 * sendDeviceCommand with a command id. convert parses replies whose command byte is 1 to 4 or 6,
 * and dispatchPassiveData takes command-5 reports and forwards them to the one registered
 * listener. getAtrialHistory chains three file transfers (RRI, atrial PPG, premature PPG), each
 * started only after the previous one succeeds, and merges them into one history result.
 */
package com.huawei.hiresearch.sensorprosdk.service.atrial;

import common.LogMessageBuilder;

import android.support.annotation.NonNull;

import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialDataInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialHistoryInfoClone;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.DeviceMeasureRstBean;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.PPGSamplePointClone;
import com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch.SensorBaseService;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProAtrialCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;
import com.huawei.hiresearch.sensorprosdk.provider.convert.ErrorMsgConvertUtils;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ICommonTransferFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;
import com.huawei.hiresearch.sensorprosdk.service.commonfile.CommonFileInfoTask;
import com.huawei.hiresearch.sensorprosdk.service.commonfile.CommonFileTransService;
import com.huawei.hiresearch.sensorprosdk.utils.CycleAtrialDataHelper;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;
import com.huawei.hiresearch.sensorprosdk.utils.UnPackageUtils;
import com.huawei.hiresearch.sensorprosdk.utils.atrial.PPGParser;
import com.huawei.hiresearch.sensorprosdk.utils.atrial.RRIParser;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 房颤心率服务
 */
public class AtrialHeartService extends SensorBaseService {
    private static final String TAG = "AtrialHeartService";
    /**
     * Service id handed to SensorBaseService by the private constructor.
     */
    private static final int SERVICE_ID_RRI_SERVICE = 0x23;

    /**
     * Created lazily by getInstance; the private constructor keeps this the only instance.
     */
    private static AtrialHeartService instance;

    /**
     * Guards the writes to atrialCallback made by registerAtrialCallback and
     * unRegisterAtrialCallback.
     */
    private static Object registerLock = new Object();

    /**
     * Single listener for command-5 data; while it is null such bodies are not parsed at all.
     */
    private IBaseResponseCallback<List<AtrialDataInfo>> atrialCallback = null;

    private AtrialHeartService() {
        super(SERVICE_ID_RRI_SERVICE);
    }

    /**
     * 唯一实例
     *
     * @return AtrialHeartService
     */
    public static synchronized AtrialHeartService getInstance() {
        // getInstance is synchronized on the class, so concurrent first calls still create just
        // one instance.
        if (instance == null) {
            instance = new AtrialHeartService();
        }
        return instance;
    }

    /**
     * 设置自动获取RRI
     *
     * @param autoGetFlag 开关值
     * @param reqDataBack 请求回调
     */
    public void setAutoGetRRi(int autoGetFlag, IBaseResponseCallback reqDataBack) {
        LogUtils.info(TAG, "setAutoGetRRi :" + autoGetFlag);
        // Payload is code 1, a length built for one byte, and the flag as hex; it goes out as
        // command 1, whose reply convert parses in case 1.
        String cmdCode = HEXUtils.intToHex(1);
        String length = HEXUtils.getTotalLengthHex(1);
        String value = HEXUtils.intToHex(autoGetFlag);
        sendDeviceCommand(1,
                LogMessageBuilder.build(cmdCode, length, value),
                reqDataBack);
    }

    /**
     * 单次测量
     * 开始测量指令
     *
     * @param status      测量状态
     * @param reqDataBack 请求回调
     */
    public void setAtrialSingleMeasure(int status, IBaseResponseCallback<byte[]> reqDataBack) {
        // Same one-value layout as setAutoGetRRi, sent as command 3; convert parses its reply in
        // case 3.
        String cmdCode = HEXUtils.intToHex(1);
        String length = HEXUtils.getTotalLengthHex(1);
        String value = HEXUtils.intToHex(status);
        sendDeviceCommand(3,
                LogMessageBuilder.build(cmdCode, length, value),
                reqDataBack);
    }

    /**
     * 后台数据开关状态
     *
     * @param status      开关状态
     * @param reqDataBack 请求回调
     */
    public void setAtrialBackgroundSwitch(int status, IBaseResponseCallback reqDataBack) {
        // Same layout again, with the switch status as the value, sent as command 2.
        String cmdCode = HEXUtils.intToHex(1);
        String length = HEXUtils.getTotalLengthHex(1);
        String value = HEXUtils.intToHex(status);
        sendDeviceCommand(2,
                LogMessageBuilder.build(cmdCode, length, value),
                reqDataBack);
    }

    /**
     * 清除数据
     *
     * @param reqDataBack 请求回调
     */
    public void clearAtrialData(IBaseResponseCallback reqDataBack) {
        //清除数据
        String cmdCode = HEXUtils.intToHex(4);
        // The leading code above is 4 rather than the 1 used by the other setters, and the value
        // is fixed at 1; the payload goes out as command 4.
        String length = HEXUtils.getTotalLengthHex(1);
        String value = HEXUtils.intToHex(1);
        sendDeviceCommand(4,
                LogMessageBuilder.build(cmdCode, length, value),
                reqDataBack);

    }

    /**
     * 获取后台开关状态
     *
     * @param reqDataBack 请求回调
     */
    public void getAtrialBackgroundSwitchStatus(@NonNull IBaseResponseCallback<byte[]> reqDataBack) {
        // The query payload is the fixed two bytes 01 00, hex-encoded directly rather than through
        // LogMessageBuilder, and sent as command 6.
        ByteBuffer buffData = ByteBuffer.allocate(2);
        buffData.put((byte) 0x01);
        buffData.put((byte) 0x0);
        byte[] payload = buffData.array();
        String value = HEXUtils.byteToHex(payload);
        sendDeviceCommand(
                6,
                value,
                reqDataBack);
    }

    /**
     * 获取历史rri数据历史
     *
     * @param startTime           开始时间
     * @param endTime             结束时间
     * @param getAtrialHistoryCallback 回调函数
     */
    public void getAtrialHistory(int startTime, int endTime, @NonNull SensorProAtrialCallback<AtrialHistoryInfoClone, DeviceMeasureRstBean> getAtrialHistoryCallback) {
        //先获取房颤RRI
        CommonFileInfoTask atrialRRITask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.ARTIAL_PEEK_FILE, startTime, endTime);

        CommonFileTransService commonFileTransService = CommonFileTransService.getInstance();
        // Stage one fetches the RRI peak file for the time window. Each later stage is started
        // only from the success path of the one before, so the stages run strictly in order and
        // any failure ends the chain.
        commonFileTransService.transfer(atrialRRITask, new ICommonTransferFileCallback() {
            @Override
            public void onResponse(int errorCode, byte[] peekFileData) {
                // 100000 is the success code; any other code is converted with
                // ErrorMsgConvertUtils and reported with no data, and no later stage starts.
                if (errorCode != 100000) {
                    LogUtils.error(TAG, "get rri history fail: bottom software code:" + errorCode);
                    getAtrialHistoryCallback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null, null);
                    return;
                }
                // Missing RRI data ends the chain with code 0 and null results, so neither PPG
                // file is fetched.
                if (peekFileData == null) {
                    LogUtils.error(TAG, "get rri history sucess but data is null");
                    getAtrialHistoryCallback.onResponse(0, null, null);
                    return;
                }
                AtrialHistoryInfoClone atrialHistoryInfoClone = new AtrialHistoryInfoClone();
                // The same hex string is parsed twice: once into the RRI values and once into
                // their times, which toPeriods needs later.
                atrialHistoryInfoClone.setRriList(RRIParser.parse(HEXUtils.byteToHex(peekFileData)));
                final List<Long> rriTimes = RRIParser.parseTimes(HEXUtils.byteToHex(peekFileData));
                //获取房颤PPG文件
                CommonFileInfoTask atrialPPGTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.ARTIAL_PPG_FILE, startTime, endTime);
                // Stage two fetches the atrial PPG file for the same window.
                commonFileTransService.transfer(atrialPPGTask, new ICommonTransferFileCallback() {
                    @Override
                    public void onResponse(int errorCode, byte[] ppgFileData) {
                        if (errorCode != 100000) {
                            LogUtils.error(TAG, "get 房颤检测PPG文件 fail: bottom software code:" + errorCode);
                            getAtrialHistoryCallback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null, null);
                            return;
                        }
                        // Unlike the RRI stage, missing PPG data does not stop the chain; the list
                        // stays empty and the premature file is still fetched.
                        List<PPGSamplePointClone> ppgSamplePointList = new ArrayList<>();
                        if (ppgFileData == null) {
                            LogUtils.error(TAG, "getget 房颤检测PPG文件 sucess but data is null");
                        } else {
                            ppgSamplePointList.addAll(PPGParser.parse(HEXUtils.byteToHex(ppgFileData)));
                        }
                        //获取早搏PPG文件
                        CommonFileInfoTask prematurePPGTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.PREMATURE_FILE, startTime, endTime);
                        // Stage three fetches the premature-beat PPG file, whose points are merged
                        // into ppgSamplePointList.
                        commonFileTransService.transfer(prematurePPGTask, new ICommonTransferFileCallback() {
                            @Override
                            public void onResponse(int errorCode, byte[] prematureFileData) {
                                // A failure here drops the RRI and PPG data already parsed and
                                // reports only the converted error.
                                if (errorCode != 100000) {
                                    LogUtils.error(TAG, "get 早搏 ppg fail: bottom software code:" + errorCode);
                                    getAtrialHistoryCallback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null, null);
                                    return;
                                }
                                // With no premature data, the result is built from the RRI and
                                // atrial PPG data alone and returned with code 0.
                                if (prematureFileData == null) {
                                    LogUtils.info(TAG, "get 早搏 ppg success,bug data is null");
                                    atrialHistoryInfoClone.setPpgList(ppgSamplePointList);
                                    atrialHistoryInfoClone.setAtrialData(CycleAtrialDataHelper.toPeriods(atrialHistoryInfoClone.getRriList(), rriTimes, ppgSamplePointList));
                                    getAtrialHistoryCallback.onResponse(0, atrialHistoryInfoClone, null);
                                    return;
                                }
                                List<PPGSamplePointClone> allList = PPGParser.parse(HEXUtils.byteToHex(prematureFileData));
                                // When there are no atrial PPG points, every premature point is
                                // taken as is, with no timestamp check.
                                if (ppgSamplePointList.isEmpty()) {
                                    ppgSamplePointList.addAll(allList);
                                } else {
                                    // A premature point is kept only if no atrial PPG point has
                                    // the same timestamp. Kept points are collected apart and
                                    // appended after the loop, so premature points are not checked
                                    // against each other. Example: atrial times {10, 20} and
                                    // premature times {20, 30, 30} give {10, 20, 30, 30}, with the
                                    // 20 from the atrial file. The work grows with the product of
                                    // the two list sizes.
                                    List<PPGSamplePointClone> ppgAddList = new ArrayList<>();
                                    for (PPGSamplePointClone ppgSamplePoint : allList) {
                                        boolean isHaveSame = false;
                                        for (PPGSamplePointClone ppgOldSamplePoint : ppgSamplePointList) {
                                            if (ppgOldSamplePoint.getTimeStamp() == ppgSamplePoint.getTimeStamp()) {
                                                isHaveSame = true;
                                                LogUtils.info(TAG, "过滤重复时间数据，" + ppgSamplePoint.getTimeStamp());
                                                break;
                                            }
                                        }
                                        if (!isHaveSame) {
                                            ppgAddList.add(ppgSamplePoint);
                                        }
                                    }
                                    ppgSamplePointList.addAll(ppgAddList);
                                }
                                // toPeriods combines the merged PPG list with the RRI values and
                                // their times into the atrial periods; the third onResponse
                                // argument is null in every path of this method.
                                atrialHistoryInfoClone.setPpgList(ppgSamplePointList);
                                atrialHistoryInfoClone.setAtrialData(CycleAtrialDataHelper.toPeriods(atrialHistoryInfoClone.getRriList(), rriTimes, ppgSamplePointList));
                                getAtrialHistoryCallback.onResponse(0, atrialHistoryInfoClone, null);
                            }

                            @Override
                            public void onProgress(int errorCode, int times, int percent) {
                                // Progress carries the zero-based stage index and the stage count:
                                // 0, 1 and 2 of 3 for the RRI, atrial PPG and premature transfers.
                                getAtrialHistoryCallback.onProgress(2, 3, new SensorProTransFileCallback.Progress(errorCode, times, percent));
                            }
                        });
                    }

                    @Override
                    public void onProgress(int errorCode, int times, int percent) {
                        getAtrialHistoryCallback.onProgress(1, 3, new SensorProTransFileCallback.Progress(errorCode, times, percent));
                    }
                });
            }

            @Override
            public void onProgress(int errorCode, int times, int percent) {
                getAtrialHistoryCallback.onProgress(0, 3, new SensorProTransFileCallback.Progress(errorCode, times, percent));
            }
        });
    }

    /**
     * 透传指令判断为被动数据时，开始分发数据
     *
     * @param body 原始透传数据
     * @return 是否分发成功
     */
    @Override
    public boolean dispatchPassiveData(byte[] body) {
        // Only bodies whose second byte is 5 are passive atrial data. These return true even with
        // no listener registered, in which case they are dropped unparsed; any other body returns
        // false.
        if (body != null && body.length > 1 && body[1] == 5) {
            if (atrialCallback != null) {
                ReturnObject<List<AtrialDataInfo>> returnObject = AtrialUnpackage.getAtrialDataInfo(body);
                // An exception from the listener is logged and swallowed, so the method still
                // returns true.
                try {
                    atrialCallback.onResponse(returnObject.getErrorCode(), returnObject.getReturnObject());
                } catch (Exception e) {
                    LogUtils.error(TAG, "atrialCallback onResponse error=" + e);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 透传数据上报
     *
     * @param commandId int
     * @param body      byte[]
     * @return ReturnObject
     */
    @Override
    public ReturnObject convert(int commandId, byte[] body) {
        ReturnObject ret = null;
        // The command id is read from body[1]. Replies for ids 1 to 4 and 6 are parsed; any other id, or
        // a body that is null or too short, gives null.
        if (body != null && body.length > 1) {
            LogUtils.info(TAG, "receive,data commandId=" + body[1]);
            // Ids 1, 2, 3, 4 and 6 match the command ids sent by setAutoGetRRi,
            // setAtrialBackgroundSwitch, setAtrialSingleMeasure, clearAtrialData and
            // getAtrialBackgroundSwitchStatus, and all are parsed the same way.
            switch (body[1]) {
                case 1:
                    ret = UnPackageUtils.getResult(body);
                    break;
                case 2:
                    ret = UnPackageUtils.getResult(body);
                    break;
                case 3:
                    ret = UnPackageUtils.getResult(body);
                    break;
                case 4:
                case 6:
                    ret = UnPackageUtils.getResult(body);
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    /**
     * 注册房颤数据回调函数
     */
    public void registerAtrialCallback(@NonNull IBaseResponseCallback<List<AtrialDataInfo>> callback) {
        // Replaces any earlier listener, since only one is kept.
        synchronized (registerLock) {
            atrialCallback = callback;
        }
    }

    /**
     * 注销房颤数据回调函数
     */
    public void unRegisterAtrialCallback() {
        // After this, command-5 data is still claimed by dispatchPassiveData but no longer parsed
        // or delivered.
        synchronized (registerLock) {
            atrialCallback = null;
        }
    }

}
