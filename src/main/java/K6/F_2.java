package K6;

/**
 * No camera is running.
 */
public final class F_2 extends Exception {
}
