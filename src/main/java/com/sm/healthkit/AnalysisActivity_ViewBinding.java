/*
 * Connects AnalysisActivity's eleven TextView fields to views in a layout by resource id, and
 * clears them again on unbind. The constructor does all the lookups at once. unbind nulls every
 * field and can only run once per binding.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AnalysisActivity_ViewBinding implements Unbinder {
  private AnalysisActivity target;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set when
   * this runs.
   */
  public AnalysisActivity_ViewBinding(AnalysisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnalysisActivity_ViewBinding(AnalysisActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name is used in that error message.
    target.tvDateRange = Utils.findRequiredViewAsType(source, R.id.tv_date_range, "field 'tvDateRange'", TextView.class);
    target.tvRecordCount = Utils.findRequiredViewAsType(source, R.id.tv_record_count, "field 'tvRecordCount'", TextView.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
    target.tvLevel0Sum = Utils.findRequiredViewAsType(source, R.id.tv_level0_sum, "field 'tvLevel0Sum'", TextView.class);
    target.tvLevel1Sum = Utils.findRequiredViewAsType(source, R.id.tv_level1_sum, "field 'tvLevel1Sum'", TextView.class);
    target.tvLevel2Sum = Utils.findRequiredViewAsType(source, R.id.tv_level2_sum, "field 'tvLevel2Sum'", TextView.class);
    target.tvLevel3Sum = Utils.findRequiredViewAsType(source, R.id.tv_level3_sum, "field 'tvLevel3Sum'", TextView.class);
    target.tvLevel0Percent = Utils.findRequiredViewAsType(source, R.id.tv_level0_percent, "field 'tvLevel0Percent'", TextView.class);
    target.tvLevel1Percent = Utils.findRequiredViewAsType(source, R.id.tv_level1_percent, "field 'tvLevel1Percent'", TextView.class);
    target.tvLevel2Percent = Utils.findRequiredViewAsType(source, R.id.tv_level2_percent, "field 'tvLevel2Percent'", TextView.class);
    target.tvLevel3Percent = Utils.findRequiredViewAsType(source, R.id.tv_level3_percent, "field 'tvLevel3Percent'", TextView.class);
  }

  @Override
  public void unbind() {
    AnalysisActivity target = this.target;
    // A second unbind fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.tvDateRange = null;
    target.tvRecordCount = null;
    target.tvReport = null;
    target.tvLevel0Sum = null;
    target.tvLevel1Sum = null;
    target.tvLevel2Sum = null;
    target.tvLevel3Sum = null;
    target.tvLevel0Percent = null;
    target.tvLevel1Percent = null;
    target.tvLevel2Percent = null;
    target.tvLevel3Percent = null;
  }
}
