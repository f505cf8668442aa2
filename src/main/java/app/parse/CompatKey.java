/*
 * Value key holding four fields copied from a ChannelMessenger. Equality and hashing both use
 * name, kind, label and config, so keys built from messengers with equal fields match in hash
 * maps.
 */
package app.parse;

import java.util.Arrays;

import app.dispatch.ChannelMessenger;
import common.EqualityUtils;

public final class CompatKey {
    public final String name;
    public final CompatKind kind;
    public final String label;
    public final CompatConfig config;

    /**
     * Each field is cast, so a messenger field of another type throws ClassCastException here.
     */
    public CompatKey(ChannelMessenger source) { name = (String) source.name; kind = (CompatKind) source.kind; label = (String) source.label; config = (CompatConfig) source.config; }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CompatKey)) {
            return false;
        }
        CompatKey key = (CompatKey) other;
        return EqualityUtils.areEqual(name, key.name) && EqualityUtils.areEqual(null, null) && EqualityUtils.areEqual(kind, key.kind) && EqualityUtils.areEqual(null, null)
                && EqualityUtils.areEqual(label, key.label) && EqualityUtils.areEqual(config, key.config) && EqualityUtils.areEqual(null, null) && EqualityUtils.areEqual(null, null)
                && EqualityUtils.areEqual(null, null);
    }

    @Override
    public final int hashCode() {
        // Each field's array position affects the hash. The null slots are constants, so equal
        // keys still hash equally.
        return Arrays.hashCode(new Object[]{name, null, kind, null, label, config, null, null, null});
    }
}
