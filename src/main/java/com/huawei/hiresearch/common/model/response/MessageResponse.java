/*
 * Holds the result of a call as a code, a message and a success flag. MessageDataResponse extends
 * it to add the call's data.
 */
package com.huawei.hiresearch.common.model.response;

/**
 * Result of a local SDK call: a code, a message and a success flag.
 */
public class MessageResponse {
    private String code;

    private String message;

    /**
     * Starts as TRUE when the no-argument constructor is used. The three-argument constructor
     * stores whatever is passed, including null.
     */
    private Boolean success = Boolean.TRUE;

    public MessageResponse() {
    }

    public MessageResponse(String code, String message, Boolean success) {
        this.code = code;
        this.message = message;
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
