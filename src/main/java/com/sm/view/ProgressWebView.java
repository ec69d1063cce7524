/*
 * WebView with a thin progress bar laid over its top and callbacks for reaching the top or end of
 * the page. The constructor adds the bar as a child and installs the inner WebChromeClient, whose
 * progress updates drive changeProgress. Below 100 the bar shows (if enabled) and advances; at 100
 * it hides and OnWebViewProcessListener is told the page loaded. Titles are forwarded to an
 * optional observer client, and onScrollChanged keeps the bar pinned to the visible top while
 * sorting each scroll into end, top or other.
 */
package com.sm.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.sm.healthkit.R;

/**
 * 带进度条的WebView
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Absolute params put the bar at (0, 0), full width and 8 px tall, in the WebView's own
        // coordinate space.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8, 0, 0));
        Drawable drawable = context.getResources().getDrawable(R.drawable.lyr_progressbar);
        progressbar.setProgressDrawable(drawable);
        addView(progressbar);

        // Progress reaches changeProgress only through this client; installing another with
        // setWebChromeClient stops the bar from updating. Only titles are passed on to the
        // observer client.
        setWebChromeClient(new WebChromeClient());
    }

    private OnWebViewScrollChanged onWebViewScrollChanged;
    private OnWebViewProcessListener onWebViewProcessListener;
    private android.webkit.WebChromeClient observerWebChromeClient;
    /**
     * Read on each progress update, so a change takes effect at the next update.
     */
    private boolean enableProgressBar = true;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moving the bar to the new scroll offset keeps it at the top of the visible area instead
        // of scrolling away with the content.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        // Content height is scaled to pixels and compared with the bottom of the viewport, within
        // 10 px. Example: height 1000 at scale 2 is 2000; an 800 px view scrolled to 1195 reaches
        // 1995, so onPageEnd fires.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) <= 10) {
            if(getOnWebViewScrollChanged() != null) {
                getOnWebViewScrollChanged().onPageEnd(l, t, oldl, oldt);
            }
        } else if (getScrollY() == 0) {
            if(getOnWebViewScrollChanged() != null) {
                getOnWebViewScrollChanged().onPageTop(l, t, oldl, oldt);
            }
        } else {
            if(getOnWebViewScrollChanged() != null) {
                getOnWebViewScrollChanged().onScrollChanged(l, t, oldl, oldt);
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            changeProgress(view, newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if(getObserverWebChromeClient() != null) {
                getObserverWebChromeClient().onReceivedTitle(view, title);
            }
        }
    }

    public android.webkit.WebChromeClient getObserverWebChromeClient() {
        return observerWebChromeClient;
    }

    public void setObserverWebChromeClient(android.webkit.WebChromeClient observerWebChromeClient) {
        this.observerWebChromeClient = observerWebChromeClient;
    }

    public interface OnWebViewProcessListener {
        public void onPageLoaded();
    }

    public void changeProgress(WebView webView, int progress) {
        // Reaching 100 hides the bar and notifies the listener regardless of enableProgressBar.
        if (progress == 100) {
            progressbar.setVisibility(GONE);
            if(getOnWebViewProcessListener() != null) {
                onWebViewProcessListener.onPageLoaded();
            }
        } else {
            // With the bar disabled it is forced hidden on every update below 100, though its
            // progress value is still set.
            if(isEnableProgressBar()) {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
            } else {
                progressbar.setVisibility(GONE);
            }
            progressbar.setProgress(progress);
        }
    }

    public OnWebViewScrollChanged getOnWebViewScrollChanged() {
        return onWebViewScrollChanged;
    }

    public void setOnWebViewScrollChanged(OnWebViewScrollChanged onWebViewScrollChanged) {
        this.onWebViewScrollChanged = onWebViewScrollChanged;
    }

    public OnWebViewProcessListener getOnWebViewProcessListener() {
        return onWebViewProcessListener;
    }

    public void setOnWebViewProcessListener(OnWebViewProcessListener onWebViewProcessListener) {
        this.onWebViewProcessListener = onWebViewProcessListener;
    }

    public boolean isEnableProgressBar() {
        return enableProgressBar;
    }

    public void setEnableProgressBar(boolean enableProgressBar) {
        this.enableProgressBar = enableProgressBar;
    }

    public interface OnWebViewScrollChanged {

        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
