/*
 * Turns two RxJava consumers into an Observer that can also be disposed: every call goes to an
 * inner LambdaObserver. Completion runs a no-op, so only values and errors reach the caller's
 * code.
 */
package observers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

/** An observer made of a value consumer and an error consumer; it is also a Disposable. */
public final class ConsumerPair implements Observer<Object>, Disposable {
    private final LambdaObserver<Object> observer;

    public ConsumerPair(Consumer onNext, Consumer onError) {
        // The empty action and empty consumer fill the completion and on-subscribe slots of
        // LambdaObserver with no-ops.
        observer = new LambdaObserver<Object>(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onNext(Object value) {
        observer.onNext(value);
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void onComplete() {
        observer.onComplete();
    }

    /**
     * Disposing cancels the upstream subscription the inner observer holds.
     */
    @Override
    public void dispose() {
        observer.dispose();
    }

    @Override
    public boolean isDisposed() {
        return observer.isDisposed();
    }
}
