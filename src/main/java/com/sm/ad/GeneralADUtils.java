/*
 * Base for ad providers, holding the settings and init state that subclasses share and defining
 * the listener contracts for init and ad events. Its initAd and requestAD bodies are empty, so a
 * subclass overrides them, calling super first. The two-argument initAd forwards null settings to
 * the three-argument form. The init state moves from not initialized to success or fail as the
 * subclass sets it.
 */
package com.sm.ad;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

public class GeneralADUtils {
    public static final int INIT_STATE_NOT_INITIALIZED = 0;
    public static final int INIT_STATE_SUCCESS = 1;
    public static final int INIT_STATE_FAIL = 2;
    AdSettings adSettings;
    /**
     * Holds one of the three INIT_STATE constants and starts as not initialized.
     */
    int initState = INIT_STATE_NOT_INITIALIZED;

    public void preInit(Application application){

    }

    public void initAd(Application application, ADInitListener adInitListener) {
        initAd(application,null,adInitListener);
    }
    public void initAd(Application application, AdSettings adSettings,ADInitListener adInitListener) {
    }

    public void requestAD(final Activity activity, final ViewGroup adContainerView, final ADReqeustListener adReqeustListener) {
    }

    public int getInitState() {
        return initState;
    }

    public void setInitState(int initState) {
        this.initState = initState;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing GeneralADUtils, as in outer.new
     * AdSettings(...) when built outside a subclass; the subclass passes appId to the SDK config
     * and slotId as the request's code id.
     */
    public class AdSettings {
        private String appId;
        private String slotId;
        private String id;
        private String name;

        public AdSettings(String id, String name, String appId, String slotId) {
            this.id = id;
            this.name = name;
            this.appId = appId;
            this.slotId = slotId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getSlotId() {
            return slotId;
        }

        public void setSlotId(String slotId) {
            this.slotId = slotId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setAdSettings(AdSettings adSettings) {
        this.adSettings = adSettings;
    }

    public interface ADReqeustListener {
        public static final int AD_EVENT_SHOW = 1;
        public static final int AD_EVENT_AD_CLICK = 2;
        public static final int AD_EVENT_CLOSED = 3;
        /**
         * Failure uses -1, keeping it apart from the positive event codes.
         */
        public static final int AD_EVENT_FAIL = -1;

        void onAdRequestEvent(int event);
    }

    public interface ADInitListener {
        /**
         * msg is null on success; on failure it may be a String or an exception, depending on
         * where the failure arose.
         */
        void onInitEvent(boolean isSuccess, Object msg);
    }
}
