package app.dispatch;

import android.util.Log;

import android.os.Bundle;

import channel.BundleResult;
import channel.DataChannel;
import channel.ErrorListener;
import io.reactivex.functions.Consumer;

/** Takes the error of an Rx chain and logs it (kind 18); restores a DataChannel from a Bundle (kind 29). */
public final class ErrorConsumer implements Consumer<Object>, ErrorListener {
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object error) {
        Log.e("HW-SDK", "Rx chain failed", error instanceof Throwable ? (Throwable) error : null);
    }

    @Override
    public BundleResult fromBundle(Bundle bundle) {
        return new DataChannel(bundle);
    }
}
