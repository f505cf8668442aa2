/*
 * Groups a list of FitnessDetail records with a list of DsStateT sleep states. Both lists are kept
 * by reference and start null, so callers check for null. Nothing here keeps the two the same
 * length or aligned in time.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.fitness;

import com.huawei.hiresearch.sensorprosdk.datatype.sleep.DsStateT;
import java.util.List;

/**
 * FitnessDetailData
 */
public class FitnessDetailData {
    private List<FitnessDetail> fitnessDetails;
    private List<DsStateT> sleepStates;

    public List<FitnessDetail> getFitnessDetails() {
        return fitnessDetails;
    }

    public void setFitnessDetails(List<FitnessDetail> fitnessDetails) {
        this.fitnessDetails = fitnessDetails;
    }

    public List<DsStateT> getSleepStates() {
        return sleepStates;
    }

    public void setSleepStates(List<DsStateT> sleepStates) {
        this.sleepStates = sleepStates;
    }
}
