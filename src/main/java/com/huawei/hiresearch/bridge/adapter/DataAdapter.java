package com.huawei.hiresearch.bridge.adapter;

import com.huawei.hiresearch.bridge.model.dataupload.DataUploadAssumedInfo;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;

import io.reactivex.Observable;

/**
 * 数据适配
 */
public interface DataAdapter {

    /**
     * 断点续传
     *
     * @param localUploadFileMetadata 本地待上传文件元数据
     * @param dataUploadAssumedInfo   数据上传参数
     * @param listener                断点续传回调
     * @return 上传结果
     */
    Observable resumableUpload(final LocalUploadFileMetadata localUploadFileMetadata,
        final DataUploadAssumedInfo dataUploadAssumedInfo, final UploadProgressListener listener);

    /**
     * 关闭底层客户端
     *
     * @return 关闭结果
     */
    Observable close();
}
