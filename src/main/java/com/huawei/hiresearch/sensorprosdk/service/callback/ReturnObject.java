/*
 * Mutable pair of an integer error code and a typed result; AtrialHeartService reads both parts
 * through the getters in dispatchPassiveData and returns it from convert.
 */
package com.huawei.hiresearch.sensorprosdk.service.callback;

/**
 * For return.
 */
public class ReturnObject<T> {
    private int errorCode;
    private T returnObject;

    public int getErrorCode() {
        return this.errorCode;
    }

    public T getReturnObject() {
        return this.returnObject;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setReturnObject(T returnObject) {
        this.returnObject = returnObject;
    }

    public ReturnObject(int errorCode, T returnObject) {
        this.errorCode = errorCode;
        this.returnObject = returnObject;
    }
}
