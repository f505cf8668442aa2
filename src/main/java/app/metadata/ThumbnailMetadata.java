/*
 * Immutable MetadataEntry carrying a single presentation time in microseconds; equality and
 * hashing depend on that value alone.
 */
package app.metadata;

import S0.MetadataEntry;

import d5.NumberUtils;

public final class ThumbnailMetadata implements MetadataEntry {
    public final long presentationTimeUs;

    public ThumbnailMetadata(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ThumbnailMetadata other = (ThumbnailMetadata) obj;
        return presentationTimeUs == other.presentationTimeUs;
    }

    @Override
    public int hashCode() {
        // The 17/31 fold applied to one field: 31 * 17 = 527 plus the value's hash, so equal times
        // give equal hashes.
        return 31 * 17 + NumberUtils.hashLong(presentationTimeUs);
    }

    @Override
    public String toString() {
        return "ThumbnailMetadata: presentationTimeUs=" + presentationTimeUs;
    }
}
