// Stand-in for the SDK runtime's environment (outside code): events are logged, posts run on the main thread.
package com.android.common;

import android.os.Handler;
import android.os.Looper;

public class SdkEnv {
    public static void sendEvent(String event, Object data) {
        SdkLog.log("SdkEnv#event " + event + " " + data);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
