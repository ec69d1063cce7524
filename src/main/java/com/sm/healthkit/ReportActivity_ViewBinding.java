/*
 * Binds the four views ReportActivity needs from its layout into the activity's fields and nulls
 * them again on unbind. The one-argument constructor searches the activity's window decor view.
 * Each lookup is required, so a missing id or a view of the wrong type fails while the binding is
 * being built.
 */
package com.sm.healthkit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.sm.view.TickerTextView;

public class ReportActivity_ViewBinding implements Unbinder {
    private ReportActivity target;

    public ReportActivity_ViewBinding(ReportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReportActivity_ViewBinding(ReportActivity target, View source) {
        this.target = target;

        target.pnlChart = Utils.findRequiredViewAsType(source, R.id.pnl_chart, "field 'pnlChart'", ViewGroup.class);
        target.chart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart'", PieChart.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv_discri, "field 'textView'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TickerTextView.class);
    }

    @Override
    public void unbind() {
        ReportActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw IllegalStateException
        // instead of quietly nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pnlChart = null;
        target.chart = null;
        target.textView = null;
        target.tvTip = null;
    }
}
