// Stand-in for Unity Ads' MainThreadRunner (the GMA adapter isn't served): posts to the main
// thread.
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
