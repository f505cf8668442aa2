package com.google.android.gms.common.api;

import android.app.PendingIntent;

/** Stand-in for Google Play services' Status (stubs/main): a status code and its resolution. */
public final class Status {
    private final int statusCode;
    private final PendingIntent resolution;

    public Status(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
