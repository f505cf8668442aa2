/*
 * Passes each request through unchanged. After the response arrives, it logs one warning per entry
 * in the server's Bridge-Api-Status header, each tagged with the request URL. The response is
 * returned as received and its body is never read.
 */
package com.huawei.hiresearch.bridge.rest.interceptors;

import com.huawei.hiresearch.common.log.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;
import okhttp3.Request;
import okhttp3.Response;

public class WarningHeaderInterceptor implements Interceptor {
    public static final String TAG = LoggingInterceptor.class.getSimpleName();

    // 打印服务端通过Bridge-Api-Status头返回的警告
    private void logWarning(Response response) {
        String warnings = response.headers().get("Bridge-Api-Status");
        if (warnings != null && warnings.length() > 0) {
            // Entries are split on a semicolon followed by a space: "a; b" logs two warnings,
            // while "a;b" stays one entry. trim removes only the outer whitespace.
            List<String> warningsList = Arrays.asList(warnings.trim().split("; "));
            for (String warning : warningsList) {
                Logger.w(
                        TAG,
                        "logWarning",
                        response.request().url() + " " + warning);
            }
        }
    }

    // 1.将参数转换为实际实现，检查chain有没有问题
    // 2.执行请求
    // 3.打印response头中的警告
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (chain == null) {
            throw new IOException("chain is empty");
        }
        // 将参数转换为实际实现
        Chain realChain = chain;
        // 获取请求
        Request request = realChain.request();
        // 执行请求
        Response response = realChain.proceed(request);
        logWarning(response);
        return response;
    }
}
