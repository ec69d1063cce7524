/*
 * Connects BenchmarkActivity's six EditTexts and its MyCheckBox by resource id, and routes
 * confirm-button clicks to onConfirmClick. The click goes through a DebouncingOnClickListener,
 * which drops rapid repeat clicks before they reach the activity. unbind clears the fields and
 * detaches the button's listener, and throws if called twice.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.view.MyCheckBox;

public class BenchmarkActivity_ViewBinding implements Unbinder {
  private BenchmarkActivity target;

  /**
   * Keeps the confirm button so unbind can remove its click listener.
   */
  private View view2131427440;

  /**
   * Searches from the window's decor view, so the layout must already be set.
   */
  public BenchmarkActivity_ViewBinding(BenchmarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BenchmarkActivity_ViewBinding(final BenchmarkActivity target, View source) {
    this.target = target;

    View view;
    target.edHighMax = Utils.findRequiredViewAsType(source, R.id.ed_high_max, "field 'edHighMax'", EditText.class);
    target.edLowMax = Utils.findRequiredViewAsType(source, R.id.ed_low_max, "field 'edLowMax'", EditText.class);
    target.edHeartMax = Utils.findRequiredViewAsType(source, R.id.ed_hearts_max, "field 'edHeartMax'", EditText.class);
    target.edHighMin = Utils.findRequiredViewAsType(source, R.id.ed_high_min, "field 'edHighMin'", EditText.class);
    target.edLowMin = Utils.findRequiredViewAsType(source, R.id.ed_low_min, "field 'edLowMin'", EditText.class);
    target.edHeartMin = Utils.findRequiredViewAsType(source, R.id.ed_hearts_min, "field 'edHeartMin'", EditText.class);
    target.myCheckBox = Utils.findRequiredViewAsType(source, R.id.chk_agreed, "field 'myCheckBox'", MyCheckBox.class);
    // Throws if the button is missing. The quoted method name appears in that error.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmClick'");
    view2131427440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BenchmarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so a repeat unbind hits the check above.
    this.target = null;

    target.edHighMax = null;
    target.edLowMax = null;
    target.edHeartMax = null;
    target.edHighMin = null;
    target.edLowMin = null;
    target.edHeartMin = null;
    target.myCheckBox = null;

    // Detaching the listener stops later clicks from calling into an unbound activity.
    view2131427440.setOnClickListener(null);
    view2131427440 = null;
  }
}
