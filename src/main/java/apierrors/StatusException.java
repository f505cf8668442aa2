package apierrors;

import com.google.android.gms.common.api.Status;

/** A failed API call and its status. */
public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.getStatusCode() + "");
        this.status = status;
    }
}
