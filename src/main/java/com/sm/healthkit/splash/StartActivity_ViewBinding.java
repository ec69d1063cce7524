/*
 * Binds each annotated field of `StartActivity` to its view by resource id, and `unbind` sets all
 * of them back to null.
 */
package com.sm.healthkit.splash;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.healthkit.R;
import com.sm.view.TickerTextView;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  public StartActivity_ViewBinding(StartActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type; the string names the field in
    // that error.
    target.tickerTextView = Utils.findRequiredViewAsType(source, R.id.ttv, "field 'tickerTextView'", TickerTextView.class);
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.pnl_ad, "field 'mSplashContainer'", RelativeLayout.class);
    target.pnlBottom = Utils.findRequiredView(source, R.id.pnl_bottom, "field 'pnlBottom'");
    target.pnlDefaultSplash = Utils.findRequiredView(source, R.id.pnl_mid, "field 'pnlDefaultSplash'");
    target.tvDebugInfo = Utils.findRequiredViewAsType(source, R.id.tv_debug_info, "field 'tvDebugInfo'", TextView.class);
    target.tvCopyingRightInfo = Utils.findRequiredViewAsType(source, R.id.bottomText, "field 'tvCopyingRightInfo'", TextView.class);
    target.pnlHealthTips = Utils.findRequiredView(source, R.id.pnl_warm_tips, "field 'pnlHealthTips'");
    target.tvHealthTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvHealthTips'", TextView.class);
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // Unbinding twice throws, because `target` is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tickerTextView = null;
    target.mSplashContainer = null;
    target.pnlBottom = null;
    target.pnlDefaultSplash = null;
    target.tvDebugInfo = null;
    target.tvCopyingRightInfo = null;
    target.pnlHealthTips = null;
    target.tvHealthTips = null;
  }
}
