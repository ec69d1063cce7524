/*
 * Fills CustomLabelSelectorActivity's annotated view fields from a root view and sets tv_tip's
 * click to call onAddLableClick; unbind clears those fields and removes the click listener. One
 * instance binds one target once: after unbind its target is null, so a second unbind throws.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.view.TitleBarView;

public class CustomLabelSelectorActivity_ViewBinding implements Unbinder {
  private CustomLabelSelectorActivity target;

  private View tvTipView;

  @UiThread
  public CustomLabelSelectorActivity_ViewBinding(CustomLabelSelectorActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomLabelSelectorActivity_ViewBinding(final CustomLabelSelectorActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onAddLableClick'");
    target.tvTip = Utils.castView(view, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // Kept so unbind can remove the click listener from the same view.
    tvTipView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive before the first one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddLableClick(clicked);
      }
    });
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.tb_view, "field 'titleBarView'", TitleBarView.class);
    target.tvExitEditMode = Utils.findRequiredViewAsType(source, R.id.tv_exitEditMode, "field 'tvExitEditMode'", TextView.class);
    target.pnlEditMode = Utils.findRequiredView(source, R.id.pnl_edit_mode, "field 'pnlEditMode'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomLabelSelectorActivity target = this.target;
    // Guards against a second unbind, since the target reference is dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTip = null;
    target.titleBarView = null;
    target.tvExitEditMode = null;
    target.pnlEditMode = null;

    // Removing the listener drops its reference to the target activity.
    tvTipView.setOnClickListener(null);
    tvTipView = null;
  }
}
