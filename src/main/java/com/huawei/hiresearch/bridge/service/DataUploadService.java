package com.huawei.hiresearch.bridge.service;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.rest.ApiClient;

/**
 * Upload targets and results of the research cloud.
 * The upload pipeline is a later piece of work (issue 5): until it lands every upload fails
 * with {@link UnsupportedOperationException}.
 */
public class DataUploadService {
    public DataUploadService(ApiClient apiClient, BridgeConfig bridgeConfig) {
    }
}
