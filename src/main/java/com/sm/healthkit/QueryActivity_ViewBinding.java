/*
 * Binds QueryActivity's views and click handlers by resource id. The constructor looks up each
 * required view under the source view and stores the annotated ones in the activity's fields. It
 * attaches a debouncing listener to each clickable view that forwards to onClick,
 * onWithLabelsClick or onFastDateSelectClick. Every clicked view is kept here as well, so unbind
 * can later clear both the activity's fields and the listeners.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QueryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what makes a second unbind fail.
   */
  private QueryActivity target;

  /**
   * Held only so that unbind can detach the listeners; some of these views, such as the confirm
   * button, have no field in the activity.
   */
  private View clickDateStart;
  private View clickDateEnd;
  private View clickTimeStart;
  private View clickTimeEnd;
  private View clickWithLabels;
  private View clickPnlMore;
  private View clickBtnConfirm;
  private View clickPnlShouqi;
  private View clickTimeFast0;
  private View clickFastselect1;
  private View clickFastselect2;
  private View clickFastselect3;
  private View clickFastselect4;

  public QueryActivity_ViewBinding(QueryActivity target) {
    // With no source given, lookups run over the whole window's decor view, which is why
    // ButterKnife.bind(this) must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public QueryActivity_ViewBinding(final QueryActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method that need this id, so a missing view
    // fails with a message pointing at both.
    view = Utils.findRequiredView(source, R.id.tv_date_start, "field 'tvDateStart' and method 'onClick'");
    target.tvDateStart = Utils.castView(view, R.id.tv_date_start, "field 'tvDateStart'", TextView.class);
    clickDateStart = view;
    // A debouncing listener drops clicks that arrive right after another one, so a quick double
    // tap does not launch two pickers or finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_end, "field 'tvDateEnd' and method 'onClick'");
    target.tvDateEnd = Utils.castView(view, R.id.tv_date_end, "field 'tvDateEnd'", TextView.class);
    clickDateEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_start, "field 'tvTimeStart' and method 'onClick'");
    target.tvTimeStart = Utils.castView(view, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    clickTimeStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_end, "field 'tvTimeEnd' and method 'onClick'");
    target.tvTimeEnd = Utils.castView(view, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    clickTimeEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view goes to its own handler rather than to onClick, which opens the labels screen.
    view = Utils.findRequiredView(source, R.id.tv_with_labels, "field 'tvWithLabel' and method 'onWithLabelsClick'");
    target.tvWithLabel = Utils.castView(view, R.id.tv_with_labels, "field 'tvWithLabel'", TextView.class);
    clickWithLabels = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWithLabelsClick(v);
      }
    });
    // The window panel is only shown or hidden, so it gets a field but no listener.
    target.pnlTimeRange = Utils.findRequiredView(source, R.id.pnl_time_range, "field 'pnlTimeRange'");
    view = Utils.findRequiredView(source, R.id.pnl_more, "field 'pnlMore' and method 'onClick'");
    target.pnlMore = view;
    clickPnlMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The confirm button and the collapse panel have a click handler only, so nothing is stored in
    // the activity.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    clickBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pnl_shouqi, "method 'onClick'");
    clickPnlShouqi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_fast_0, "method 'onClick'");
    clickTimeFast0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four quick-select views all share onFastDateSelectClick, which tells them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.tv_fastselect_1, "method 'onFastDateSelectClick'");
    clickFastselect1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFastDateSelectClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fastselect_2, "method 'onFastDateSelectClick'");
    clickFastselect2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFastDateSelectClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fastselect_3, "method 'onFastDateSelectClick'");
    clickFastselect3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFastDateSelectClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fastselect_4, "method 'onFastDateSelectClick'");
    clickFastselect4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFastDateSelectClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    QueryActivity target = this.target;
    // Clearing target before anything else means a repeated call throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields stops them from holding on to the view tree after
    // unbinding.
    target.tvDateStart = null;
    target.tvDateEnd = null;
    target.tvTimeStart = null;
    target.tvTimeEnd = null;
    target.tvWithLabel = null;
    target.pnlTimeRange = null;
    target.pnlMore = null;

    // Removing each listener drops the views' references to the activity through the anonymous
    // listeners, and each stored view is then released.
    clickDateStart.setOnClickListener(null);
    clickDateStart = null;
    clickDateEnd.setOnClickListener(null);
    clickDateEnd = null;
    clickTimeStart.setOnClickListener(null);
    clickTimeStart = null;
    clickTimeEnd.setOnClickListener(null);
    clickTimeEnd = null;
    clickWithLabels.setOnClickListener(null);
    clickWithLabels = null;
    clickPnlMore.setOnClickListener(null);
    clickPnlMore = null;
    clickBtnConfirm.setOnClickListener(null);
    clickBtnConfirm = null;
    clickPnlShouqi.setOnClickListener(null);
    clickPnlShouqi = null;
    clickTimeFast0.setOnClickListener(null);
    clickTimeFast0 = null;
    clickFastselect1.setOnClickListener(null);
    clickFastselect1 = null;
    clickFastselect2.setOnClickListener(null);
    clickFastselect2 = null;
    clickFastselect3.setOnClickListener(null);
    clickFastselect3 = null;
    clickFastselect4.setOnClickListener(null);
    clickFastselect4 = null;
  }
}
