package com.huawei.hiresearch.sensorprosdk.provider;

import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialHistoryInfoClone;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProAtrialCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProAtrialResultCallback;
import com.huawei.hiresearch.sensorprosdk.utils.CycleAtrialDataHelper;
import com.study.heart.model.bean.PeriodAlgRstBean;

/**
 * Forwards a period algorithm result to one of two atrial callbacks, chosen by type.
 */
public final class AtrialCallbackAdapter implements CycleAtrialDataHelper.AtrialCallback {

    /**
     * 0 routes to FirstAtrialCallback; any other value routes to SecondAtrialCallback.
     */
    public final int type;

    public final SensorProAtrialCallback callback;

    public final SensorProAtrialResultCallback resultCallback;

    public final int requestCode;

    public final AtrialHistoryInfoClone historyInfo;

    /**
     * Instantiates a new atrial callback adapter.
     *
     * @param callback       the callback
     * @param resultCallback the result callback
     * @param requestCode    the request code
     * @param historyInfo    the history info
     * @param type           the callback type
     */
    public AtrialCallbackAdapter(SensorProAtrialCallback callback, SensorProAtrialResultCallback resultCallback, int requestCode, AtrialHistoryInfoClone historyInfo, int type) {
        this.type = type;
        this.callback = callback;
        this.resultCallback = resultCallback;
        this.requestCode = requestCode;
        this.historyInfo = historyInfo;
    }

    @Override
    public final void onResult(PeriodAlgRstBean periodAlgRstBean) {
        // callback must be an instance of the class the type selects, or the cast throws
        // ClassCastException. The other fields are passed on unchanged, together with the
        // algorithm result.
        switch (type) {
            case 0:
                ((HealthProvider.FirstAtrialCallback) callback).handlePeriodResult(resultCallback, requestCode, historyInfo, periodAlgRstBean);
                return;
            default:
                ((HealthProvider.SecondAtrialCallback) callback).handlePeriodResult(resultCallback, requestCode, historyInfo, periodAlgRstBean);
                return;
        }
    }
}
