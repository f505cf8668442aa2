package com.huawei.hiresearch.common.model.metadata;

/**
 * An archive file with its metadata, to upload.
 */
public class HiResearchMetadataInfo {
}
