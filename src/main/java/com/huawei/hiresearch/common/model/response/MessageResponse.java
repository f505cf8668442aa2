package com.huawei.hiresearch.common.model.response;

/**
 * 消息响应：返回码、消息和是否成功
 */
public class MessageResponse {
    private String code;
    private String message;
    private boolean success;

    public MessageResponse() {
    }

    public MessageResponse(String code, String message, boolean success) {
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

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
