/*
 * Reads and writes single objects as JSON text files through the shared Gson instance: read turns
 * a whole file into an instance of the requested class, and write serializes an object and
 * replaces the target file's contents with it.
 */
package com.huawei.hiresearch.common.storage.file;

import com.google.gson.reflect.TypeToken;
import com.huawei.hiresearch.common.utli.gson.GsonUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;

import lombok.SneakyThrows;

public class JsonPersist {

    @SneakyThrows
    public <T> T read(String fullPath, Class<T> classOfT) throws FileNotFoundException {
        try (BufferedReader reader = new BufferedReader(new FileReader(fullPath))) {
            return (T) GsonUtils.GSON.fromJson(reader, TypeToken.get(classOfT));
        }
    }

    @SneakyThrows
    public void write(Object o, String outputFile) {
        FileWriter fileWriter = null;

        String json = GsonUtils.GSON.toJson(o);

        try {
            fileWriter = new FileWriter(outputFile);
            fileWriter.write(json);
        } catch (Throwable e) {
            if (fileWriter != null) {
                fileWriter.close();
            }

            // If the writer was opened it is closed first, then the original failure is rethrown
            // unchanged.
            throw e;
        }

        fileWriter.close();
    }

}
