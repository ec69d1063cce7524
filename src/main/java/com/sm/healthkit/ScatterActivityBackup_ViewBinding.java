/*
 * Connects ScatterActivityBackup's view fields to the views of its layout, and disconnects them
 * again. The constructors look up each view by id under a root view and assign it to the matching
 * field; unbind nulls the same fields and drops the target.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.ScatterChart;
import com.sm.view.TickerTextView;

public class ScatterActivityBackup_ViewBinding implements Unbinder {
  private ScatterActivityBackup target;

  public ScatterActivityBackup_ViewBinding(ScatterActivityBackup target) {
    // With no root given, the activity window's decor view is the search root, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ScatterActivityBackup_ViewBinding(ScatterActivityBackup target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so
    // the layout must hold all ten views.
    target.mScatterChart = Utils.findRequiredViewAsType(source, R.id.mScatterChart, "field 'mScatterChart'", ScatterChart.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TickerTextView.class);
    target.tvg1c1 = Utils.findRequiredViewAsType(source, R.id.tv_g1_c1, "field 'tvg1c1'", TextView.class);
    target.tvg1c2 = Utils.findRequiredViewAsType(source, R.id.tv_g1_c2, "field 'tvg1c2'", TextView.class);
    target.tvg2c1 = Utils.findRequiredViewAsType(source, R.id.tv_g2_c1, "field 'tvg2c1'", TextView.class);
    target.tvg2c2 = Utils.findRequiredViewAsType(source, R.id.tv_g2_c2, "field 'tvg2c2'", TextView.class);
    target.tvg3c1 = Utils.findRequiredViewAsType(source, R.id.tv_g3_c1, "field 'tvg3c1'", TextView.class);
    target.tvg3c2 = Utils.findRequiredViewAsType(source, R.id.tv_g3_c2, "field 'tvg3c2'", TextView.class);
    target.tvg4c1 = Utils.findRequiredViewAsType(source, R.id.tv_g4_c1, "field 'tvg4c1'", TextView.class);
    target.tvg4c2 = Utils.findRequiredViewAsType(source, R.id.tv_g4_c2, "field 'tvg4c2'", TextView.class);
  }

  @Override
  public void unbind() {
    ScatterActivityBackup target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently nulling the
    // fields again.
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
  }
}
