/*
 * Binds views from the FamilyAccountActivity layout into the activity's fields and routes clicks
 * on three buttons to its onClick through debouncing listeners. The constructor finds each view by
 * id and wires it. unbind reverses that work: it nulls the activity's fields and detaches the
 * listeners. It must be called at most once after construction.
 */
package com.sm.healthkit.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.healthkit.R;
import com.sm.view.TickerTextView;

public class FamilyAccountActivity_ViewBinding implements Unbinder {
  private FamilyAccountActivity target;

  private View btnConfirmView;

  private View btnCopyView;

  private View btnUpdatePasswordView;

  public FamilyAccountActivity_ViewBinding(FamilyAccountActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  public FamilyAccountActivity_ViewBinding(final FamilyAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or the view has the wrong type, so the
    // layout must contain every id bound here.
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    // Keeps the raw view so unbind can remove its listener even after the activity's field is
    // cleared.
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btnCopy' and method 'onClick'");
    target.btnCopy = Utils.castView(view, R.id.btn_copy, "field 'btnCopy'", TextView.class);
    btnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvWarmTips = Utils.findRequiredViewAsType(source, R.id.tv_tixing, "field 'tvWarmTips'", TextView.class);
    target.pnlMain = Utils.findRequiredView(source, R.id.pnl_main, "field 'pnlMain'");
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TickerTextView.class);
    // No field on the target holds this view; only its click is bound, so btnUpdatePasswordView is
    // the only reference used to detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_update_password, "method 'onClick'");
    btnUpdatePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FamilyAccountActivity target = this.target;
    // A second unbind call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPassword = null;
    target.btnConfirm = null;
    target.btnCopy = null;
    target.tvWarmTips = null;
    target.pnlMain = null;
    target.tvTip = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
    btnUpdatePasswordView.setOnClickListener(null);
    btnUpdatePasswordView = null;
  }
}
