/*
 * Assigns MulitMeterActivity's view fields from a view tree and clears them again. Construction
 * looks up every view at once and fails on the first id that is missing or has the wrong type.
 * unbind then nulls the same fields and forgets the activity, so each must run once, in that
 * order.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the three input fields, the pad's unit and action labels, the list and the empty tip of
 * MulitMeterActivity. The pad keys are wired from the layout (onInputPadClick), so no listeners
 * are set here.
 */
public class MulitMeterActivity_ViewBinding implements Unbinder {
  private MulitMeterActivity target;

  public MulitMeterActivity_ViewBinding(MulitMeterActivity target) {
    // The one-argument form searches the whole window, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MulitMeterActivity_ViewBinding(MulitMeterActivity target, View source) {
    this.target = target;

    target.edHigh = Utils.findRequiredViewAsType(source, R.id.ed_high, "field 'edHigh'", EditText.class);
    target.edLow = Utils.findRequiredViewAsType(source, R.id.ed_low, "field 'edLow'", EditText.class);
    // The id ed_hearts backs the field edHeart. The quoted description only appears in the error
    // thrown when the view is missing.
    target.edHeart = Utils.findRequiredViewAsType(source, R.id.ed_hearts, "field 'edHeart'", EditText.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.tvMulitMeterTip = Utils.findRequiredViewAsType(source, R.id.tv_mulit_tip, "field 'tvMulitMeterTip'", TextView.class);
  }

  @Override
  public void unbind() {
    MulitMeterActivity target = this.target;
    // unbind() may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.edHigh = null;
    target.edLow = null;
    target.edHeart = null;
    target.tvUnit = null;
    target.tvNext = null;
    target.listView = null;
    target.tvMulitMeterTip = null;
  }
}
