/*
 * Connects PDFActivity to its layout through ButterKnife: the constructor finds each view by id
 * under a root view, stores it in the activity's fields, and routes clicks on four views to the
 * activity's handlers. unbind undoes this by nulling those fields and detaching the listeners, and
 * it may run only once per binding. Between the two calls the activity's view fields point into
 * the current layout.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.view.MyCheckBox;
import com.sm.view.TickerTextView;
import com.sm.view.TitleBarView;

public class PDFActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null here marks the binding as cleared, which is what unbind checks
   * first.
   */
  private PDFActivity target;

  /**
   * These view references are kept only so that unbind can detach the click listeners it set.
   */
  private View btnShareView;
  private View btnConfirmView;
  private View pnlExportFileTypeView;
  private View btnSaveView;

  public PDFActivity_ViewBinding(PDFActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set. Otherwise each required lookup fails and throws.
    this(target, target.getWindow().getDecorView());
  }

  public PDFActivity_ViewBinding(final PDFActivity target, View source) {
    this.target = target;

    View view;
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'",
        TickerTextView.class);
    target.pnlExport = Utils.findRequiredView(source, R.id.pnl_export, "field 'pnlExport'");
    // The share button is looked up once and used both as the btnShare field and as a click
    // source. The description string names both uses so that a missing-view error points at each.
    view = Utils.findRequiredView(source, R.id.btn_share_pdf, "field 'btnShare' and method 'onSharePDFButtonClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share_pdf, "field 'btnShare'", TextView.class);
    btnShareView = view;
    // DebouncingOnClickListener passes a click to doClick only when no other debounced click is
    // still pending, so rapid repeat taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSharePDFButtonClick(v);
      }
    });
    target.tvExportTip = Utils.findRequiredViewAsType(source, R.id.tv_export_tip, "field 'tvExportTip'", TextView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.tb_view, "field 'titleBarView'", TitleBarView.class);
    target.pnlPdfInit = Utils.findRequiredView(source, R.id.pnl_pdf_init, "field 'pnlPdfInit'");
    target.pnlPdfSuccessed = Utils.findRequiredView(source, R.id.pnl_pdf_success, "field 'pnlPdfSuccessed'");
    target.chkOrderAsc = Utils.findRequiredViewAsType(source, R.id.ck_date_order_asc, "field 'chkOrderAsc'", MyCheckBox.class);
    target.chkOrderDesc = Utils.findRequiredViewAsType(source, R.id.ck_date_order_desc, "field 'chkOrderDesc'", MyCheckBox.class);
    target.chkExportFilePDF = Utils.findRequiredViewAsType(source, R.id.ck_file_type_pdf, "field 'chkExportFilePDF'", MyCheckBox.class);
    target.chkExportFileMarkdown = Utils.findRequiredViewAsType(source, R.id.ck_file_type_markdown, "field 'chkExportFileMarkdown'", MyCheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'createPDF'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createPDF(v);
      }
    });
    // Both the file-type panel and the save button call onViewsClick, which must tell them apart
    // by the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.pnl_export_file_type, "method 'onViewsClick'");
    pnlExportFileTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewsClick'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PDFActivity target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.pnlExport = null;
    target.btnShare = null;
    target.tvExportTip = null;
    target.titleBarView = null;
    target.pnlPdfInit = null;
    target.pnlPdfSuccessed = null;
    target.chkOrderAsc = null;
    target.chkOrderDesc = null;
    target.chkExportFilePDF = null;
    target.chkExportFileMarkdown = null;

    // Removing each listener drops the anonymous listener objects, which hold the activity through
    // the captured target.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    pnlExportFileTypeView.setOnClickListener(null);
    pnlExportFileTypeView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
