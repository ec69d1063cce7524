// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): a splash ad request; there is no ad to serve, so showAd reports onNoAD.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final int ERROR_NO_AD = 5004;
    private final String posId;
    private final SplashADListener listener;

    /**
     * Only posId and listener are kept; context and fetchDelay have no effect here, while the SDK
     * uses fetchDelay as the time allowed to fetch the ad.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNoAD(new AdError(ERROR_NO_AD, "no ad for pos id " + posId));
        });
    }
}
