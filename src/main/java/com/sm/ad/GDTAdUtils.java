/*
 * Connects the GDTAdSdk splash ad to the GeneralADUtils contract. initAd starts the SDK
 * asynchronously and records success or failure in the inherited init state. requestAD builds and
 * shows a splash ad only once that state is success, and turns the SDK's dismiss, no-ad, present
 * and click callbacks into listener events. getAdSettings supplies default settings when none were
 * set, so the app and slot ids are never read from a null object.
 */
package com.sm.ad;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.sm.logger.LogPrinter;
import com.sm.utils.GsonUtils;

public class GDTAdUtils extends GeneralADUtils{
    @Override
    public void initAd(Application application, AdSettings adSettings, ADInitListener initListener) {
        super.initAd(application,adSettings,initListener);
        // After a successful start, a later call returns here and does not start the SDK again.
        if (getInitState() == INIT_STATE_SUCCESS) return;
        // A null argument keeps the settings already held, or the defaults from getAdSettings.
        if (adSettings!=null) setAdSettings(adSettings);
        try {
            GDTAdSdk.initWithoutStart(application, getAdSettings().getAppId());
            // Success is only set once this callback fires, so requestAD calls made before then do
            // nothing.
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                    setInitState(INIT_STATE_SUCCESS);
                    if (initListener!=null) initListener.onInitEvent(true,null);
                }

                @Override
                public void onStartFailed(Exception e) {
                    setInitState(INIT_STATE_FAIL);
                    if (initListener!=null) initListener.onInitEvent(false,e);
                }
            });
        }catch (Exception e){
            // Synchronous exceptions from either SDK call take the same path as onStartFailed, so
            // the listener gets false with the exception.
            setInitState(INIT_STATE_FAIL);
            if (initListener!=null) initListener.onInitEvent(false,e);
        }
    }

    @Override
    public void requestAD(final Activity activity, ViewGroup container, ADReqeustListener adReqeustListener) {
        super.requestAD(activity,container,adReqeustListener);
        // Before the start succeeds, or after it fails, this method returns without building an ad
        // or sending an event itself.
        if (getInitState()!=INIT_STATE_SUCCESS) return;
        String posId = getAdSettings().getSlotId();
        LogPrinter.v(String.format("SlotID:%s",posId));
        SplashAD splashAD = new SplashAD(activity, posId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (adReqeustListener!=null) adReqeustListener.onAdRequestEvent(ADReqeustListener.AD_EVENT_CLOSED);
            }

            @Override
            public void onNoAD(AdError adError) {
                // Only a non-null error is logged, but the listener gets AD_EVENT_FAIL either way.
                if (adError!=null) LogPrinter.v2("fuck", "===================================", GsonUtils.toJson(adError));
                if (adReqeustListener!=null) adReqeustListener.onAdRequestEvent(ADReqeustListener.AD_EVENT_FAIL);
            }

            @Override
            public void onADPresent() {
                if (adReqeustListener!=null) adReqeustListener.onAdRequestEvent(ADReqeustListener.AD_EVENT_SHOW);
            }

            @Override
            public void onADClicked() {
                if (adReqeustListener!=null) adReqeustListener.onAdRequestEvent(ADReqeustListener.AD_EVENT_AD_CLICK);
            }

            @Override
            public void onADTick(long l) {
                // Tick, exposure and loaded callbacks are only logged, not forwarded to the
                // listener.
                LogPrinter.v("onADTick");
            }

            @Override
            public void onADExposure() {
                LogPrinter.v("onADExposure");
            }

            @Override
            public void onADLoaded(long l) {
                LogPrinter.v( "onADLoaded");
            }
        },0);
        splashAD.showAd(container);
    }

    @Override
    public AdSettings getAdSettings() {
        // The defaults are stored through the parent setter, so later calls return that same
        // object instead of creating a new one.
        if (super.getAdSettings()==null){
            super.setAdSettings(new AdSettings("gdt_kp","广点通-开屏","YOUR_GDT_APP_ID","YOUR_GDT_SLOT_ID"));
        }
        return super.getAdSettings();
    }
}
