/*
 * Immutable value holding five long fields that describe a photo span, a video span and the
 * photo's presentation timestamp in microseconds, usable wherever a MetadataEntry is expected.
 * Equality, hashing and the text form each cover all five fields, so two instances built from the
 * same numbers are interchangeable as map keys.
 */
package app.metadata;

import S0.MetadataEntry;

import d5.NumberUtils;

public final class MotionPhotoMetadata implements MetadataEntry {
    public final long photoStartPosition;
    public final long photoSize;
    public final long videoStartPosition;
    public final long videoSize;
    public final long photoPresentationTimestampUs;

    /**
     * Argument order differs from field order: the timestamp comes third, between photo size and
     * video start, so callers must not pass values in field-declaration order.
     */
    public MotionPhotoMetadata(
            long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MotionPhotoMetadata other = (MotionPhotoMetadata) obj;
        return photoStartPosition == other.photoStartPosition
                && photoSize == other.photoSize
                && photoPresentationTimestampUs == other.photoPresentationTimestampUs
                && videoStartPosition == other.videoStartPosition
                && videoSize == other.videoSize;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Folds each field into a running value seeded with 17 and multiplied by 31 per step, in
        // the same field order that equals compares them.
        result = 31 * result + NumberUtils.hashLong(photoStartPosition);
        result = 31 * result + NumberUtils.hashLong(photoSize);
        result = 31 * result + NumberUtils.hashLong(photoPresentationTimestampUs);
        result = 31 * result + NumberUtils.hashLong(videoStartPosition);
        result = 31 * result + NumberUtils.hashLong(videoSize);
        return result;
    }

    @Override
    public String toString() {
        return "Motion photo metadata: photoStartPosition=" + photoStartPosition + ", photoSize=" +
                photoSize + ", photoPresentationTimestampUs=" + photoPresentationTimestampUs +
                ", videoStartPosition=" + videoStartPosition + ", videoSize=" + videoSize;
    }
}
