package com.huawei.hiresearch.bridge.model.response.base;

/**
 * The body the research cloud answers to an action: a code and a message.
 */
public class MessageResponse {
    private String code;

    private String message;

    public MessageResponse() {
    }

    public MessageResponse(String code, String message) {
        this.code = code;
        this.message = message;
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
}
