/*
 * Groups one workout id with its list of timestamped detail samples; the list reference is stored
 * and returned as given, so it is null until set and shared with the caller.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.workout;

import java.util.List;

/**
 * WorkoutData
 */
public class WorkoutData {
    private int workoutId;
    private List<WorkoutDetailData> detailDataList;

    public int getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(int workoutId) {
        this.workoutId = workoutId;
    }

    public List<WorkoutDetailData> getDetailDataList() {
        return detailDataList;
    }

    public void setDetailDataList(List<WorkoutDetailData> detailDataList) {
        this.detailDataList = detailDataList;
    }
}
