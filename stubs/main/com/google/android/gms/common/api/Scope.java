package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope (stubs/main): an OAuth scope URI with its version code.
 */
public final class Scope {
    public final int versionCode;
    public final String scopeUri;

    public Scope(int versionCode, String scopeUri) {
        this.versionCode = versionCode;
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }
}
