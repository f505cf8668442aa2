package com.study.heart.model.bean;

import com.huawei.hiresearch.sensorprosdk.datatype.atrial.PPGSamplePointClone;

import java.util.stream.IntStream;

/**
 * Stand-in for the proprietary algorithm library's AtrialDataInfoClone (the vendor library is not available):
 * one period of atrial history, its PPG sample point and the heart-rate result the stand-in computes from the
 * period's RR intervals.
 */
public class AtrialDataInfoClone {
    /** RR intervals outside 300 to 2000 ms are not beats. */
    private static final int MIN_RRI = 300;
    private static final int MAX_RRI = 2000;
    /** A beat whose interval differs from the previous beat's by more than this share is irregular. */
    private static final double IRREGULAR_SHARE = 0.2;

    private final PPGSamplePointClone ppgData;
    private final PeriodPpgRstBean heartProcessResult;

    /**
     * Computes the period's result: the beats' heart rates with their indexes and regularity (1 when irregular),
     * highest, lowest and average heart rate, the RR intervals inside and outside the beat range in seconds, and
     * the prediction: 1 when more than half of at least two intervals between beats are irregular, with the
     * irregular share as its probability; a period with irregular beats and no such prediction has premature beats.
     */
    public AtrialDataInfoClone(PPGSamplePointClone ppgData, int[] rri) {
        this.ppgData = ppgData;
        int[] idx = IntStream.range(0, rri.length).filter(i -> rri[i] >= MIN_RRI && rri[i] <= MAX_RRI).toArray();
        double[] outside = IntStream.of(rri).filter(value -> value < MIN_RRI || value > MAX_RRI)
                .mapToDouble(value -> value / 1000d).toArray();
        int len = idx.length;
        float[] hr = new float[len];
        byte[] types = new byte[len];
        double[] inside = new double[len];
        float highest = 0;
        float lowest = 0;
        float sum = 0;
        int irregular = 0;
        for (int i = 0; i < len; i++) {
            int value = rri[idx[i]];
            inside[i] = value / 1000d;
            hr[i] = 60000f / value;
            if (i > 0 && Math.abs(value - rri[idx[i - 1]]) > IRREGULAR_SHARE * rri[idx[i - 1]]) {
                types[i] = 1;
                irregular++;
            }
            highest = i == 0 ? hr[i] : Math.max(highest, hr[i]);
            lowest = i == 0 ? hr[i] : Math.min(lowest, hr[i]);
            sum += hr[i];
        }
        float share = len > 1 ? (float) irregular / (len - 1) : 0;
        HeartRateAlgResultBeanTest result = new HeartRateAlgResultBeanTest();
        result.setArray_hr(hr);
        result.setArray_hr_len(len);
        result.setArray_hr_idx(idx);
        result.setArray_type_idx(types);
        result.setArray_hr_data(new float[] {highest, lowest, len == 0 ? 0 : sum / len});
        result.setArray_inside_rr(inside);
        result.setArray_outside_rr(outside);
        result.setTypeIdArrInside(types);
        result.setPpgHrValInside(hr);
        result.setPredict_value(len > 2 && share > 0.5f ? 1 : 0);
        result.setPredict_prob(share);
        result.setRriDataIdx(IntStream.range(0, rri.length).toArray());
        result.setSqiDataIdx(idx);
        result.setPoints(ppgData.getPpgValues());
        result.setIsPremBeat(irregular > 0 && result.getPredict_value() == 0 ? 1 : 0);
        result.setPremPredictProb(result.getIsPremBeat() == 1 ? share : 0);
        heartProcessResult = new PeriodPpgRstBean();
        heartProcessResult.setTimeStamp(ppgData.getTimeStamp());
        heartProcessResult.HeartRateAlgResultBean = result;
    }

    public PPGSamplePointClone getPpgData() {
        return ppgData;
    }

    public PeriodPpgRstBean getHeartProcessResult() {
        return heartProcessResult;
    }
}
