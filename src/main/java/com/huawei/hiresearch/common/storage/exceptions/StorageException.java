/*
 * Unchecked exception for local storage failures. It is built with a message and, optionally, the
 * underlying cause.
 */
package com.huawei.hiresearch.common.storage.exceptions;

/**
 * Failure of local storage.
 */
public class StorageException extends RuntimeException {
    public StorageException(String message) {
        super(message);
    }

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
