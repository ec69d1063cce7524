/*
 * Bridges calls from page JavaScript into native code. Each @JavascriptInterface method forwards
 * its string argument to the registered OnWebAppNativeEvent listener, and does nothing when no
 * listener is set. The listener and the held Activity can be replaced after construction through
 * the setters. onWebAppAlertEvent is a separate callback type that WebViewActionProcess uses to
 * report which alert button was pressed, passing BUTTON_OK or BUTTON_CANCEL as the which value.
 */
package com.sm.utils.webapp;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.kongzue.dialogx.dialogs.MessageDialog;

public class WebAppInterface  {

    private Activity context;
    private OnWebAppNativeEvent onWebAppNativeEvent;

    public WebAppInterface(Activity c, OnWebAppNativeEvent event) {
        this.setContext(c);
        this.setOnWebAppNativeEvent(event);
    }

    /**
     * WebView calls these methods on a background thread, not the UI thread, so a listener that
     * touches views has to post its work to the main thread.
     */
    @JavascriptInterface
    public void androidNativeAction(String action) {
        if(this.getOnWebAppNativeEvent()!=null) {
            this.getOnWebAppNativeEvent().androidNativeAction(action);
        }
    }

    @JavascriptInterface
    public void androidCloseAction(String action) {
        if(this.getOnWebAppNativeEvent()!=null) {
            this.getOnWebAppNativeEvent().androidCloseAction(action);
        }
    }

    @JavascriptInterface
    public void androidAlertAction(String action) {
        if(this.getOnWebAppNativeEvent()!=null) {
            this.getOnWebAppNativeEvent().androidAlertAction(action);
        }
    }


    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public OnWebAppNativeEvent getOnWebAppNativeEvent() {
        return onWebAppNativeEvent;
    }

    public void setOnWebAppNativeEvent(OnWebAppNativeEvent onWebAppNativeEvent) {
        this.onWebAppNativeEvent = onWebAppNativeEvent;
    }

    public interface OnWebAppNativeEvent {
        void androidNativeAction(String action);

        void androidCloseAction(String action);

        void androidAlertAction(String action);
    }

    public interface  onWebAppAlertEvent{
        public static final int BUTTON_CANCEL = 0;
        public static final  int BUTTON_OK = 1;
        /**
         * which is BUTTON_OK or BUTTON_CANCEL, and payload is the matching button payload taken
         * from the alert bundle.
         */
        void onButtonClick(MessageDialog dialog, int which, Object payload);
    }
}
