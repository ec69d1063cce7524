/*
 * Connects the confirm button of DateTimePickerActivity111 to its onClick method. A click goes
 * through a debouncing listener to target.onClick. unbind removes that listener and drops both
 * references.
 */
package com.sm.healthkit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DateTimePickerActivity111_ViewBinding implements Unbinder {
  private DateTimePickerActivity111 target;

  private View view2131427437;

  public DateTimePickerActivity111_ViewBinding(DateTimePickerActivity111 target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DateTimePickerActivity111_ViewBinding(final DateTimePickerActivity111 target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when btn_confirm is missing from source. The string describes the
    // bound method for that error.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view2131427437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131427437.setOnClickListener(null);
    view2131427437 = null;
  }
}
