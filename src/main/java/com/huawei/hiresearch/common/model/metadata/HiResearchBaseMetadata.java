package com.huawei.hiresearch.common.model.metadata;

/**
 * Metadata of a research upload.
 */
public class HiResearchBaseMetadata {
}
