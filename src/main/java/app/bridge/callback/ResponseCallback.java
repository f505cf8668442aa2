/*
 * Handles SDK responses that are not returned to Flutter: onResponse only casts the payload by
 * kind and sends nothing.
 */
package app.bridge.callback;

import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;

/**
 * 结果回调
 */
 public final class ResponseCallback implements SensorProCallback {

    public final SensorProPlugin owner;

    public final int kind;

    public ResponseCallback(SensorProPlugin hwSDKPlugin, int callbackKind) {
        this.kind = callbackKind;
        this.owner = hwSDKPlugin;
    }

    @Override
    public final void onResponse(int code, Object response) {
        // 结果无需回传
        switch (kind) {
            // Kind 0 expects a byte array and every other kind a String; a payload of the wrong
            // type throws ClassCastException inside the callback.
            case 0:
                byte[] resultBytes = (byte[]) response;

                break;
            default:
                String resultText = (String) response;

                break;
        }
    }
}
