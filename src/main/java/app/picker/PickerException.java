package app.picker;

/**
 * Helper class to represent various exceptions raised during picking.
 */
public final class PickerException extends RuntimeException {

    public final String code;

    public final String message;

    /**
     * Overridden because the super constructor gets no message. Without this, getMessage would
     * return null.
     */
    @Override
    public String getMessage() {
        return this.message;
    }

    public PickerException(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
