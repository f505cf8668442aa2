package com.huawei.hiresearch.common.model.response;

/**
 * 带数据的消息响应
 *
 * @param <T> 数据类型
 */
public class MessageDataResponse<T> extends MessageResponse {
    private T data;

    public MessageDataResponse() {
    }

    public MessageDataResponse(String code, String message, boolean success) {
        super(code, message, success);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
