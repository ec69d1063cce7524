/*
 * Looks up HealthEditActivity's views by id under a root view, assigns them to the activity's
 * fields, and attaches listeners that forward to the activity's handlers. Clicks pass through
 * ButterKnife's debouncing listener, which ignores clicks coming in quick succession. Focus
 * changes are forwarded directly. Several views share onClick or onEditFocusChange, so those
 * handlers must tell views apart by the view passed in. Each view that gets a listener is also
 * kept in a private field, so unbind can detach every listener after the activity's fields are
 * cleared. unbind can run only once.
 */
package com.sm.healthkit;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.sm.view.TitleBarView;

public class HealthEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private HealthEditActivity target;

  /**
   * These private references hold only views that received listeners; views that are merely
   * assigned to activity fields are not kept here.
   */
  private View edDateTimeView;

  private View edHighView;

  private View edLowView;

  private View edHeartsView;

  private View edNoteView;

  private View btnConfirmView;

  private View tvEditModeView;

  private View tvCalHighView;

  private View tvCalLowView;

  private View tvCalHeartsView;

  private View tvNoteHistoryView;

  private View tvDetailsView;

  private View btnEditCancelView;

  private View btnEditConfirmView;

  private View btnEditDeleteView;

  public HealthEditActivity_ViewBinding(HealthEditActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public HealthEditActivity_ViewBinding(final HealthEditActivity target, View source) {
    this.target = target;

    View view;
    // The description string names every binding on this id; ButterKnife puts it in the exception
    // thrown if the view is missing.
    view = Utils.findRequiredView(source, R.id.ed_datetime, "field 'edDateTime', method 'onDateTimePickerClick', and method 'onEditFocusChange'");
    // The date-time field is cast to TextView, not EditText, and receives both a click handler and
    // a focus handler.
    target.edDateTime = Utils.castView(view, R.id.ed_datetime, "field 'edDateTime'", TextView.class);
    edDateTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateTimePickerClick(p0);
      }
    });
    // Focus changes are not debounced: each gain and loss reaches onEditFocusChange, with p1
    // telling which one happened.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEditFocusChange(p0,p1);
      }
    });
    // The high, low, hearts and note fields all route to the same onEditFocusChange as the
    // date-time field.
    view = Utils.findRequiredView(source, R.id.ed_high, "field 'edHigh' and method 'onEditFocusChange'");
    target.edHigh = Utils.castView(view, R.id.ed_high, "field 'edHigh'", EditText.class);
    edHighView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEditFocusChange(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_low, "field 'edLow' and method 'onEditFocusChange'");
    target.edLow = Utils.castView(view, R.id.ed_low, "field 'edLow'", EditText.class);
    edLowView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEditFocusChange(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_hearts, "field 'edHearts' and method 'onEditFocusChange'");
    target.edHearts = Utils.castView(view, R.id.ed_hearts, "field 'edHearts'", EditText.class);
    edHeartsView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEditFocusChange(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_note, "field 'edNote' and method 'onEditFocusChange'");
    target.edNote = Utils.castView(view, R.id.ed_note, "field 'edNote'", EditText.class);
    edNoteView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEditFocusChange(p0,p1);
      }
    });
    // The following views are assigned to fields but get no listeners, so unbind only has to null
    // them.
    target.edXt = Utils.findRequiredViewAsType(source, R.id.ed_xt, "field 'edXt'", EditText.class);
    target.edXz = Utils.findRequiredViewAsType(source, R.id.ed_xz, "field 'edXz'", EditText.class);
    target.edWeight = Utils.findRequiredViewAsType(source, R.id.ed_weight, "field 'edWeight'", EditText.class);
    target.pnlGlu = Utils.findRequiredView(source, R.id.pnl_glu, "field 'pnlGlu'");
    target.pnlTg = Utils.findRequiredView(source, R.id.pnl_tg, "field 'pnlTg'");
    target.pnlWeight = Utils.findRequiredView(source, R.id.pnl_weight, "field 'pnlWeight'");
    target.pnlEdit = Utils.findRequiredView(source, R.id.pnl_edit, "field 'pnlEdit'");
    // The confirm button, the edit-mode toggle, tvCalHigh, tvDetails and the three edit buttons
    // all reach onClick.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pnEditOprations = Utils.findRequiredView(source, R.id.pnl_edit_oprations, "field 'pnEditOprations'");
    view = Utils.findRequiredView(source, R.id.btn_edit_mode, "field 'tvEditMode' and method 'onClick'");
    target.tvEditMode = Utils.castView(view, R.id.btn_edit_mode, "field 'tvEditMode'", TextView.class);
    tvEditModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.tb_view, "field 'titleBarView'", TitleBarView.class);
    // This one listener calls onClick and then onCalClick for each click, so onClick sees
    // tv_cal_high before the calibration handler runs. tv_cal_low and tv_cal_hearts reach only
    // onCalClick.
    view = Utils.findRequiredView(source, R.id.tv_cal_high, "field 'tvCalHigh', method 'onClick', and method 'onCalClick'");
    target.tvCalHigh = Utils.castView(view, R.id.tv_cal_high, "field 'tvCalHigh'", TextView.class);
    tvCalHighView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onCalClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cal_low, "field 'tvCalLow' and method 'onCalClick'");
    target.tvCalLow = Utils.castView(view, R.id.tv_cal_low, "field 'tvCalLow'", TextView.class);
    tvCalLowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cal_hearts, "field 'tvCalHearts' and method 'onCalClick'");
    target.tvCalHearts = Utils.castView(view, R.id.tv_cal_hearts, "field 'tvCalHearts'", TextView.class);
    tvCalHeartsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalClick(p0);
      }
    });
    // The field name differs from the id: tvNoteHistory is bound to tv_cal_note, and its clicks go
    // to onNoteHistoryClick.
    view = Utils.findRequiredView(source, R.id.tv_cal_note, "field 'tvNoteHistory' and method 'onNoteHistoryClick'");
    target.tvNoteHistory = Utils.castView(view, R.id.tv_cal_note, "field 'tvNoteHistory'", TextView.class);
    tvNoteHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoteHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_details, "field 'tvDetails' and method 'onClick'");
    target.tvDetails = Utils.castView(view, R.id.tv_details, "field 'tvDetails'", TextView.class);
    tvDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The labels, web view and ad panel are assigned only, with no listeners.
    target.labelsView = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.pnlAd = Utils.findRequiredView(source, R.id.pnl_ad, "field 'pnlAd'");
    // The cancel, confirm and delete edit buttons have no activity field; these private references
    // are the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.btn_edit_cancel, "method 'onClick'");
    btnEditCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_confirm, "method 'onClick'");
    btnEditConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_delete, "method 'onClick'");
    btnEditDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HealthEditActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields does not remove their listeners, so the listeners are detached
    // below through the private references.
    target.edDateTime = null;
    target.edHigh = null;
    target.edLow = null;
    target.edHearts = null;
    target.edNote = null;
    target.edXt = null;
    target.edXz = null;
    target.edWeight = null;
    target.pnlGlu = null;
    target.pnlTg = null;
    target.pnlWeight = null;
    target.pnlEdit = null;
    target.btnConfirm = null;
    target.pnEditOprations = null;
    target.tvEditMode = null;
    target.titleBarView = null;
    target.tvCalHigh = null;
    target.tvCalLow = null;
    target.tvCalHearts = null;
    target.tvNoteHistory = null;
    target.tvDetails = null;
    target.labelsView = null;
    target.webView = null;
    target.pnlAd = null;

    // The date-time view received both a click listener and a focus listener, so both are removed.
    edDateTimeView.setOnClickListener(null);
    edDateTimeView.setOnFocusChangeListener(null);
    edDateTimeView = null;
    edHighView.setOnFocusChangeListener(null);
    edHighView = null;
    edLowView.setOnFocusChangeListener(null);
    edLowView = null;
    edHeartsView.setOnFocusChangeListener(null);
    edHeartsView = null;
    edNoteView.setOnFocusChangeListener(null);
    edNoteView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    tvEditModeView.setOnClickListener(null);
    tvEditModeView = null;
    // tvCalHigh has a single listener that calls both handlers, so this one removal stops both.
    tvCalHighView.setOnClickListener(null);
    tvCalHighView = null;
    tvCalLowView.setOnClickListener(null);
    tvCalLowView = null;
    tvCalHeartsView.setOnClickListener(null);
    tvCalHeartsView = null;
    tvNoteHistoryView.setOnClickListener(null);
    tvNoteHistoryView = null;
    tvDetailsView.setOnClickListener(null);
    tvDetailsView = null;
    btnEditCancelView.setOnClickListener(null);
    btnEditCancelView = null;
    btnEditConfirmView.setOnClickListener(null);
    btnEditConfirmView = null;
    // After this last removal, every view that received a listener in the constructor has had it
    // detached.
    btnEditDeleteView.setOnClickListener(null);
    btnEditDeleteView = null;
  }
}
