package com.huawei.hiresearch.bridge.model.response.base;

/**
 * Result of a step of an upload that carries data on to the next step.
 *
 * @param <T> the data type
 */
public class MessageDataResponse<T> extends HttpMessageDataResponse<T> {
    public MessageDataResponse() {
    }

    public MessageDataResponse(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
