/*
 * Immutable time range that queryData passes, both bounds, to HiDataReadOption.
 */
package com.huawei.hiresearch.sensor.model.bean.query;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 时间查询条件（毫秒）
 */
@Getter
@AllArgsConstructor
public class DataQuery {
    private final long startTime;
    private final long endTime;
}
