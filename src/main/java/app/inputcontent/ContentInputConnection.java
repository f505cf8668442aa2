/*
 * Wraps an InputConnection so that each IME content commit is first offered to a TaggedCallback,
 * and reaches the wrapped connection only when the callback returns false.
 */
package app.inputcontent;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final TaggedCallback handler;

    public ContentInputConnection(InputConnection inputConnection, TaggedCallback handler) {
        super(inputConnection, false);
        this.handler = handler;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        // On null input or below API 25 the callback receives null; otherwise the platform info is
        // adapted through InputContentInfoImpl.
        j_2 contentInfo = (inputContentInfo == null || Build.VERSION.SDK_INT < 25) ? null : new j_2(new InputContentInfoImpl(inputContentInfo), 0);
        TaggedCallback callback = this.handler;
        if (callback.commitContent(contentInfo, flags, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, bundle);
    }
}
