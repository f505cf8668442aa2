/*
 * Two plain media kinds, image and video, with no attached data.
 */
package app.picker;

public enum MediaKind {

    IMAGE,
    VIDEO,
}
