package com.huawei.hiresearch.common.utli.gson;

import P5.J_2;

import W5.a_2;
import W5.c_2;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.b_2;
import org.joda.time.format.u_2;

/**
 * 时间相关类序列化/反序列化适配器
 */
public class DateTimeTypeAdapter extends J_2<DateTime> {

    /**
     * Built once and shared by read and write, so both use the same format settings.
     */
    private static final b_2 FORMATTER;

    static {
        // Reuse the base formatter if its flag c is already set, else use a copy with that flag set
        b_2 baseFormatter = u_2.E;
        FORMATTER = !baseFormatter.c
                ? new b_2(baseFormatter.a, baseFormatter.b, true, baseFormatter.d, null)
                : baseFormatter;
    }

    @Override
    public DateTime read(a_2 reader) throws IOException {
        // A missing reader is reported as the declared IOException rather than a
        // NullPointerException.
        if (reader == null) {
            throw new IOException("reader is null");
        }
        // The whole value is read as one string before it is parsed.
        String stringValue = reader.a0();
        return FORMATTER.a(stringValue);
    }

    @Override
    public void write(c_2 out, DateTime dateTime) throws IOException {
        if (out == null) {
            throw new IOException("write error!");
        }
        // A null DateTime goes to a separate writer call, since the formatter needs a value.
        if (dateTime != null) {
            String string = FORMATTER.d(dateTime);
            out.N(string);
        } else {
            out.s();
        }
    }
}
