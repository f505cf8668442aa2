/*
 * Uploads one local file with a single HTTP PUT to a URL and headers taken from the
 * server-provided upload info, and reports the outcome as a DataUploadResultResp emitted by an
 * Observable. Both public operations start from Observable.just, shift to the RxJava io scheduler
 * and do their work inside flatMap, so nothing runs until a subscriber arrives. close releases the
 * ObsClient held in mObsClient, if one is set, and clears the field; the upload path builds its
 * request with OkHttp and does not use that client.
 */
package com.huawei.hiresearch.bridge.adapter.hw;

import io.reactivex.schedulers.Schedulers;

import android.util.Log;

import com.huawei.hiresearch.bridge.adapter.DataAdapter;
import com.huawei.hiresearch.bridge.adapter.UploadProgressListener;
import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.config.UploadClientConfiguration;
import com.huawei.hiresearch.bridge.model.dataupload.AssumedInfo;
import com.huawei.hiresearch.bridge.model.dataupload.DataUploadAssumedInfo;
import com.huawei.hiresearch.bridge.model.dataupload.DataUploadResultInfo;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.util.OkHttpUtils;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import com.obs.services.ObsClient;
import com.obs.services.ObsConfiguration;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 数据适配类
 */
public class HWDataAdapterImpl implements DataAdapter {
    // 日志标签
    public static final String TAG = "HWDataAdapterImpl";

    // 默认线程数
    public final int DEFAULT_TASKNUMBER = 5;

    // 分片大小
    public final int DEFAULT_PARTSIZE = 5 * 1024 * 1024;

    // BridgeConfig
    public final BridgeConfig bridgeConfig;

    // obs 客户端
    public ObsClient mObsClient = null;

    /**
     * 构造
     *
     * @param bridgeConfig BridgeConfig
     */
    public HWDataAdapterImpl(BridgeConfig bridgeConfig) {
        this.bridgeConfig = bridgeConfig;
    }

    /**
     * 关闭同步客户端
     *
     * @return an Observable
     */
    @Override
    public Observable close() {
        // The client is released on an io thread only once the returned Observable is subscribed;
        // it then emits true.
        return Observable.just(true).subscribeOn(Schedulers.io()).flatMap(isSuccess -> closeClient(isSuccess));
    }

    /**
     * 关闭 obs 客户端
     *
     * @param isSuccess Boolean
     * @return ObservableSource
     */
    private ObservableSource closeClient(Boolean isSuccess) {
        // Clearing the field after closing makes a second close call a no-op instead of closing
        // the same client twice.
        if (mObsClient != null) {
            mObsClient.close();
            mObsClient = null;
        }
        return Observable.just(isSuccess);
    }

    /**
     * 断点续传
     *
     * @param uploadInfo   upload info
     * @param uploadFileMetadata upload file meta
     * @param progressListener            the callback of uploading part
     * @return an Observable {@link DataUploadResultResp}
     */
    @Override
    public Observable resumableUpload(LocalUploadFileMetadata uploadFileMetadata, DataUploadAssumedInfo uploadInfo, UploadProgressListener progressListener) {
        // All upload work, including the PUT through OkHttpUtils, runs on an io thread per
        // subscription, so each subscribe sends the file again.
        return Observable.just(uploadInfo).subscribeOn(Schedulers.io()).flatMap(new Function<DataUploadAssumedInfo, Observable<DataUploadResultResp>>() {
            @Override
            public Observable<DataUploadResultResp> apply(DataUploadAssumedInfo dataUploadAssumedInfo) {
                DataUploadResultResp data = new DataUploadResultResp();
                // Missing upload info is reported as a failed response with code "-1" and a
                // message, not as an onError signal.
                if (dataUploadAssumedInfo == null) {
                    data.setCode("-1");
                    data.setMessage("dataUploadAssumedInfo == null");
                    data.setSuccess(Boolean.FALSE);
                    return Observable.just(data);
                }
                AssumedInfo assumedInfo = dataUploadAssumedInfo.getAssumedInfo();
                Map<String, String> headers = assumedInfo.getHeaders();
                Headers.Builder builder = new Headers.Builder();
                // Every server-supplied header is copied into the request; a null map just sends
                // the request without extra headers.
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        builder.add(entry.getKey(), entry.getValue());
                    }
                }
                String urlString = assumedInfo.getUrl();
                URL url;
                try {
                    url = new URL(urlString);
                } catch (MalformedURLException e) {
                    Log.i(TAG, e.getMessage());
                    data.setCode("-1");
                    data.setSuccess(Boolean.FALSE);
                    return Observable.just(data);
                }
                String host_protocol = url.getProtocol() + "://" + url.getHost();
                // The object key is the URL path without its leading slash, e.g. path "/dir/a.zip"
                // gives "dir/a.zip"; any query string is not part of it.
                String objectKey = url.getPath().substring(1);
                File file = new File(uploadFileMetadata.getFilePath());
                // 单个文件上传
                Request.Builder request = new Request.Builder();
                request.headers(builder.build());
                // The request targets the full URL string as given, query parameters included, so
                // any signature carried in the URL is sent unchanged.
                HttpUrl.Builder urlBuilder = HttpUrl.get(url.toString()).newBuilder();
                request.url(urlBuilder.build());
                Pattern pattern = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");
                MediaType mediaType = MediaType.parse("application/octet-stream");
                // The body is the whole file sent as application/octet-stream in one request, with
                // no splitting into parts.
                RequestBody obsFile = RequestBody.create(file, mediaType);
                request.method("PUT", obsFile);

                Response httpResponse = OkHttpUtils.httpPut(request.build());
                // The upload id from the local metadata fills both the result's upload id and its
                // request id, alongside the file path.
                DataUploadResultInfo resultInfo = new DataUploadResultInfo(uploadFileMetadata.getFilePath(), uploadFileMetadata.getUploadId(), null, 0);
                resultInfo.setObjectKey(objectKey);
                resultInfo.setRequestId(uploadFileMetadata.getUploadId());
                resultInfo.setStatusCode(httpResponse.code());
                // Only status 200 counts as success; any other code, such as 201 or 403, gives
                // code "-1", success false and an error log.
                if (resultInfo.getStatusCode() == 200) {
                    data.setCode("0");
                } else {
                    data.setCode("-1");
                    data.setSuccess(Boolean.FALSE);
                    Log.e(TAG, "uploadFile mObsClient upload file failed:" + resultInfo.getStatusCode());
                }
                data.setData(resultInfo);
                // The response is closed after its status has been copied into resultInfo, which
                // releases the underlying connection.
                httpResponse.close();
                return Observable.just(data);
            }
        });
    }

    /**
     * 数据上传客户端参数转obs client参数
     *
     * @param config UploadClientConfig
     * @return ObsConfiguration
     */
    private ObsConfiguration convert2ClientConfig(UploadClientConfiguration config) {
        // Maps the upload client settings onto OBS settings one field each; the maximum number of
        // concurrent requests becomes the maximum number of connections.
        ObsConfiguration obsConfig = new ObsConfiguration();
        obsConfig.setConnectionTimeout(config.getConnectionTimeout());
        obsConfig.setSocketTimeout(config.getSocketTimeout());
        obsConfig.setMaxErrorRetry(config.getMaxErrorRetry());
        obsConfig.setMaxConnections(config.getMaxConcurrentRequest());
        return obsConfig;
    }
}
