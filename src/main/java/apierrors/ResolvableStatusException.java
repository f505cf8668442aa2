package apierrors;

import com.google.android.gms.common.api.Status;

/** A failed API call that the user can resolve. */
public class ResolvableStatusException extends StatusException {
    public ResolvableStatusException(Status status) {
        super(status);
    }
}
