/*
 * Loads and shows a full-screen splash ad through TTAdSdk, building on the shared init state and
 * settings held by GeneralADUtils. initAd starts the SDK once and records success or failure in
 * the inherited init state. requestAD goes ahead only once that state is success. It sizes the
 * request from the container and uses the configured slot id. Only an ad that finishes rendering
 * is stored and added to the container, and its show, click and close events reach the caller's
 * listener as integer event codes.
 */
package com.sm.ad;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sm.logger.LogPrinter;
import com.sm.utils.UIUtils;

public class CSJAdUtils extends GeneralADUtils {
    /**
     * Last ad that finished rendering; each successful render overwrites it.
     */
    CSJSplashAd csjSplashAd;

    @Override
    public void initAd(Application application, AdSettings adSettings, ADInitListener adInitListener) {
        super.initAd(application, adSettings, adInitListener);
        // Once a start has succeeded, later calls return here without calling the listener again,
        // while a failed state lets the caller retry.
        if (getInitState() == INIT_STATE_SUCCESS) return;
        // The two-argument initAd passes null, so existing settings are kept, or the defaults from
        // getAdSettings are used.
        if (adSettings != null) setAdSettings(adSettings);
        try {
            TTAdSdk.init(application,
                    new TTAdConfig.Builder()
                            .appId(getAdSettings().getAppId())
                            .debug(false)
                            .build());
            // The outcome arrives through this callback, so the init state keeps its previous
            // value until success or fail runs.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    setInitState(INIT_STATE_SUCCESS);
                    if (adInitListener != null) {
                        adInitListener.onInitEvent(true, null);
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    setInitState(INIT_STATE_FAIL);
                    if (adInitListener != null) {
                        adInitListener.onInitEvent(false, String.format("初始化失败 CODE:%d MSG:%s", code, msg));
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous exception from init or start is passed as the message object itself,
            // so listeners may receive either a String or an Exception as msg.
            setInitState(INIT_STATE_FAIL);
            if (adInitListener != null) {
                adInitListener.onInitEvent(false, e);
            }
        }
    }

    @Override
    public void requestAD(final Activity activity, final ViewGroup adContainerView, final ADReqeustListener adReqeustListener) {
        super.requestAD(activity, adContainerView, adReqeustListener);
        // Without a successful init the request ends here and the listener gets no event at all.
        if (getInitState() != INIT_STATE_SUCCESS) return;

        LogPrinter.v(String.format("容器尺寸 w：%d h:%d", adContainerView.getWidth(), adContainerView.getHeight()));
        // The container's pixel size becomes the accepted image size; before layout both values
        // are 0, so the container should be measured before requesting.
        int w = adContainerView.getWidth(), h = adContainerView.getHeight();
        UIUtils.getScreenWidthDp(activity);
        UIUtils.getScreenHeightInPx(activity);
        String codeId = getAdSettings().getSlotId();
        //step3:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //step4:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(w, h)
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Only a rendered ad is shown, since load success below just logs, so the view is
            // added after rendering completes.
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                setCsjSplashAd(ad);
                //执行显示splashaAd
                showSplashAd(getCsjSplashAd(), adContainerView, adReqeustListener);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                LogPrinter.v("onSplashLoadSuccess");
            }

            // Load failure and render failure both map to the same AD_EVENT_FAIL code, and the
            // error details are not passed on.
            @Override
            public void onSplashLoadFail(CSJAdError error) {
                if (adReqeustListener != null) {
                    adReqeustListener.onAdRequestEvent(ADReqeustListener.AD_EVENT_FAIL);
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                if (adReqeustListener != null) {
                    adReqeustListener.onAdRequestEvent(ADReqeustListener.AD_EVENT_FAIL);
                }
            }
        }, 3500);
    }

    /**
     * Attaches the event listener before adding the ad's view to the container; show, click and
     * close each map to one ADReqeustListener code, and the close type is ignored.
     */
    private void showSplashAd(CSJSplashAd csjSplashAd, ViewGroup adContainerView, final ADReqeustListener adReqeustListener) {
        //设置SplashView的交互监听器
        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                LogPrinter.v(String.format("==============onSplashAdShow..."));
                if (adReqeustListener != null) adReqeustListener.onAdRequestEvent(ADReqeustListener.AD_EVENT_SHOW);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                LogPrinter.v(String.format("==============onSplashAdClick..."));
                if (adReqeustListener != null)
                    adReqeustListener.onAdRequestEvent(ADReqeustListener.AD_EVENT_AD_CLICK);
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closetype) {
                LogPrinter.v(String.format("==============onSplashAdClose..."));
                if (adReqeustListener != null)
                    adReqeustListener.onAdRequestEvent(ADReqeustListener.AD_EVENT_CLOSED);
            }
        });
        //把SplashView 添加到ViewGroup中
        adContainerView.addView(csjSplashAd.getSplashView());
    }

    public CSJSplashAd getCsjSplashAd() {
        return csjSplashAd;
    }

    public void setCsjSplashAd(CSJSplashAd csjSplashAd) {
        this.csjSplashAd = csjSplashAd;
    }

    /**
     * On first access with no settings set, creates a default settings object and stores it for
     * reuse, so initAd and requestAD always read app and slot ids from a non-null object.
     */
    @Override
    public AdSettings getAdSettings() {
        if (super.getAdSettings() == null) {
            super.setAdSettings(new AdSettings("csj_kp", "穿山甲-开屏", "YOUR_APP_ID", "YOUR_SLOT_ID"));
        }
        return super.getAdSettings();
    }
}
