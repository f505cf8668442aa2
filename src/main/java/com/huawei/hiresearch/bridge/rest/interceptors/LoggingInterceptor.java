/*
 * Logs each request's method, path, selected headers and, for POST, its body, then runs the call
 * and logs the response code and body with credential-like JSON values masked. An OkHttp response
 * body can be read only once, so intercept reads it fully into a string and returns a response
 * carrying a fresh body built from those bytes. Callers further up the chain still receive the
 * unmasked content, because masking touches only the logged text.
 */
package com.huawei.hiresearch.bridge.rest.interceptors;

import okio.Buffer;

import android.text.TextUtils;

import com.huawei.hiresearch.common.log.Logger;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Response.Builder;
import okhttp3.ResponseBody;

/** 打印网络请求日志的interceptor */
public class LoggingInterceptor implements Interceptor {
    public static final String TAG = LoggingInterceptor.class.getSimpleName();

    // 获取功能的名字
    private String getFunctionUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // 查找"://"的位置
        final int schemeIndex = url.indexOf("://");
        // A URL with no scheme separator, or with one at the very start, yields an empty string.
        if (schemeIndex <= 0) {
            return "";
        }

        // 查找"/"的位置，从schemeIndex + 3开始查找
        final int pathIndex = url.indexOf('/', schemeIndex + 3);
        if (pathIndex <= 0) {
            return "";
        }

        // 返回pathIndex + 1到URL结束的子字符串
        return url.substring(pathIndex + 1);
    }

    // 替换body中的密钥
    private String redactPasswords(String body) {
        // Each pattern matches a key ending in the given name followed directly by a quoted string
        // value, with no spaces around the colon, and replaces only the value. For
        // {"password":"abc"} the result is {"password":"[REDACTED]"}. Numeric or null values are
        // left as they are.
        return body.replaceAll("password\":\"([^\"]*)\"", "password\":\"[REDACTED]\"")
                .replaceAll("hwAccessToken\":\"([^\"]*)\"", "hwAccessToken\":\"[REDACTED]\"")
                .replaceAll("hwAuthCode\":\"([^\"]*)\"", "hwAuthCode\":\"[REDACTED]\"")
                .replaceAll("hwOpenId\":\"([^\"]*)\"", "hwOpenId\":\"[REDACTED]\"")
                .replaceAll("sessionToken\":\"([^\"]*)\"", "sessionToken\":\"[REDACTED]\"")
                .replaceAll("healthCode\":\"([^\"]*)\"", "healthCode\":\"[REDACTED]\"")
                .replaceAll("ivParameter\":\"([^\"]*)\"", "ivParameter\":\"[REDACTED]\"")
                .replaceAll("reauthToken\":\"([^\"]*)\"", "reauthToken\":\"[REDACTED]\"")
                .replaceAll("encryptedSecret\":\"([^\"]*)\"", "encryptedSecret\":\"[REDACTED]\"")
                .replaceAll("accessKeyId\":\"([^\"]*)\"", "accessKeyId\":\"[REDACTED]\"")
                .replaceAll("securityToken\":\"([^\"]*)\"", "securityToken\":\"[REDACTED]\"");
    }

    // 拷贝一个相同的request，读出其body
    private String requestBodyToString(Request request) throws IOException {
        // 拷贝一个request，将这个request的body读取到buffer里
        final Request copy = request.newBuilder().build();
        // The whole request body is copied into memory before it is logged.
        final Buffer buffer = new Buffer();
        copy.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    // 1.先检查chain有没有问题
    // 2.把request相关参数打印到log
    // 3.执行请求
    // 4.读取response的数据打印到log，并返回一个带有相同body的新response
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (chain == null) {
            throw new IOException("chain is null");
        }
        // 将参数转换为实际实现
        Chain realChain = chain;

        // 获取请求
        Request request = realChain.request();

        // 请求的方式
        String requestMethod = request.method();

        // 请求头
        Headers requestHeaders = request.headers();

        // 拼接相关信息
        final StringBuilder message = new StringBuilder();
        // Only the path and query are logged. getFunctionUrl drops the scheme and host.
        message.append(requestMethod + " " + getFunctionUrl(request.url().toString()));

        // user-agent
        String userAgent = requestHeaders.get("User-Agent");
        if (userAgent != null) {
            message.append("\n    User-Agent: " + userAgent);
        }

        // 语言要求
        String acceptLanguage = requestHeaders.get("Accept-Language");
        if (acceptLanguage != null) {
            message.append("\n    Accept-Language: " + acceptLanguage);
        }

        // 请求数据的格式
        String contentType = requestHeaders.get("Content-Type");
        if (contentType != null) {
            message.append("\n    Content-Type: " + contentType);
        }

        // 回传数据的格式
        String accept = requestHeaders.get("Accept");
        if (accept != null) {
            message.append("\n    Accept: " + accept);
        }

        // projectcode 打印出来
        final String projectCode = requestHeaders.get("Project-Code");
        if (projectCode != null) {
            message.append("\n    Project-Code: " + projectCode);
        }

        // session token 不打印内容，只标明是否存在
        String sessionToken = requestHeaders.get("Bridge-Session");
        if (sessionToken != null) {
            message.append("\n    Bridge-Session:<XXXX>");
        } else {
            message.append("\n    Bridge-Session: <NONE>");
        }

        // 获取post请求的body
        if ("POST".equals(requestMethod)) {
            String requestBody = requestBodyToString(request);
            // An empty body adds no line to the message.
            if (requestBody.length() > 0) {
                message.append("\n    " + redactPasswords(requestBody));
            }
        }
        // The request is logged before proceeding, so it appears even if the call then fails.
        Logger.i(TAG, "intercept", message.toString());

        // 执行请求
        Response response = realChain.proceed(request);

        // 响应体只能读取一次，读出后重新包装成新的body
        ResponseBody body = response.body();
        // string() loads the entire response into memory. bodyString keeps the raw text for the
        // rebuilt body, while temp becomes the masked copy used only for logging.
        String bodyString = body.string();
        String temp = new String(bodyString);
        if (temp.length() > 0) {
            // 替换body中的敏感信息
            temp = redactPasswords(temp);
        }

        Builder builder = response.newBuilder();
        MediaType mediaType = body.contentType();
        byte[] content = bodyString.getBytes();

        Buffer buffer = new Buffer();
        buffer.write(content, 0, content.length);
        // The byte count of the rebuilt content becomes the new body's content length.
        long length = content.length;
        builder.body(ResponseBody.create(buffer, mediaType, length));

        // 重新构建response对象
        Response newResponse = builder.build();

        // The code comes from the original response. The rebuilt response copies it through
        // newBuilder.
        Logger.i(
                TAG,
                "intercept",
                "request url is "
                        + getFunctionUrl(request.url().toString())
                        + ". RESPONSE CODE: "
                        + response.code()
                        + "，"
                        + "RESPONSE BodyString:"
                        + temp);
        // newResponse is returned instead of response because the original body was consumed when
        // it was read above.
        return newResponse;
    }
}
