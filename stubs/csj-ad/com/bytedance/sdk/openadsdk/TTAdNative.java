// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): the ad loader; there is no ad to serve, so every load fails.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    public static final int ERROR_NO_AD = 20001;

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    /** Reports onSplashLoadFail (no ad) on the main thread, so the app's own splash runs. */
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeoutMs) {
        // timeoutMs is ignored here and the failure is posted at once, whereas the CSJ SDK waits
        // up to timeoutMs for an ad to arrive.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onSplashLoadFail(new CSJAdError(ERROR_NO_AD, "no ad for code id " + (adSlot == null ? null : adSlot.getCodeId())));
        });
    }
}
