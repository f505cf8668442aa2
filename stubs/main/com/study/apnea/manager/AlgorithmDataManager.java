package com.study.apnea.manager;

import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;
import com.study.apnea.model.bean.algorithm.OsaAppInputS;
import com.study.apnea.model.bean.algorithm.OsaAppOutputS;

/**
 * Stand-in for the proprietary sleep-apnea algorithm library's AlgorithmDataManager (the vendor
 * library is not available). The apnea jobs belong to part 2 of the wearable work; until then it
 * answers 120009 (not supported).
 */
public class AlgorithmDataManager {
    private static final AlgorithmDataManager INSTANCE = new AlgorithmDataManager();

    public static AlgorithmDataManager getInstance() {
        return INSTANCE;
    }

    public void runAlg(OsaAppInputS input, SensorProTransFileCallback<OsaAppOutputS> callback) {
        callback.onResponse(120009, null);
    }

    public void syncApnea(int startTime, int endTime, SensorProTransFileCallback<OsaAppOutputS> callback) {
        callback.onResponse(120009, null);
    }
}
