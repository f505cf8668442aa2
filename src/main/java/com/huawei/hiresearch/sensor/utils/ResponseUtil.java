/*
 * Builds a response of a caller-chosen class from a response holding a list of source items, then
 * wraps it in an RxJava Observable. Success, code and message are copied as is, and each item
 * implementing IConvert is converted into the new data list.
 */
package com.huawei.hiresearch.sensor.utils;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.interfaces.IConvert;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class ResponseUtil {

    /**
     * 转换响应数据
     *
     * @param <IT>       源数据类型
     * @param <T>        转换后的数据类型
     * @param response   返回响应内容
     * @param referClass 目标响应类型
     */
    public static <RT extends MessageDataResponse<List<T>>, T, IT> Observable convert(MessageDataResponse<List<IT>> response, Class<RT> referClass) {
        // A null input gives a null return rather than an Observable, so callers must check before
        // subscribing.
        if (response == null || referClass == null) {
            return null;
        }
        try {
            // The target class needs a no-argument constructor it can reach; otherwise newInstance
            // throws and the catch below returns an error Observable.
            RT result = referClass.newInstance();
            result.setSuccess(response.getSuccess());
            result.setCode(response.getCode());
            result.setMessage(response.getMessage());
            // Data is filled only on success, so a failed response keeps whatever data the new
            // instance starts with.
            if (result.getSuccess()) {
                List list = new ArrayList<>();
                for (Object temp :
                        response.getData()) {
                    // Items that do not implement IConvert are dropped without notice, so the
                    // output list can be shorter than the input.
                    if (temp instanceof IConvert) {
                        list.add(((IConvert) temp).convert());
                    }
                }
                result.setData(list);
            }
            return Observable.just(result);
        } catch (Exception e) {
            return Observable.error(e);
        }
    }
}
