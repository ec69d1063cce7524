/*
 * Binds the chat screen's views to the activity's fields, looked up by id in the given root or in
 * the window's decor view. Clicks on the tip view go to the activity's onClick through a
 * debouncing listener. unbind clears those fields and the listener, and may run only once.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.view.TickerTextView;
import com.sm.view.TitleBarView;

public class AiChatActivity_ViewBinding implements Unbinder {
  private AiChatActivity target;

  private View tvTipView;

  public AiChatActivity_ViewBinding(AiChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AiChatActivity_ViewBinding(final AiChatActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onClick'");
    target.tvTip = Utils.castView(view, R.id.tv_tip, "field 'tvTip'", TickerTextView.class);
    // Kept so unbind can remove the click listener after the activity's field has been cleared.
    tvTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.tb_view, "field 'titleBarView'", TitleBarView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.edUserMessage = Utils.findRequiredViewAsType(source, R.id.ed_text, "field 'edUserMessage'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", TextView.class);
  }

  @Override
  public void unbind() {
    AiChatActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.titleBarView = null;
    target.mRecyclerView = null;
    target.edUserMessage = null;
    target.btnSend = null;

    tvTipView.setOnClickListener(null);
    tvTipView = null;
  }
}
