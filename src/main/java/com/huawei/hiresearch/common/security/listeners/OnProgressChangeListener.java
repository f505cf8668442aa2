package com.huawei.hiresearch.common.security.listeners;

/**
 * Told of the progress of a long task.
 *
 * @param <T> what the progress is told in
 */
public interface OnProgressChangeListener<T> {
    void onProgressChanged(T progress);
}
