/*
 * Wires a ScatterActivity to its layout. The constructor looks up the scatter chart, the ticker
 * tip and eight g/c text views in the source view and stores them on the activity. It then
 * attaches click listeners to four controls, and all four forward to the activity's onViewsClick
 * with the tapped view, so onViewsClick must tell them apart by id. unbind undoes this work
 * exactly once: it nulls the activity's fields, detaches the listeners and drops its own
 * references, and a second call throws.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.view.MyScatterChart;
import com.sm.view.TickerTextView;

public class ScatterActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards; that null is how unbind detects a repeated call.
   */
  private ScatterActivity target;

  /**
   * Clickable views are kept here rather than on the activity, only so unbind can remove their
   * listeners.
   */
  private View btnPreView;

  private View btnNextView;

  private View btnDateView;

  private View pnlAbcView;

  /**
   * Searches the whole window through its decor view, so the content view must already be set or
   * the required lookups fail.
   */
  public ScatterActivity_ViewBinding(ScatterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScatterActivity_ViewBinding(final ScatterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // string names the field in that error.
    target.mScatterChart = Utils.findRequiredViewAsType(source, R.id.mScatterChart, "field 'mScatterChart'", MyScatterChart.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TickerTextView.class);
    target.tvg1c1 = Utils.findRequiredViewAsType(source, R.id.tv_g1_c1, "field 'tvg1c1'", TextView.class);
    target.tvg1c2 = Utils.findRequiredViewAsType(source, R.id.tv_g1_c2, "field 'tvg1c2'", TextView.class);
    target.tvg2c1 = Utils.findRequiredViewAsType(source, R.id.tv_g2_c1, "field 'tvg2c1'", TextView.class);
    target.tvg2c2 = Utils.findRequiredViewAsType(source, R.id.tv_g2_c2, "field 'tvg2c2'", TextView.class);
    target.tvg3c1 = Utils.findRequiredViewAsType(source, R.id.tv_g3_c1, "field 'tvg3c1'", TextView.class);
    target.tvg3c2 = Utils.findRequiredViewAsType(source, R.id.tv_g3_c2, "field 'tvg3c2'", TextView.class);
    target.tvg4c1 = Utils.findRequiredViewAsType(source, R.id.tv_g4_c1, "field 'tvg4c1'", TextView.class);
    target.tvg4c2 = Utils.findRequiredViewAsType(source, R.id.tv_g4_c2, "field 'tvg4c2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pre, "method 'onViewsClick'");
    btnPreView = view;
    // The debouncing listener drops a click that arrives before the previous one has been released
    // on the main thread, so a double tap runs onViewsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewsClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_date, "method 'onViewsClick'");
    btnDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pnl_abc, "method 'onViewsClick'");
    pnlAbcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScatterActivity target = this.target;
    // Clearing target first makes this method single-use: a second call throws instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScatterChart = null;
    target.tvTip = null;
    target.tvg1c1 = null;
    target.tvg1c2 = null;
    target.tvg2c1 = null;
    target.tvg2c2 = null;
    target.tvg3c1 = null;
    target.tvg3c2 = null;
    target.tvg4c1 = null;
    target.tvg4c2 = null;

    // Listeners are removed explicitly because each anonymous listener holds the activity through
    // target.
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnDateView.setOnClickListener(null);
    btnDateView = null;
    pnlAbcView.setOnClickListener(null);
    pnlAbcView = null;
  }
}
