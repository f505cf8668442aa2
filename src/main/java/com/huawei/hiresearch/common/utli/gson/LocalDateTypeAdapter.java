package com.huawei.hiresearch.common.utli.gson;

import P5.J_2;

import W5.a_2;
import W5.c_2;

import android.support.annotation.NonNull;

import java.io.IOException;

import org.joda.time.LocalDate;
import org.joda.time.format.u_2;

/**
 * joda库 time相关类序列化/反序列化适配器
 */
public class LocalDateTypeAdapter extends J_2<LocalDate> {
    /**
     * Reading and writing use two different formatters, so the accepted input text and the written
     * text can differ.
     */
    @Override
    public LocalDate read(@NonNull a_2 reader) throws IOException {
        if (reader == null) {
            throw new IOException("reader is empty");
        }
        String readDateStr = reader.a0();
        return u_2.b0.b(readDateStr).h();
    }

    @Override
    public void write(@NonNull c_2 out, @NonNull LocalDate localDate) throws IOException {
        if (out == null) {
            throw new IOException("writer is empty");
        }

        // The null check stays despite @NonNull, because the annotation is not enforced at
        // runtime.
        if (localDate != null) {
            String date = u_2.o.c(localDate);
            out.N(date);
        } else {
            out.s();
        }
    }
}
