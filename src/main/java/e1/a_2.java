package e1;

/** A DRM error. */
public class a_2 extends Exception {
}
