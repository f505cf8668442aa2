/*
 * Static file helpers; the class cannot be instantiated.
 */
package com.huawei.hiresearch.common.utli;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Copies source to target and replaces any existing target file. A missing source makes
     * Files.copy throw an IOException.
     */
    public static void copyFile(File source, File target) throws IOException {
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
