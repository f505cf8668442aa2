/*
 * An options value with no settings, for use where an ApiOptions is needed. equals admits only
 * NoAuthOptions instances and then checks constant null pairs, and hashCode hashes a fixed array,
 * so DEFAULT can serve as the shared instance.
 */
package app.auth;

import api.ApiOptions;

import objects.Equality;

import java.util.Arrays;

public final class NoAuthOptions implements ApiOptions {

    public static final NoAuthOptions DEFAULT = new NoAuthOptions();

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NoAuthOptions)) {
            return false;
        }
        // All option fields are unset, so each pair is compared as null against null.
        return Equality.equal(null, null) && Equality.equal(null, null) && Equality.equal(null, null)
                && Equality.equal(null, null) && Equality.equal(null, null);
    }

    @Override
    public int hashCode() {
        // The array never changes, so every instance gets the same hash.
        return Arrays.hashCode(new Object[] {
                Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null
        });
    }
}
