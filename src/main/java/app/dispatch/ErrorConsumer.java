package app.dispatch;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** Takes the error of an Rx chain and logs it (kind 18). */
public final class ErrorConsumer implements Consumer<Object> {
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object error) {
        Log.e("HW-SDK", "Rx chain failed", error instanceof Throwable ? (Throwable) error : null);
    }
}
