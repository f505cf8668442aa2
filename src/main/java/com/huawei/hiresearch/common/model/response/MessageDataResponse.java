package com.huawei.hiresearch.common.model.response;

/**
 * A MessageResponse that also carries the data of the call.
 *
 * @param <T> the data type
 */
public class MessageDataResponse<T> extends MessageResponse {
    private T data;

    public MessageDataResponse() {
    }

    public MessageDataResponse(String code, String message, Boolean success) {
        super(code, message, success);
    }

    public MessageDataResponse(String code, String message, Boolean success, T data) {
        super(code, message, success);
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public MessageDataResponse<T> setData(T data) {
        this.data = data;
        return this;
    }
}
