/*
 * Connects a StageActivity to its views. The constructor fills the activity's fields for a tip
 * ticker, chart panel, chart title, two date labels, count, lx and average text pairs and a line
 * chart. It also routes clicks on eight views to the activity's single onClick. The two date
 * labels are both stored fields and click targets, so each is looked up once and then cast. unbind
 * must run at most once: it nulls the fields, removes every listener and drops its own view
 * references.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.sm.view.TickerTextView;

public class StageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check there rejects a second call.
   */
  private StageActivity target;

  /**
   * Kept only so unbind can detach the listeners; the activity never sees these references.
   */
  private View tvDate1View;

  private View tvDate2View;

  private View btnDateView;

  private View btn2View;

  private View btn3View;

  private View pnlAbcView;

  private View btnDateFastNextView;

  private View btnDateFastPreView;

  public StageActivity_ViewBinding(StageActivity target) {
    // Looks up views under the window's decor view, so the layout must be set first or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public StageActivity_ViewBinding(final StageActivity target, View source) {
    this.target = target;

    View view;
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TickerTextView.class);
    // pnlChart is bound as a plain View, so no type check is made.
    target.pnlChart = Utils.findRequiredView(source, R.id.pnl_chart, "field 'pnlChart'");
    target.tvChartTitle = Utils.findRequiredViewAsType(source, R.id.tv_chart_title, "field 'tvChartTitle'", TextView.class);
    // One lookup serves both the field and the click listener; castView then checks the type, and
    // the description names both uses in any error.
    view = Utils.findRequiredView(source, R.id.tv_date_1, "field 'tvDate1' and method 'onClick'");
    target.tvDate1 = Utils.castView(view, R.id.tv_date_1, "field 'tvDate1'", TextView.class);
    tvDate1View = view;
    // Debounced: a click that arrives before the previous one has been released on the main thread
    // is dropped, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_2, "field 'tvDate2' and method 'onClick'");
    target.tvDate2 = Utils.castView(view, R.id.tv_date_2, "field 'tvDate2'", TextView.class);
    tvDate2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tv_count_1, "field 'tvCount1'", TextView.class);
    target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tv_count_2, "field 'tvCount2'", TextView.class);
    target.tvLx = Utils.findRequiredViewAsType(source, R.id.tv_lx_title, "field 'tvLx'", TextView.class);
    target.tvLx1 = Utils.findRequiredViewAsType(source, R.id.tv_lx_1, "field 'tvLx1'", TextView.class);
    target.tvLx2 = Utils.findRequiredViewAsType(source, R.id.tv_lx_2, "field 'tvLx2'", TextView.class);
    target.tvAvg1 = Utils.findRequiredViewAsType(source, R.id.tv_avg_1, "field 'tvAvg1'", TextView.class);
    target.tvAvg2 = Utils.findRequiredViewAsType(source, R.id.tv_avg_2, "field 'tvAvg2'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'lineChart'", LineChart.class);
    // The remaining six views are click-only; onClick receives the tapped view and must branch on
    // its id to tell them apart.
    view = Utils.findRequiredView(source, R.id.btn_date, "method 'onClick'");
    btnDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "method 'onClick'");
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "method 'onClick'");
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pnl_abc, "method 'onClick'");
    pnlAbcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_date_fast_next, "method 'onClick'");
    btnDateFastNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_date_fast_pre, "method 'onClick'");
    btnDateFastPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StageActivity target = this.target;
    // The first call cleared target, so a second call fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.pnlChart = null;
    target.tvChartTitle = null;
    target.tvDate1 = null;
    target.tvDate2 = null;
    target.tvCount1 = null;
    target.tvCount2 = null;
    target.tvLx = null;
    target.tvLx1 = null;
    target.tvLx2 = null;
    target.tvAvg1 = null;
    target.tvAvg2 = null;
    target.lineChart = null;

    // Listeners are removed because each anonymous listener holds the activity and would keep
    // calling it after unbind.
    tvDate1View.setOnClickListener(null);
    tvDate1View = null;
    tvDate2View.setOnClickListener(null);
    tvDate2View = null;
    btnDateView.setOnClickListener(null);
    btnDateView = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
    pnlAbcView.setOnClickListener(null);
    pnlAbcView = null;
    btnDateFastNextView.setOnClickListener(null);
    btnDateFastNextView = null;
    btnDateFastPreView.setOnClickListener(null);
    btnDateFastPreView = null;
  }
}
