/*
 * Implements DataAdapter without doing any transfer: close emits true at once, and resumableUpload
 * emits a new, unfilled DataUploadResultResp whatever its arguments are. The services and config
 * given to the constructor are only stored in public final fields, and neither method reads them.
 * Neither Observable is moved to another scheduler, so both emit on the subscribing thread as soon
 * as they are subscribed.
 */
package com.huawei.hiresearch.bridge.adapter.lyun;

import com.huawei.hiresearch.bridge.adapter.DataAdapter;
import com.huawei.hiresearch.bridge.adapter.UploadProgressListener;
import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.model.dataupload.DataUploadAssumedInfo;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.service.AuthenticationService;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.service.CommonService;
import com.huawei.hiresearch.bridge.service.DataUploadService;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;

import io.reactivex.Observable;

/**
 * 数据适配类
 */
public class LyunDataAdapterImpl implements DataAdapter {
    // BridgeService
    public final BridgeService bridgeService;

    // authenticationService
    public final AuthenticationService authenticationService;

    // DataUploadService
    public final DataUploadService dataUploadService;

    // BridgeConfig
    public final BridgeConfig bridgeConfig;

    public final CommonService commonService;

    /**
     * 构造
     *
     * @param commonService        commonService
     * @param bridgeService        BridgeService
     * @param authenticationService authenticationService
     * @param dataUploadService    dataUploadService
     * @param bridgeConfig         BridgeConfig
     */
    public LyunDataAdapterImpl(CommonService commonService, BridgeService bridgeService,
        AuthenticationService authenticationService, DataUploadService dataUploadService,
        BridgeConfig bridgeConfig) {
        this.bridgeService = bridgeService;
        this.dataUploadService = dataUploadService;
        this.bridgeConfig = bridgeConfig;
        this.authenticationService = authenticationService;
        this.commonService = commonService;
    }

    /**
     * 关闭同步客户端
     *
     * @return a void Result
     */
    @Override
    public Observable close() {
        // There is no client to release here, so the result is always true.
        return Observable.just(true);
    }

    /**
     * 断点续传
     *
     * @param localUploadFileMetadata 本地待上传文件元数据
     * @param dataUploadAssumedInfo   数据上传参数
     * @param listener                断点续传回调
     * @return 上传结果
     */
    @Override
    public Observable resumableUpload(LocalUploadFileMetadata localUploadFileMetadata,
        DataUploadAssumedInfo dataUploadAssumedInfo, UploadProgressListener listener) {
        // The file metadata, upload info and listener are ignored; the response's code, message,
        // success flag and data keep whatever defaults DataUploadResultResp gives them.
        return Observable.just(new DataUploadResultResp());
    }
}
