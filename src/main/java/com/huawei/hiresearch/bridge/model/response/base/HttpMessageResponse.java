/*
 * Adds an HTTP status and a success flag to the code and message of MessageResponse. Each
 * constructor sets the status, the flag, or both. Fields that are not set keep their defaults.
 */
package com.huawei.hiresearch.bridge.model.response.base;

/**
 * A MessageResponse with the HTTP status and a success flag. A new one means success.
 */
public class HttpMessageResponse extends MessageResponse {
    /**
     * Defaults to 200. The no-argument and three-argument constructors leave it unchanged.
     */
    private int statusCode = 200;

    private Boolean success = Boolean.TRUE;

    public HttpMessageResponse() {
    }

    /**
     * Leaves statusCode at 200 even when success is false, so a failed reply built this way still
     * reports 200.
     */
    public HttpMessageResponse(String code, String message, Boolean success) {
        super(code, message);
        this.success = success;
    }

    public HttpMessageResponse(int statusCode, String code, String message, Boolean success) {
        super(code, message);
        this.statusCode = statusCode;
        this.success = success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
