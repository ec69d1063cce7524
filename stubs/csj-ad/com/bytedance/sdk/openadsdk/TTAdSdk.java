// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): init/start without a network, serves no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static TTAdManager manager;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null) throw new IllegalArgumentException("context and config are required");
        config = adConfig;
        manager = new TTAdManager();
    }

    /** Reports on the main thread: success after init with an app id, otherwise fail. */
    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (config == null) callback.fail(4000, "init has not been called");
            else if (config.getAppId() == null || config.getAppId().isEmpty()) callback.fail(4001, "appId is empty");
            else callback.success();
        });
    }

    public static TTAdManager getAdManager() {
        if (manager == null) manager = new TTAdManager();
        return manager;
    }
}
