/*
 * Converts between Base64 text and binary data: one method decodes a Base64 string into a Bitmap,
 * and the other reads a whole file into memory and returns its contents as a single-line Base64
 * string.
 */
package com.huawei.hiresearch.common.utli;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Base64Utils
 */
public class Base64Utils {
    /**
     * base64转换为bitmap对象
     *
     * @param base64Str base64编码的String
     * @return bitmap位图
     */
    public static Bitmap base64ToBitmap(String base64Str) {
        byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * encode
     *
     * @param file 文件转成base64格式
     * @return String
     */
    public static String encode(File file) {
        if (file == null) {
            return null;
        }
        String base64Code = "";
        try(FileInputStream in = new FileInputStream(file)) {
            byte[] buff = new byte[(int)file.length()];
            int n = in.read(buff);
            // An empty file and a read failure both give an empty string, unlike the null returned
            // for a null file; NO_WRAP keeps the output free of line breaks.
            if (n > 0) {
                base64Code = Base64.encodeToString(buff, Base64.NO_WRAP);
            }
        } catch (IOException exception) {
            Log.e("encode", exception.getMessage());
        }
        return base64Code;
    }
}
