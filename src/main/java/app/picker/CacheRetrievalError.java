/*
 * Immutable error pair whose equals, hashCode and toString derive from code and message alone.
 * code must be non-null, since the Kotlin intrinsic throws on null, while message may be null.
 */
package app.picker;

import text.LogMessageBuilder;

import kotlin.jvm.internal.Intrinsics;

import app.parse.ObjectUtils;

/**
 * Error retrieved from a cache call.
 *
 * @property code Code representing the error.
 * @property message Human readable error message.
 */
public final class CacheRetrievalError {

    public final String code;
    public final String message;

    public CacheRetrievalError(String code, String message) {
        Intrinsics.checkNotNullParameter(code, "code");
        this.code = code;
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        // The exact-class test also rejects null before the identity shortcut runs.
        if (other == null || !other.getClass().equals(CacheRetrievalError.class))
            return false;
        if (this == other)
            return true;
        final CacheRetrievalError thatObj = (CacheRetrievalError) other;
        return ObjectUtils.equal(this.code, thatObj.code)
                && ObjectUtils.equal(this.message, thatObj.message);

    }

    @Override
    public int hashCode() {
        // Seeding with the class hash gives result = 31 * (31 * classHash + hash(code)) +
        // hash(message), which wraps on int overflow.
        int result = CacheRetrievalError.class.hashCode();
        result = 31 * result + ObjectUtils.hash(this.code);
        result = 31 * result + ObjectUtils.hash( this.message );
        return result;
    }

    @Override
    public String toString() {
        return LogMessageBuilder.build("CacheRetrievalError(code=", this.code, ", message=", this.message, ")");
    }
}
