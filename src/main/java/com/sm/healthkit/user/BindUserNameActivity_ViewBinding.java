/*
 * Connects BindUserNameActivity's fields and click handler to its layout in the ButterKnife style.
 * The constructor looks up each required view in the source hierarchy, stores it on the activity,
 * and installs debouncing listeners that forward clicks to the activity's onClick. unbind reverses
 * this by clearing the fields and listeners, and it may run only once. It must be built after the
 * activity has set its content view, or the required lookups fail.
 */
package com.sm.healthkit.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.healthkit.R;

public class BindUserNameActivity_ViewBinding implements Unbinder {
  private BindUserNameActivity target;

  private View viewPasswordVisiable;

  private View viewConfirm;

  public BindUserNameActivity_ViewBinding(BindUserNameActivity target) {
    // With no explicit source, lookups search the window's decor view, which covers the whole
    // content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public BindUserNameActivity_ViewBinding(final BindUserNameActivity target, View source) {
    this.target = target;

    View view;
    target.edUserName = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'edUserName'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", EditText.class);
    // The icon is both a bound field and a click target, so it is looked up once, cast, and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.iv_password_visiable, "field 'ivPasswordVisiable' and method 'onClick'");
    target.ivPasswordVisiable = Utils.castView(view, R.id.iv_password_visiable, "field 'ivPasswordVisiable'", ImageView.class);
    viewPasswordVisiable = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm button has no field on the activity. Only its view is kept, so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindUserNameActivity target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws instead of
    // running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edUserName = null;
    target.edPassword = null;
    target.ivPasswordVisiable = null;

    viewPasswordVisiable.setOnClickListener(null);
    viewPasswordVisiable = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
