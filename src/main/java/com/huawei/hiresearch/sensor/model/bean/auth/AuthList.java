/*
 * Holds the read and write status arrays; the fields are final, but the arrays' elements can still
 * change.
 */
package com.huawei.hiresearch.sensor.model.bean.auth;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 授权状态：每个读、写类型一个状态，1为已授权
 */
@Getter
@AllArgsConstructor
public class AuthList {
    private final int[] read;
    private final int[] write;
}
