/*
 * Binds NoteActivity's views from a tree and later releases them. The tip view is found once,
 * stored both as the typed field and as a plain View, and given a debounced listener that forwards
 * to onClick. unbind clears the fields and then detaches that listener through the kept View.
 */
package com.sm.healthkit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.view.TickerTextView;
import com.sm.view.TitleBarView;

/**
 * Binds NoteActivity's grid, ticker tip and title bar. The tip is also the "new note" button, so
 * its one view serves both the field and onClick.
 */
public class NoteActivity_ViewBinding implements Unbinder {
  private NoteActivity target;

  private View tvTipView;

  public NoteActivity_ViewBinding(NoteActivity target) {
    // Lookups start from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public NoteActivity_ViewBinding(final NoteActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    // findRequiredView checks only that the id exists, and castView then checks the type. One
    // lookup therefore serves both the field and the click.
    view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onClick'");
    target.tvTip = Utils.castView(view, R.id.tv_tip, "field 'tvTip'", TickerTextView.class);
    // The plain reference is kept so unbind can still remove the listener after the activity's
    // field is cleared.
    tvTipView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so one quick
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.tb_view, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  public void unbind() {
    NoteActivity target = this.target;
    // Unbinding twice throws; the target is cleared before the fields and listener are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvTip = null;
    target.titleBarView = null;

    tvTipView.setOnClickListener(null);
    tvTipView = null;
  }
}
