package app.webview;

import kotlin.jvm.functions.Function1;

/**
 * A call to Dart and its callback (r).
 */
public final class f_2 {
    public final Function1<Object, Object> r;

    public f_2(Function1<Object, Object> r) {
        this.r = r;
    }
}
