/*
 * Reads and writes Joda DateTime values as ISO date-time strings, with one shared formatter for
 * both directions; a JSON null maps to a null DateTime and back.
 */
package com.huawei.hiresearch.common.utli.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * 时间相关类序列化/反序列化适配器
 */
public class DateTimeTypeAdapter extends TypeAdapter<DateTime> {

    private static final DateTimeFormatter FORMATTER;

    static {
        // Reuse the base formatter if its flag c is already set, else use a copy with that flag set
        DateTimeFormatter baseFormatter = ISODateTimeFormat.dateTime();
        // withOffsetParsed keeps the offset found in the text on the parsed DateTime instead of
        // converting it to the default zone, so a value that is read and written again keeps its
        // offset.
        FORMATTER = !baseFormatter.isOffsetParsed()
                ? baseFormatter.withOffsetParsed()
                : baseFormatter;
    }

    @Override
    public DateTime read(JsonReader reader) throws IOException {
        if (reader == null) {
            throw new IOException("reader is null");
        }
        // A JSON null must be consumed with nextNull before returning, or the reader stays on that
        // token.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String stringValue = reader.nextString();
        return FORMATTER.parseDateTime(stringValue);
    }

    @Override
    public void write(JsonWriter out, DateTime dateTime) throws IOException {
        if (out == null) {
            throw new IOException("write error!");
        }
        if (dateTime != null) {
            String string = FORMATTER.print(dateTime);
            out.value(string);
        } else {
            out.nullValue();
        }
    }
}
