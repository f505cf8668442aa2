/*
 * Holds an optional maximum video duration in seconds. equals, hashCode and toString all rest on
 * that one Long, which may be null.
 */
package app.picker;

import app.parse.ObjectUtils;

/**
 * Options for video picking.
 *
 * @property maxDurationSeconds Max video duration in seconds.
 */
public final class VideoSelectionOptions {

  public final Long maxDurationSeconds;

  public VideoSelectionOptions(Long maxDurationSeconds) {
        this.maxDurationSeconds = maxDurationSeconds;
    }

  @Override
  public boolean equals(Object other) {
    // The exact-class check also rejects null before the identity shortcut.
    if (other == null || !other.getClass().equals(VideoSelectionOptions.class))
      return false;
    if (this == other)
        return true;
    final VideoSelectionOptions thatObj = (VideoSelectionOptions)other;
    return
      ObjectUtils.equal( this.maxDurationSeconds, thatObj.maxDurationSeconds );

  }

  @Override
  public int hashCode() {
    // Gives 31 * classHash + hash(maxDurationSeconds), so options with the same duration hash
    // alike.
    int result = VideoSelectionOptions.class.hashCode();
    result = 31 * result + ObjectUtils.hash( this.maxDurationSeconds );
    return result;
  }

  @Override
  public String toString() {
    // A 30-second limit prints as VideoSelectionOptions(maxDurationSeconds=30); with no limit,
    // null is printed in its place.
    return                "VideoSelectionOptions("
                          + "maxDurationSeconds=" + this.maxDurationSeconds
                          + ')'
    ;
  }
}
