/*
 * Plots stored readings in a scatter chart, with each reading's low value on X and its high value
 * on Y, grouped into four levels, and shows a count and a percentage share for each level.
 * onCreate binds the views and calls init. init animates a loading tip and, after 2000 ms, runs
 * drawChart. drawChart loads the list from the app, sizes classificationFlags, fits the axes with
 * getValueRange, then calls setData. setData classifies readings with getEntrys (highest level
 * first), builds one data set per level with getScatterDataSet, and fills the count and share
 * views. classificationFlags is state shared by the four getEntrys calls and must be freshly
 * allocated before setData.
 */
package com.sm.healthkit;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.sm.bean.BPRInfo;
import com.sm.bean.SpanInfo;
import com.sm.utils.MathUtils;
import com.sm.utils.StringUtil;
import com.sm.view.BaseActivity;
import com.sm.view.TickerTextView;

import java.util.ArrayList;

public class ScatterActivityBackup extends BaseActivity {
    @BindView(R.id.mScatterChart)
    ScatterChart mScatterChart;
    @BindView(R.id.tv_tip)
    TickerTextView tvTip;
    @BindView(R.id.tv_g1_c1)
    TextView tvg1c1;
    @BindView(R.id.tv_g1_c2)
    TextView tvg1c2;
    @BindView(R.id.tv_g2_c1)
    TextView tvg2c1;
    @BindView(R.id.tv_g2_c2)
    TextView tvg2c2;
    @BindView(R.id.tv_g3_c1)
    TextView tvg3c1;
    @BindView(R.id.tv_g3_c2)
    TextView tvg3c2;
    @BindView(R.id.tv_g4_c1)
    TextView tvg4c1;
    @BindView(R.id.tv_g4_c2)
    TextView tvg4c2;

    /**
     * One slot per reading in list. getEntrys sets a slot to 1 once that reading is placed in a
     * level, so later, lower levels skip it.
     */
    int[] classificationFlags;
    ArrayList<BPRInfo> list;
    /**
     * Bounds for the high value per level, with x as the lower and y as the upper bound, indexed
     * by level 0 to 3.
     */
    Point[] hPts = new Point[]{
            new Point(0, 139),
            new Point(140, 159),
            new Point(160, 179),
            new Point(180, 500),
    };
    /**
     * Bounds for the low value, indexed by the same level as hPts; a reading joins a level if
     * either of its values falls in that level's band.
     */
    Point[] lPts = new Point[]{
            new Point(0, 89),
            new Point(90, 99),
            new Point(100, 109),
            new Point(110, 500),
    };

    final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int msgID = msg.what;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scatter);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Shows the loading tip with an animated dot count, then draws the chart 2000 ms later.
     */
    public void init() {
        tvTip.setText("正在加载数据...");
        tvTip.setVisibility(View.VISIBLE);

        tvTip.start(500, new TickerTextView.ITickerEvent() {
            @Override
            public void onTicker(int idx) {
                runOnUiThread(() -> {
                    // Six characters come before the three dots at indices 6 to 8. The first span
                    // paints all dots light grey and the second repaints the first idx % 4 of them
                    // dark grey, so idx 5 darkens 1 dot and idx 3 darkens all three.
                    SpannableString str = StringUtil.generateSpannableText(
                            "正在加载数据...",
                            new SpanInfo(new ForegroundColorSpan(Color.parseColor("#e6e6e6")), 6, 9, 0),
                            new SpanInfo(new ForegroundColorSpan(Color.parseColor("#666666")), 6, (idx % 4) + 6, 0)
                    );

                    tvTip.setText(str);
                });
            }

            @Override
            public void onSkipViewClicked() {

            }

            public void onTimeOver() {

            }
        });
        // new Handler() uses the calling thread's looper; init runs from onCreate, so drawChart
        // runs on the UI thread.
        new Handler().postDelayed(() -> {
            drawChart();
        }, 2000);
    }

    public void drawChart() {
        setList(getApp().getList());
        // Reallocated on every draw and sized to the current list before setData, because
        // getEntrys indexes it by reading position and only ever sets slots, never clears them.
        classificationFlags = new int[getList().size()];

        //获取上下限
        int[] rangeH = getValueRange(getList(), true);
        int[] rangeL = getValueRange(getList(), false);
        // Each axis is widened to cover at least 60..110 for low or 60..190 for high, then padded
        // by 10 on each side. For lows of 70 to 95 the X axis runs 50 to 120; for highs of 120 to
        // 210 the Y axis runs 50 to 220.
        int minX = Math.min(60, rangeL[0]) - 10;
        int maxX = Math.max(110, rangeL[1]) + 10;
        int minY = Math.min(60, rangeH[0]) - 10;
        int maxY = Math.max(190, rangeH[1]) + 10;

        //设置描述和网格背景
        mScatterChart.getDescription().setEnabled(false);
        mScatterChart.setDrawGridBackground(false);

        mScatterChart.getLegend().setEnabled(false);

        //设置左边的Y轴
        YAxis leftAxis = mScatterChart.getAxisLeft();
        leftAxis.setAxisMinimum(minY);
        leftAxis.setAxisMaximum(maxY);
        leftAxis.setGranularity(1f);
        leftAxis.setLabelCount(10, true);

        //设置右边的Y轴
        YAxis rightAxis = mScatterChart.getAxisRight();
        rightAxis.setEnabled(false);

        //设置X轴
        XAxis xAxis = mScatterChart.getXAxis();
        xAxis.setAxisMinimum(minX);
        xAxis.setAxisMaximum(maxX);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1);
        xAxis.setGranularityEnabled(true);
        xAxis.setLabelCount(10, true);

        setData();

        //缩放和拖动属性
        mScatterChart.setScaleXEnabled(false);
        mScatterChart.setScaleYEnabled(false);
        mScatterChart.setPinchZoom(false);
        mScatterChart.setTouchEnabled(false);
        mScatterChart.setDragEnabled(false);

        mScatterChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The entry's data is the reading's index in list, set in getEntrys, so the toast
                // shows that reading's date and both values.
                Object data = e.getData();
                BPRInfo info = getList().get((int) data);
                Toast.makeText(getContext(), String.format("%s 高压 %d 低压 %d", info.getDate(), info.getHigh(), info.getLow()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });

        tvTip.setVisibility(View.GONE, true);

    }

    /**
     * 所有数据一次性加载
     */
    public void setData() {

        // Order matters: level 3 is taken first and each call flags what it takes, so a reading
        // lands in the highest level that either of its values reaches.
        ArrayList<Entry> level3Entries = getEntrys(getList(), 3);
        ArrayList<Entry> level2Entries = getEntrys(getList(), 2);
        ArrayList<Entry> level1Entries = getEntrys(getList(), 1);
        ArrayList<Entry> level0Entries = getEntrys(getList(), 0);


        // set1 holds level 0. Sets added later are drawn over earlier ones.
        ScatterDataSet set1 = getScatterDataSet(level0Entries, "正常血压", Color.parseColor("#707070"), 15f, 3f, ScatterChart.ScatterShape.CIRCLE);
        ScatterDataSet set2 = getScatterDataSet(level1Entries, "I级高血压", Color.parseColor("#707070"), 22.5f, 5f, ScatterChart.ScatterShape.CIRCLE);
        ScatterDataSet set3 = getScatterDataSet(level2Entries, "II级高血压", Color.parseColor("#707070"), 30f, 7f, ScatterChart.ScatterShape.CIRCLE);
        ScatterDataSet set4 = getScatterDataSet(level3Entries, "III级高血压", Color.parseColor("#707070"), 45f, 11f, ScatterChart.ScatterShape.CIRCLE);

        ArrayList<IScatterDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        dataSets.add(set3);
        dataSets.add(set4);

        ScatterData data = new ScatterData(dataSets);
        mScatterChart.setData(data);
        mScatterChart.invalidate();

        // Readings that fit no level still count toward total, so the four counts can sum to less
        // than it. With no readings every share shows 0%.
        int total = Math.max(getList().size(), 1);


        tvg1c1.setText(String.format("%d", level0Entries.size()));
        // The share is the count over total times 100, rounded to 0 places by MathUtils; 3 of 8
        // readings gives 37.5 before rounding.
        tvg1c2.setText(String.format("%s%%", MathUtils.subZeroAndDot(MathUtils.round(level0Entries.size() * 1f / total * 100, 0))));
        tvg2c1.setText(String.format("%d", level1Entries.size()));
        tvg2c2.setText(String.format("%s%%", MathUtils.subZeroAndDot(MathUtils.round(level1Entries.size() * 1f / total * 100, 0))));
        tvg3c1.setText(String.format("%d", level2Entries.size()));
        tvg3c2.setText(String.format("%s%%", MathUtils.subZeroAndDot(MathUtils.round(level2Entries.size() * 1f / total * 100, 0))));
        tvg4c1.setText(String.format("%d", level3Entries.size()));
        tvg4c2.setText(String.format("%s%%", MathUtils.subZeroAndDot(MathUtils.round(level3Entries.size() * 1f / total * 100, 0))));

    }

    /**
     * Collects unflagged readings whose high value lies within hPts[level] or whose low value lies
     * within lPts[level], as entries with x = low, y = high and the list index as data. Example:
     * high 150, low 112 misses the level 3 high band of 180..500 but falls in its low band of
     * 110..500, so it is taken at level 3. Readings outside every band stay unflagged and appear
     * in no set.
     */
    public  ArrayList<Entry> getEntrys(ArrayList<BPRInfo> list, int level) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (classificationFlags[i] != 1) {
                BPRInfo item = list.get(i);
                final int itemHigh = item.getHigh();
                final int itemLow = item.getLow();

                if (MathUtils.between(itemHigh, hPts[level].x, hPts[level].y) ||
                        MathUtils.between(itemLow, lPts[level].x, lPts[level].y)) {
                    Entry entry = new Entry(itemLow, itemHigh);
                    entry.setData(i);
                    values.add(entry);
                    classificationFlags[i] = 1;
                }
            }
        }
        return values;
    }

    /**
     * Draws each point as a white shape of the given size with a hole of holeColor and holeRadius,
     * and turns value labels off. setData passes larger sizes and holes for higher levels.
     */
    public  ScatterDataSet getScatterDataSet(ArrayList<Entry> values, String label, int holeColor, float size, float holeRadius, ScatterChart.ScatterShape shape) {
        ScatterDataSet scatterDataSet = new ScatterDataSet(values, label);
        scatterDataSet.setScatterShape(shape);
        scatterDataSet.setScatterShapeSize(size);
        scatterDataSet.setColor(Color.parseColor("#ffffff"));
        scatterDataSet.setScatterShapeHoleRadius(holeRadius);
        scatterDataSet.setScatterShapeHoleColor(holeColor);
        scatterDataSet.setDrawValues(false);
        return scatterDataSet;
    }

    public void onBackClick(View view) {
        this.finish();
    }

    /**
     * Returns {min, max} of the chosen value. An empty list gives {60, 60}, which leaves the axes
     * at their least span.
     */
    public int[] getValueRange(ArrayList<BPRInfo> list, boolean isHigh) {
        int[] res = {60, 60};
        for (int i = 0; i < list.size(); i++) {
            BPRInfo item = list.get(i);
            int value = isHigh ? item.getHigh() : item.getLow();
            // The first reading replaces the {60, 60} default, so a non-empty list gives a range
            // taken from the data alone.
            if (i == 0) {
                res = new int[]{value, value};
            } else {
                res[0] = Math.min(res[0], value);
                res[1] = Math.max(res[1], value);
            }
        }
        return res;
    }


    /**
     * Creates an empty list on demand, so callers never get null, even after setList(null).
     */
    public ArrayList<BPRInfo> getList() {
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    public void setList(ArrayList<BPRInfo> list) {
        this.list = list;
    }
}
