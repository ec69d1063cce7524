/*
 * Connects DeviceActivity's brand and model fields and its confirm button to views found under a
 * root view. Clicks on confirm go through a debouncing listener to onConfirmClick. unbind clears
 * the fields and the listener, and a second call throws.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceActivity_ViewBinding implements Unbinder {
  private DeviceActivity target;

  /**
   * Kept so unbind can detach the click listener; the activity has no field for this button.
   */
  private View btnConfirmView;

  public DeviceActivity_ViewBinding(DeviceActivity target) {
    // Uses the window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceActivity_ViewBinding(final DeviceActivity target, View source) {
    this.target = target;

    // The description string is the text used in the exception thrown when the id is missing or
    // the view has the wrong type.
    target.edBrand = Utils.findRequiredViewAsType(source, R.id.ed_brand, "field 'edBrand'", EditText.class);
    target.edModel = Utils.findRequiredViewAsType(source, R.id.ed_model, "field 'edModel'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edBrand = null;
    target.edModel = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
