package f8;

/** A job that runs handlers when it completes. */
public interface m0_2 {
    Object z(Object handler);
}
