/*
 * Reads and writes Joda LocalDate values as ISO date strings, mapping a JSON null to a null
 * LocalDate and back.
 */
package com.huawei.hiresearch.common.utli.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import android.support.annotation.NonNull;

import java.io.IOException;

import org.joda.time.LocalDate;
import org.joda.time.format.ISODateTimeFormat;

/**
 * joda库 time相关类序列化/反序列化适配器
 */
public class LocalDateTypeAdapter extends TypeAdapter<LocalDate> {
    @Override
    public LocalDate read(@NonNull JsonReader reader) throws IOException {
        if (reader == null) {
            throw new IOException("reader is empty");
        }
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String readDateStr = reader.nextString();
        // The ISO local-date parser throws IllegalArgumentException on text it cannot read, and
        // that exception propagates out of read.
        return ISODateTimeFormat.localDateParser().parseLocalDate(readDateStr);
    }

    @Override
    public void write(@NonNull JsonWriter out, @NonNull LocalDate localDate) throws IOException {
        if (out == null) {
            throw new IOException("writer is empty");
        }

        if (localDate != null) {
            // Prints the date in the ISO yyyy-MM-dd form, which the parser in read accepts, so
            // values round-trip.
            String date = ISODateTimeFormat.date().print(localDate);
            out.value(date);
        } else {
            out.nullValue();
        }
    }
}
