package app.picker;

import app.parse.ObjectUtils;

import java.util.List;

/**
 * Result of a cache retrieval: a list of paths, or an error.
 *
 * @property type Referring to the type of retrieved file.
 * @property error Error retrieved from a cache call.
 * @property paths List of paths retrieved from a cache call.
 */
public final class CacheRetrievalResult {

    public final MediaType type;
    public final CacheRetrievalError error;
    /**
     * Untyped list, so the element type is set by whoever builds the result.
     */
    public final List paths;

    /**
     * Nothing is checked, so type, error and paths may each be null. This class does not stop a
     * result from carrying both an error and paths.
     */
    public CacheRetrievalResult(MediaType type, CacheRetrievalError error, List paths) {
        this.type = type;
        this.error = error;
        this.paths = paths;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !other.getClass().equals(CacheRetrievalResult.class))
            return false;
        if (this == other)
            return true;
        final CacheRetrievalResult thatObj = (CacheRetrievalResult) other;
        // Field-wise equality over type, error and paths. It stays consistent with hashCode, which
        // folds in the same three fields in the same order.
        return ObjectUtils.equal(this.type, thatObj.type)
                && ObjectUtils.equal(this.error, thatObj.error)
                && ObjectUtils.equal(this.paths, thatObj.paths);

    }

    @Override
    public int hashCode() {
        int result = CacheRetrievalResult.class.hashCode();
        result = 31 * result + ObjectUtils.hash(this.type);
        result = 31 * result + ObjectUtils.hash(this.error);
        result = 31 * result + ObjectUtils.hash( this.paths );
        return result;
    }

    @Override
    public String toString() {
        return      "CacheRetrievalResult("
                + "type="
                + this.type
                + ", error="
                + this.error
                + ", paths="
                + this.paths
                + ')';
    }
}
