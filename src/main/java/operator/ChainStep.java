/*
 * An Observable that, for each subscriber, wraps the source and subscribes the observer through
 * onErrorResumeNext, so an error from the source switches the stream to the source the handler
 * builds from that error.
 */
package operator;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

/**
 * RxJava's onErrorResumeNext step: emits the source, or on error the source the handler returns.
 */
public class ChainStep extends Observable<Object> {
    private final ObservableSource<?> source;

    private final Function<Throwable, ? extends ObservableSource<?>> onError;

    public ChainStep(ObservableSource<?> source, Function<Throwable, ? extends ObservableSource<?>> onError,
        int kind) {
        this.source = source;
        this.onError = onError;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void subscribeActual(Observer<? super Object> observer) {
        // Each subscription builds a fresh chain, so the source is subscribed anew per observer;
        // the casts are unchecked, so the handler must return sources of compatible items.
        Observable.wrap((ObservableSource<Object>) source)
            .onErrorResumeNext((Function<Throwable, ObservableSource<Object>>) (Function) onError)
            .subscribe(observer);
    }
}
