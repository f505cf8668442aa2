package com.huawei.hiresearch.bridge.rest.exceptions;

/**
 * A request the research cloud refused: the HTTP status and the {code, message} of its body.
 */
public class BridgeServiceException extends RuntimeException {
    private final int statusCode;

    private final String code;

    public BridgeServiceException(int statusCode, String code, String message) {
        super(message);
        this.statusCode = statusCode;
        this.code = code;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getCode() {
        return code;
    }
}
