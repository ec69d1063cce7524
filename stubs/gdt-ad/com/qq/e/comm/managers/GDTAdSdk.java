// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): init/start without a network, serves no ad.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class GDTAdSdk {
    private static String appId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String id) {
        if (context == null) throw new IllegalArgumentException("context is required");
        appId = id;
    }

    /** Reports on the main thread: success after initWithoutStart with an app id, otherwise failure. */
    public static void start(OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (appId == null || appId.isEmpty()) listener.onStartFailed(new IllegalStateException("initWithoutStart has not been called with an app id"));
            else listener.onStartSuccess();
        });
    }
}
