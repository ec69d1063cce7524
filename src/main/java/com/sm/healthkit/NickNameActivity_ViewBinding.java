/*
 * Binds NickNameActivity's nickname box and number label to its fields, and sends clicks on the
 * confirm button and the copy label to onViewsClick through debouncing listeners. The two
 * clickable views are kept so that unbind can detach their listeners. unbind also clears the
 * activity's fields and throws IllegalStateException on a second call.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NickNameActivity_ViewBinding implements Unbinder {
  private NickNameActivity target;

  private View btnConfirmView;

  private View tvCopyView;

  public NickNameActivity_ViewBinding(NickNameActivity target) {
    // Looks views up under the window's decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public NickNameActivity_ViewBinding(final NickNameActivity target, View source) {
    this.target = target;

    View view;
    target.edNickName = Utils.findRequiredViewAsType(source, R.id.ed_nickname, "field 'edNickName'", EditText.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewsClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewsClick'");
    tvCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NickNameActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edNickName = null;
    target.tvId = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
  }
}
