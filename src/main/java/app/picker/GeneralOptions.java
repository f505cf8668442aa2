/*
 * Immutable option triple with equals, hashCode and toString based on allowMultiple,
 * usePhotoPicker and limit. limit is a boxed Long, so it may be null. equals hands it to
 * ObjectUtils.equal rather than calling equals on it.
 */
package app.picker;

import app.parse.ObjectUtils;

/**
 * General picking options.
 *
 * @property allowMultiple Whether the delegate supports multi-picking.
 * @property usePhotoPicker Whether to use the photo picker.
 * @property limit Maximum number of media to pick.
 */
public final class GeneralOptions {

    public final boolean allowMultiple;
    public final boolean usePhotoPicker;
    public final Long limit;

    public GeneralOptions(boolean allowMultiple, boolean usePhotoPicker, Long limit) {
        this.allowMultiple = allowMultiple;
        this.usePhotoPicker = usePhotoPicker;
        this.limit = limit;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !other.getClass().equals(GeneralOptions.class))
            return false;
        if (this == other)
            return true;
        final GeneralOptions thatObj = (GeneralOptions) other;
        // The two boolean fields are boxed when passed to ObjectUtils.equal, so all three
        // comparisons go through the same helper.
        return ObjectUtils.equal(this.allowMultiple, thatObj.allowMultiple)
                && ObjectUtils.equal(this.usePhotoPicker, thatObj.usePhotoPicker)
                && ObjectUtils.equal(this.limit, thatObj.limit);

    }

    @Override
    public int hashCode() {
        // Each field folds in as result = 31 * result + hash(field), starting from the class hash.
        // Field order therefore changes the value, and overflow wraps.
        int result = GeneralOptions.class.hashCode();
        result = 31 * result + ObjectUtils.hash(this.allowMultiple);
        result = 31 * result + ObjectUtils.hash(this.usePhotoPicker);
        result = 31 * result + ObjectUtils.hash( this.limit );
        return result;
    }

    @Override
    public String toString() {
        // For example, (true, false, null) prints as GeneralOptions(allowMultiple=true,
        // usePhotoPicker=false, limit=null).
        return      "GeneralOptions("
                + "allowMultiple="
                + this.allowMultiple
                + ", usePhotoPicker="
                + this.usePhotoPicker
                + ", limit="
                + this.limit
                + ')';
    }
}
