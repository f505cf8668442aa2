package com.huawei.hiresearch.common.aspect;

import android.content.Context;

/**
 * Base of the providers whose methods are signature-verified; keeps the context.
 */
public class SignatureVerify {
    protected final Context context;

    public SignatureVerify(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
