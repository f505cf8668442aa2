package app.channel;

/** Delivers camera results and errors to their callbacks. */
public class CameraCallbackHolder {
    public void deliverResult(Object value, app.results.ResultCallbackHolder callback) {
        callback.value = value;
    }

    public void deliverError(Object error, app.errors.ErrorCallbackHolder callback) {
        callback.error = error;
    }
}
