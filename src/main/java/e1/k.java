package e1;

/** Expired DRM keys. */
public class k extends Exception {
}
