package errors;

/** Location errors. */
public enum ErrorCode {
    locationServicesDisabled
}
