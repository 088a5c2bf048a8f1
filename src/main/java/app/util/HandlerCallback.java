/*
 * Pairs a Handler with a BooleanCallback for the Callback contract, and declares no methods of its
 * own.
 */
package app.util;

import android.os.Handler;

import callbacks.Callback;

public final class HandlerCallback implements Callback {
    public final Handler handler;
    public final BooleanCallback callback;

    public HandlerCallback(Handler handler, BooleanCallback booleanCallback) {
        this.handler = handler;
        this.callback = booleanCallback;
    }
}
