// Stand-in for the SDK runtime's log (outside code): writes to android.util.Log, tag "Sdk".
package com.android.common;

import android.util.Log;

public class SdkLog {
    public static void log(String message) {
        Log.d("Sdk", message);
    }

    public static void logT(Throwable throwable) {
        Log.w("Sdk", throwable);
    }
}
