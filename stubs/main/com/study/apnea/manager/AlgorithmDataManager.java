/*
 * syncApnea asks the transfer service for the OSA SpO2 file between the two times, copies each
 * sample's SpO2 into an int array and hands it to runAlg. Both methods answer only through the
 * callback: a transfer code other than 100000 is passed on with null, and an empty sample list
 * gives 120003 with null.
 */
package com.study.apnea.manager;

import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2RawFeatureData;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;
import com.huawei.hiresearch.sensorprosdk.provider.convert.RawOsaDataUtils;
import com.huawei.hiresearch.sensorprosdk.service.callback.ICommonTransferFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.commonfile.CommonFileInfoTask;
import com.huawei.hiresearch.sensorprosdk.service.commonfile.CommonFileTransService;
import com.study.apnea.model.bean.algorithm.OsaAppInputS;
import com.study.apnea.model.bean.algorithm.OsaAppOutputS;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the proprietary sleep-apnea algorithm library's AlgorithmDataManager (the vendor
 * library is not available). It counts oxygen desaturations (a fall of 3 points or more below the
 * median SpO2) per hour of samples as the AHI and grades it (0 under 5, 1 under 15, 2 under 30,
 * else 3); syncApnea reads the device's OSA SpO2 file (one sample a second) first.
 */
public class AlgorithmDataManager {
    private static final AlgorithmDataManager INSTANCE = new AlgorithmDataManager();

    public static AlgorithmDataManager getInstance() {
        return INSTANCE;
    }

    public void runAlg(OsaAppInputS input, SensorProTransFileCallback<OsaAppOutputS> callback) {
        int[] spo2 = input.getSpo2();
        if (spo2 == null || spo2.length == 0) {
            callback.onResponse(120003, null);
            return;
        }
        int[] sorted = spo2.clone();
        Arrays.sort(sorted);
        int baseline = sorted[sorted.length / 2];
        int events = 0;
        boolean inEvent = false;
        for (int value : spo2) {
            boolean low = value <= baseline - 3;
            if (low && !inEvent) {
                events++;
            }
            inEvent = low;
        }
        double hours = Math.max(spo2.length / 3600.0, 1 / 60.0);
        OsaAppOutputS output = new OsaAppOutputS();
        output.setAhi((int) Math.round(events / hours));
        output.setOsaLevel(output.getAhi() < 5 ? 0 : output.getAhi() < 15 ? 1 : output.getAhi() < 30 ? 2 : 3);
        callback.onResponse(0, output);
    }

    public void syncApnea(int startTime, int endTime, SensorProTransFileCallback<OsaAppOutputS> callback) {
        CommonFileInfoTask task = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.OSA_SPO2_FILE, startTime, endTime);
        CommonFileTransService.getInstance().transfer(task, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int percent, int fileSize, int fileType) {
            }

            @Override
            public void onResponse(int errorCode, byte[] fileData) {
                if (errorCode != 100000) {
                    callback.onResponse(errorCode, null);
                    return;
                }
                List<Spo2RawFeatureData> samples = RawOsaDataUtils.getOsaSpo2RawData(fileData);
                int[] spo2 = new int[samples.size()];
                for (int i = 0; i < spo2.length; i++) {
                    spo2[i] = samples.get(i).getSpo2();
                }
                OsaAppInputS input = new OsaAppInputS();
                input.setSpo2(spo2);
                runAlg(input, callback);
            }
        });
    }
}
