package errors;

/** Told of a location error. */
public interface ErrorCallback {
    void onError(ErrorCode code);
}
