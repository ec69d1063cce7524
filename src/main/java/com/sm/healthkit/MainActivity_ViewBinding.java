/*
 * Connects a MainActivity's views to its fields and click handlers, and undoes that connection.
 * The two-argument constructor looks up each required view in source by id. It stores typed views
 * in the activity's fields and attaches debouncing click listeners that call the activity's
 * onClick or testButtonClick. Every view given a listener is also kept in a private field, so
 * unbind can detach the listener later. unbind works only once; a second call throws
 * IllegalStateException.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.view.TitleBarView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a cleared binding is recognised.
   */
  private MainActivity target;

  /**
   * Each View field below holds a click target so unbind can remove its listener; the menu and ib
   * views are not stored on the activity at all.
   */
  private View tvTipView;

  private View btnTestView;

  private View pnlAskAiView;

  private View menuAddView;

  private View menuNoteView;

  private View menuSettingsView;

  private View ibDbView;

  private View ibScatterView;

  private View btnTest2View;

  public MainActivity_ViewBinding(MainActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming this field if the id is absent or the
    // view has another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    // tv_tip is both a field and a click target, so it is looked up once, cast for the field and
    // kept in tvTipView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onClick'");
    target.tvTip = Utils.castView(view, R.id.tv_tip, "field 'tvTip'", TextView.class);
    tvTipView = view;
    // The debouncing listener filters rapid repeat clicks before doClick forwards the clicked view
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvScrollTip = Utils.findRequiredViewAsType(source, R.id.tv_scroll_tip, "field 'tvScrollTip'", TextView.class);
    // pnlHeader is stored as a plain View, so no cast is needed.
    target.pnlHeader = Utils.findRequiredView(source, R.id.pnl_header, "field 'pnlHeader'");
    view = Utils.findRequiredView(source, R.id.btn_test, "field 'btnTest' and method 'testButtonClick'");
    target.btnTest = Utils.castView(view, R.id.btn_test, "field 'btnTest'", Button.class);
    btnTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testButtonClick(p0);
      }
    });
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.tb_view, "field 'titleBarView'", TitleBarView.class);
    view = Utils.findRequiredView(source, R.id.pnl_ask_ai, "field 'pnlAskAi' and method 'onClick'");
    target.pnlAskAi = view;
    pnlAskAiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The menu items are bound only for clicks; the activity keeps no field for them, so onClick
    // must tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.menu_add, "method 'onClick'");
    menuAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_note, "method 'onClick'");
    menuNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_settings, "method 'onClick'");
    menuSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_db, "method 'onClick'");
    ibDbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_scatter, "method 'onClick'");
    ibScatterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Shares testButtonClick with btn_test, so the handler receives either button.
    view = Utils.findRequiredView(source, R.id.btn_test_2, "method 'testButtonClick'");
    btnTest2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared first, so a second unbind hits the
    // null check and throws.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its bound views.
    target.listView = null;
    target.tvTip = null;
    target.tvScrollTip = null;
    target.pnlHeader = null;
    target.btnTest = null;
    target.titleBarView = null;
    target.pnlAskAi = null;

    // Each listener is removed before its view reference is dropped, so the view no longer calls
    // into the activity.
    tvTipView.setOnClickListener(null);
    tvTipView = null;
    btnTestView.setOnClickListener(null);
    btnTestView = null;
    pnlAskAiView.setOnClickListener(null);
    pnlAskAiView = null;
    menuAddView.setOnClickListener(null);
    menuAddView = null;
    menuNoteView.setOnClickListener(null);
    menuNoteView = null;
    menuSettingsView.setOnClickListener(null);
    menuSettingsView = null;
    ibDbView.setOnClickListener(null);
    ibDbView = null;
    ibScatterView.setOnClickListener(null);
    ibScatterView = null;
    btnTest2View.setOnClickListener(null);
    btnTest2View = null;
  }
}
