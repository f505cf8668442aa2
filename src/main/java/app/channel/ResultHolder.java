package app.channel;

import java.util.List;

/** Holds the callback of a list query. */
public class ResultHolder {
    public Callback callback;

    /** Gets the list or the failure. */
    public interface Callback {
        void onError(Throwable error);

        void onResult(List list);
    }
}
