/*
 * Binds the permissions screen's two state labels and attaches debouncing click listeners to both
 * panels, each calling the activity's onClick with the clicked view. unbind nulls the labels,
 * removes both listeners and throws if called a second time.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AiProfActivity_ViewBinding implements Unbinder {
  private AiProfActivity target;

  private View pnlAiPermissionBpView;

  private View pnlAiPermissionNoteView;

  public AiProfActivity_ViewBinding(AiProfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AiProfActivity_ViewBinding(final AiProfActivity target, View source) {
    this.target = target;

    View view;
    target.tvAiPermissionBpState = Utils.findRequiredViewAsType(source, R.id.tv_ai_permission_bp_state, "field 'tvAiPermissionBpState'", TextView.class);
    target.tvAiPermissionNoteState = Utils.findRequiredViewAsType(source, R.id.tv_ai_permission_note_state, "field 'tvAiPermissionNoteState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pnl_ai_permission_bp, "method 'onClick'");
    // Panel references are kept only so unbind can detach their listeners; the activity has no
    // fields for them.
    pnlAiPermissionBpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pnl_ai_permission_note, "method 'onClick'");
    pnlAiPermissionNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AiProfActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAiPermissionBpState = null;
    target.tvAiPermissionNoteState = null;

    pnlAiPermissionBpView.setOnClickListener(null);
    pnlAiPermissionBpView = null;
    pnlAiPermissionNoteView.setOnClickListener(null);
    pnlAiPermissionNoteView = null;
  }
}
