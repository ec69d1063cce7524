/*
 * Shows blood pressure readings from the app's shared list as a scatter chart of low value (x)
 * against high value (y), sorted into four levels. Users select a reading by tapping it, stepping
 * to the previous or next reading by date, or picking a day. init copies the records into a
 * low-sorted list and a date-sorted list, starts a loading ticker and schedules drawChart after a
 * random delay. drawChart sets up the axes, calls setData to classify the records and fill
 * allEntries, and installs the tap handler. Selection lookups search allEntries, so they find
 * nothing until drawChart has run.
 */
package com.sm.healthkit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.sm.bean.BPRInfo;
import com.sm.bean.EntryExtra;
import com.sm.bean.SpanInfo;
import com.sm.logger.LogPrinter;
import com.sm.utils.CommonUtils;
import com.sm.utils.DateUtils;
import com.sm.utils.DialogXUtil;
import com.sm.utils.GsonUtils;
import com.sm.utils.MathUtils;
import com.sm.utils.StringUtil;
import com.sm.view.BaseActivity;
import com.sm.view.MyScatterChart;
import com.sm.view.TickerTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ScatterActivity extends BaseActivity {
    /**
     * Each row gN shows the count (c1) and rounded percentage (c2) of one level: g1 is the normal
     * level and g2 to g4 are levels 1 to 3, all filled at the end of drawChart.
     */
    @BindView(R.id.tv_g1_c1) TextView tvg1c1;
    @BindView(R.id.tv_g1_c2) TextView tvg1c2;
    @BindView(R.id.tv_g2_c1) TextView tvg2c1;
    @BindView(R.id.tv_g2_c2) TextView tvg2c2;
    @BindView(R.id.tv_g3_c1) TextView tvg3c1;
    @BindView(R.id.tv_g3_c2) TextView tvg3c2;
    @BindView(R.id.tv_g4_c1) TextView tvg4c1;
    @BindView(R.id.tv_g4_c2) TextView tvg4c2;
    @BindView(R.id.mScatterChart) MyScatterChart mScatterChart;
    @BindView(R.id.tv_tip) TickerTextView tvTip;
    /**
     * Request code for the date picker, matched in onActivityResult.
     */
    public final int RCODE_DATE_TIME_PICKER = 0x1001;

    /**
     * Copy of the records sorted by date, ascending; previous/next stepping and the date search
     * walk this order.
     */
    ArrayList<BPRInfo> ysList;
    /**
     * Copy of the records sorted by low value; the record positions stored in each entry's
     * EntryExtra index into this list.
     */
    ArrayList<BPRInfo> list;
    /**
     * Every chart entry, in the order level 3, 2, 1, then normal, as appended by setData.
     */
    ArrayList<Entry> allEntries;
    ArrayList<Entry> l3Entrys;
    ArrayList<Entry> l2Entrys;
    ArrayList<Entry> l1Entrys;
    ArrayList<Entry> safeEntrys;
    /**
     * The selection used by previous/next and by the picker's default date. The chart's own
     * highlighted record is set separately through setSelectedBPRInfo.
     */
    Entry selectedEntry;
    /**
     * High-value bounds per level, indexed 0 to 3, with x as the lower bound and y as the upper.
     */
    Point[] hPts = new Point[] {
            new Point(0, 139),
            new Point(140, 159),
            new Point(160, 179),
            new Point(180, 500)
    };
    /**
     * Low-value bounds per level, indexed the same way as hPts.
     */
    Point[] lPts = new Point[] {
            new Point(0, 89),
            new Point(90, 99),
            new Point(100, 109),
            new Point(110, 500)
    };
    /**
     * One slot per record in list: -1 while unclaimed, otherwise the level that claimed it, so
     * each record lands in at most one level.
     */
    int[] classificationFlags = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scatter);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RCODE_DATE_TIME_PICKER: {
                    long timestamp = data.getLongExtra("datetime", 0);
                    Date date = new Date(timestamp);
                    boolean found = false;
                    Entry findEntry = null;
                    BPRInfo findItem = null;
                    String format = "yyyy-MM-dd";
                    // Days are compared as yyyy-MM-dd strings. Because ysList is in ascending date
                    // order, the first reading of the picked day wins.
                    for(int i=0; i<getYsList().size(); i++) {
                        BPRInfo item = getYsList().get(i);
                        Date d = DateUtils.getDate(item.getDate());
                        String itemDay = DateUtils.getDateString(d, format);
                        String pickedDay = DateUtils.getDateString(date, format);
                        if (itemDay.equals(pickedDay)) {
                            found = true;
                            // This is null if the chart has not been drawn yet, because allEntries
                            // is still empty.
                            findEntry = getEntryById(getAllEntries(), item.getId());
                            findItem = item;
                            break;
                        }
                    }
                    if (found) {
                        setSelectedEntry(findEntry);
                        mScatterChart.setSelectedBPRInfo(findItem);
                        mScatterChart.invalidate();
                    }
                    else {
                        // The Handler binds to the calling thread's looper, and the dialog naming
                        // the picked day appears 200 ms later.
                        Handler h = new Handler();
                        h.postDelayed(() -> {
                            String title = String.format("%s没有血压数据", DateUtils.getDateString(date, "yy年M月d日"));
                            DialogXUtil.showDialog(title, true);
                        }, 200);
                    }
                }
                break;
            }
        }
    }

    public void init() {
        for (BPRInfo item: getApp().getList()) {
            // The JSON round trip builds new objects for each list. Sorting or changing one list
            // therefore does not touch the other list or the app's list.
            final String strItem = GsonUtils.toJson(item, BPRInfo.class);
            getList().add(GsonUtils.fromJson(strItem, BPRInfo.class));
            getYsList().add(GsonUtils.fromJson(strItem, BPRInfo.class));
        }
        Collections.sort(getList(), (o1, o2) -> {
            if (o1.getLow() > o2.getLow()) return 1;
            if (o1.getLow() < o2.getLow()) return -1;
            return 0;
        });

        Collections.sort(getYsList(), (o1, o2) -> {
            Date d1 = DateUtils.getDate(o1.getDate());
            Date d2 = DateUtils.getDate(o2.getDate());
            if (d1.getTime() > d2.getTime()) return 1;
            if (d1.getTime() < d2.getTime()) return -1;
            return 0;
        });

        tvTip.setText("正在加载数据...");
        tvTip.setVisibility(View.VISIBLE);
        // The callback receives a running count. The text update is posted with runOnUiThread so
        // the view is changed on the UI thread.
        tvTip.start(500, new TickerTextView.ITickerEvent() {
            @Override public void onTicker(int count) {
                runOnUiThread(() -> {
                    LogPrinter.v(String.format("走到这人了。。。。。。。。。。。。。。。"));
                    // The message is nine characters long, and index 6 onward is the trailing
                    // dots. The first span lightens all three dots, and the second darkens count %
                    // 4 of them. For example, count 5 gives 5 % 4 = 1, so one dark dot.
                    SpannableString ss = StringUtil.generateSpannableText("正在加载数据...",
                            new SpanInfo(new ForegroundColorSpan(Color.parseColor("#e6e6e6")), 6, "正在加载数据...".length(), 0),
                            new SpanInfo(new ForegroundColorSpan(Color.parseColor("#666666")), 6, 6+(count % 4), 0)
                    );

                    tvTip.setText(ss);
                });
            }
            @Override public void onSkipViewClicked() {}
        });

        // drawChart runs 1000 to 3000 ms later, and the ticker keeps animating until drawChart
        // hides it.
        final long miliSeconds = MathUtils.getRandomNumberInRange(1000, 3000);
        new Handler(Looper.myLooper()).postDelayed(() -> drawChart(), miliSeconds);
    }

    @OnClick({
            R.id.btn_pre,
            R.id.btn_next,
            R.id.btn_date,
            R.id.pnl_abc
    })
    public void onViewsClick(View source) {
        Entry findEntry = null;
        if (source.getId() == R.id.btn_next || source.getId() == R.id.btn_pre) {
            findEntry = getNextEntry(getYsList(), getAllEntries(), getSelectedEntry(), source.getId() == R.id.btn_next);
            if (findEntry != null) {
                setSelectedEntry(findEntry);
                // The matching record is looked up in ysList by the entry's id, not by its stored
                // index.
                BPRInfo bprInfo =  getBPRInfoById(getYsList(), ((EntryExtra) findEntry.getData()).getId());
                mScatterChart.setSelectedBPRInfo(bprInfo);
                mScatterChart.invalidate();
            }
        }
        else if (source.getId() == R.id.btn_date) {
            // With a selection, the picker opens on that record's date, found through its index
            // into list; otherwise it opens on the current time.
            final long DEFAULT_DATETIME = getSelectedEntry() != null?
                    DateUtils.getTimestamp(getList().get(((EntryExtra) getSelectedEntry().getData()).getIndex()).getDate()):
                    System.currentTimeMillis();
            CommonUtils.startActivityForResult(
                    getContext(),
                    DateTimePickerActivity.class,
                    CommonUtils.nBundle(new String[]{"title", "displayType", "defaultDateTime"},
                            new Object[]{"日期选择", new int[] {0, 1, 2}, DEFAULT_DATETIME}),
                    RCODE_DATE_TIME_PICKER);
        }
        else if (source.getId() == R.id.pnl_abc) {
            // Only the chart's highlighted record is cleared. selectedEntry is kept, so
            // previous/next continue from it.
            if (mScatterChart != null) {
                mScatterChart.setSelectedBPRInfo(null);
                mScatterChart.invalidate();
            }
        }
    }

    /**
     * Returns the chart entry for the reading before or after currentEntry in list order, wrapping
     * at both ends. It returns null if that reading has no entry in entries.
     */
    public Entry getNextEntry(ArrayList<BPRInfo> list, ArrayList<Entry> entries, Entry currentEntry, boolean isNext) {
        int position = 0;
        BPRInfo findItem = null;
        if (currentEntry != null) {
            String currentId = ((EntryExtra) currentEntry.getData()).getId();
            for(int i=0; i<list.size(); i++) {
                BPRInfo item = list.get(i);
                if (item.getId().equals(currentId)) {
                    position = i;
                    break;
                }
                // After any miss, position is -1, and a match overwrites it with the match's index
                // before breaking. An id missing from the list therefore leaves -1: next moves to
                // 0, and previous moves to -2 and wraps to the last index.
                position = -1;
            }
            // Wrap example with five readings: next from index 4 gives 5, which resets to 0, and
            // previous from 0 gives -1, which becomes 4.
            if (isNext) {
                position++;
                if (position >= list.size()) position = 0;
            }
            else {
                position--;
                if (position < 0) position = list.size() - 1;
            }
            findItem = list.get(position);
        }
        else {
            // With no selection, the earliest-dated reading is chosen, whichever direction was
            // pressed.
            findItem = list.get(0);
        }
        if (findItem!=null) {
            return getEntryById(entries, findItem.getId());
        }
        return null;
    }

    /**
     * Linear search that returns the first record whose id equals id, or null.
     */
    public BPRInfo getBPRInfoById(ArrayList<BPRInfo> list, String id) {
        for(int i=0; i<list.size(); i++) {
            final BPRInfo bprInfo = list.get(i);
            if (bprInfo.getId().equals(id)) return list.get(i);
        }
        return null;
    }

    /**
     * Same search over chart entries, comparing the id held in each entry's EntryExtra.
     */
    public Entry getEntryById(ArrayList<Entry> list, String id) {
        for(int i=0; i<list.size(); i++) {
            final Entry entry = list.get(i);
            final String entryId = ((EntryExtra) entry.getData()).getId();
            if (entryId.equals(id)) return entry;
        }
        return null;
    }

    public void drawChart() {
        int[] hRange = getValueRange(getList(), true);
        int[] lRange = getValueRange(getList(), false);
        // The axes always include at least low 60 to 110 and high 60 to 190, plus a margin of 10.
        // For example, lows of 72 to 98 give x from 50 to 120, and highs of 118 to 205 give y from
        // 50 to 215.
        int minX = Math.min(60, lRange[0]) - 10;
        int maxX = Math.max(110, lRange[1]) + 10;
        int minY = Math.min(60, hRange[0]) - 10;
        int maxY = Math.max(190, hRange[1]) + 10;

        Description desc = mScatterChart.getDescription();
        desc.setEnabled(false);

        mScatterChart.setDrawGridBackground(false);

        Legend l = mScatterChart.getLegend();
        l.setEnabled(false);

        YAxis yAxis = mScatterChart.getAxisLeft();
        yAxis.setAxisMinimum(minY);
        yAxis.setAxisMaximum(maxY);
        yAxis.setLabelCount(8);

        YAxis rightAxis = mScatterChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = mScatterChart.getXAxis();
        xAxis.setAxisMinimum(minX);
        xAxis.setAxisMaximum(maxX);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        setData();

        mScatterChart.setScaleXEnabled(true);
        mScatterChart.setScaleYEnabled(true);
        mScatterChart.setPinchZoom(true);
        mScatterChart.setTouchEnabled(true);
        mScatterChart.setDragEnabled(true);

        // Library highlighting is off. The selection is shown by passing the record to
        // setSelectedBPRInfo in the tap handler.
        mScatterChart.setHighlightPerTapEnabled(false);
        mScatterChart.setDefaultFocusHighlightEnabled(false);

        mScatterChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}
            @Override public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}
            @Override public void onChartLongPressed(MotionEvent me) {}
            @Override public void onChartDoubleTapped(MotionEvent me) {}
            @Override public void onChartSingleTapped(MotionEvent me) {
                final float x = me.getX();
                final float y = me.getY();
                PointF tapValue = mScatterChart.getXYValueByPoint(x, y);
                // The tap is converted to chart values and rounded to whole numbers before
                // matching.
                final int nearX = Math.round(tapValue.x);
                final int nearY = Math.round(tapValue.y);
                float lowestX = mScatterChart.getLowestVisibleX();
                float highestX = mScatterChart.getHighestVisibleX();
                final float dst = highestX - lowestX;
                final float offsetPct = 0.04285f;
                // The tolerance scales with the visible x span. For example, a visible span of 50
                // to 120 gives 70 × 0.04285 ≈ 3.0, and a span of 1 or less uses 0.5.
                final float offset = dst > 1? dst * offsetPct: 0.5f;
                // The first hit in allEntries wins, so where points overlap, an entry of a higher
                // level is selected before a lower one.
                ArrayList<Entry> list = getEntriesByXYValue(getAllEntries(),nearX, nearY, offset);
                if (list.size() > 0) {
                    setSelectedEntry(list.get(0));
                    EntryExtra ee = (EntryExtra) getSelectedEntry().getData();
                    // The entry's stored index points into list, so the record comes from the
                    // low-sorted list.
                    BPRInfo item = getList().get(ee.getIndex());
                    mScatterChart.setSelectedBPRInfo(item);
                }
                else {
                    setSelectedEntry(null);
                    mScatterChart.setSelectedBPRInfo(null);
                }
            }
            @Override public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {}
            @Override public void onChartScale(MotionEvent me, float scaleX, float scaleY) {}
            @Override public void onChartTranslate(MotionEvent me, float dX, float dY) {}
        });

        // Horizontal zoom is limited to 1–10× and vertical zoom to at most 15×.
        mScatterChart.getViewPortHandler().setMinMaxScaleX(1,10);
        mScatterChart.getViewPortHandler().setMaximumScaleY(15);
        mScatterChart.invalidate();

        // Percentages are the share of all records. For example, 3 of 8 gives 37.5 before rounding
        // to zero decimals and stripping a trailing ".0".
        final int count = getList().size();
        tvg1c1.setText(String.format("%d", safeEntrys.size()));
        tvg1c2.setText(String.format("%s%%", MathUtils.subZeroAndDot(MathUtils.round(safeEntrys.size() * 1f / count * 100, 0))));
        tvg2c1.setText(String.format("%d", l1Entrys.size()));
        tvg2c2.setText(String.format("%s%%", MathUtils.subZeroAndDot(MathUtils.round(l1Entrys.size() * 1f / count * 100, 0))));
        tvg3c1.setText(String.format("%d", l2Entrys.size()));
        tvg3c2.setText(String.format("%s%%", MathUtils.subZeroAndDot(MathUtils.round(l2Entrys.size() * 1f / count * 100, 0))));
        tvg4c1.setText(String.format("%d", l3Entrys.size()));
        tvg4c2.setText(String.format("%s%%", MathUtils.subZeroAndDot(MathUtils.round(l3Entrys.size() * 1f / count * 100, 0))));

        // Loading is finished, so the ticker is hidden.
        tvTip.setVisibility(View.GONE, true);
    }

    /**
     * Returns {min, max} of the high or low values. The result stays null for an empty list.
     */
    public int[] getValueRange(ArrayList<BPRInfo> list, boolean isHigh) {
        int[] result = null;
        for(int i=0; i<list.size(); i++) {
            BPRInfo bpr = list.get(i);
            int v = isHigh? bpr.getHigh(): bpr.getLow();
            if (i == 0) {
                result = new int[]{v, v};
            }
            else {
                result[0] = Math.min(result[0], v);
                result[1] = Math.max(result[1], v);
            }
        }
        return result;
    }

    public void setData() {
        // Flags are reset first, because getEntrys skips any record that already has a level.
        classificationFlags = new int[getList().size()];
        for(int i=0; i<classificationFlags.length; i++) {
            classificationFlags[i] = -1;
        }
        // Levels are claimed from most to least severe, so a reading is placed at the highest
        // level it qualifies for.
        l3Entrys = getEntrys(getList(), 3);
        l2Entrys = getEntrys(getList(), 2);
        l1Entrys = getEntrys(getList(), 1);
        safeEntrys = getEntrys(getList(), 0);
        final int lineColor = Color.parseColor("#8a8a8a");

        ScatterDataSet set0 = getScatterDataSet(safeEntrys, "正常血压", lineColor, 15f, 3f,ScatterChart.ScatterShape.CIRCLE);
        ScatterDataSet set1 = getScatterDataSet(l1Entrys, "I级高血压", lineColor, 15f, 3f,ScatterChart.ScatterShape.CIRCLE);
        ScatterDataSet set2 = getScatterDataSet(l2Entrys, "II级高血压", lineColor, 15f, 3f,ScatterChart.ScatterShape.CIRCLE);
        ScatterDataSet set3 = getScatterDataSet(l3Entrys, "III级高血压", lineColor, 15f, 3f,ScatterChart.ScatterShape.CIRCLE);

        ArrayList<IScatterDataSet> dataSets = new ArrayList<>();
        dataSets.add(set0);
        dataSets.add(set1);
        dataSets.add(set2);
        dataSets.add(set3);

        ScatterData data = new ScatterData(dataSets);
        mScatterChart.setData(data);

        // Appending in the order 3, 2, 1, 0 sets the tap priority used by getEntriesByXYValue.
        getAllEntries().addAll(l3Entrys);
        getAllEntries().addAll(l2Entrys);
        getAllEntries().addAll(l1Entrys);
        getAllEntries().addAll(safeEntrys);
    }

    /**
     * 血压分类 0:正常,1:l1,2:l2,3:l3
     */
    public ArrayList<Entry> getEntrys(ArrayList<BPRInfo> list, int level) {
        ArrayList<Entry> result = new ArrayList<>();
        for(int i=0; i<list.size(); i++) {
            // Records already claimed by a more severe level are skipped.
            if (classificationFlags[i] > -1) continue;

            BPRInfo item = list.get(i);
            int h = item.getHigh();
            int l = item.getLow();
            // Either value in range is enough. For example, high 150 and low 85 miss level 3
            // (180–500 / 110–500) and level 2 (160–179 / 100–109), then match level 1 on the high
            // value (140–159).
            if (MathUtils.between(h, hPts[level].x, hPts[level].y)
            || MathUtils.between(l, lPts[level].x, lPts[level].y)) {
                final int index = result.size();
                // x holds the low value and y the high value, matching the axis setup in
                // drawChart.
                Entry entry = new Entry(l, h);
                // The entry keeps the record's position i in the list, its level, and its position
                // within this level's result, plus the record id for lookups.
                EntryExtra ee = new EntryExtra(i, level, index);
                ee.setId(item.getId());
                entry.setData(ee);

                result.add(entry);

                classificationFlags[i] = level;
            }
        }
        return result;
    }

    /**
     * Builds one level's dataset with circle points, a white color, a grey hole of shapeHoleRadius
     * and the given size. Highlighting and value labels are turned off.
     */
    public ScatterDataSet getScatterDataSet(ArrayList<Entry> entries, String label, int color, float shapeSize, float shapeHoleRadius, ScatterChart.ScatterShape shape) {
        ScatterDataSet set = new ScatterDataSet(entries, label);
        set.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set.setScatterShapeSize(shapeSize);
        set.setColor(Color.parseColor("#ffffff"));

        set.setScatterShapeHoleRadius(shapeHoleRadius);
        set.setScatterShapeHoleColor(Color.parseColor("#515151"));

        set.setHighlightEnabled(false);
        set.setDrawHighlightIndicators(false);
        set.setHighlightLineWidth(10f);

        set.setDrawValues(false);
        set.setValueTextSize(15f);
        return set;
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Per-axis hit test: both coordinates must lie within offset of the tap. Results keep the
     * order of entries.
     */
    public ArrayList<Entry> getEntriesByXYValue(ArrayList<Entry> entries, int x, int y, float offset) {
        ArrayList<Entry> result = new ArrayList<>();
        for (Entry item: entries) {
            if (MathUtils.deviation(item.getX(), x, offset)
            && MathUtils.deviation(item.getY(), y, offset)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The list is created lazily, so callers never receive null and can add to it directly.
     */
    public ArrayList<BPRInfo> getList() {
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public void setList(ArrayList<BPRInfo> list) {
        this.list = list;
    }

    public Entry getSelectedEntry() {
        return selectedEntry;
    }

    public void setSelectedEntry(Entry selectedEntry) {
        this.selectedEntry = selectedEntry;
    }

    public ArrayList<Entry> getAllEntries() {
        if (allEntries == null) allEntries = new ArrayList<>();
        return allEntries;
    }

    public void setAllEntries(ArrayList<Entry> allEntries) {
        this.allEntries = allEntries;
    }

    public ArrayList<BPRInfo> getYsList() {
        if (ysList == null) ysList = new ArrayList<>();
        return ysList;
    }

    public void setYsList(ArrayList<BPRInfo> ysList) {
        this.ysList = ysList;
    }

    final Handler handler = new Handler(Looper.myLooper()) {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {

                }
                break;
            }
        }
    };
}
