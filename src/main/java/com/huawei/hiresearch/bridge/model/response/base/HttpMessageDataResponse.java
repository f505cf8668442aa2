package com.huawei.hiresearch.bridge.model.response.base;

/**
 * An HttpMessageResponse that carries the data of the reply.
 *
 * @param <T> the data type
 */
public class HttpMessageDataResponse<T> extends HttpMessageResponse {
    private T data;

    public HttpMessageDataResponse() {
    }

    public HttpMessageDataResponse(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }

    public T getData() {
        return data;
    }

    public HttpMessageDataResponse<T> setData(T data) {
        this.data = data;
        return this;
    }
}
