/*
 * Tests StageActivity's two-month comparison. openStage logs in, saves six readings over three
 * months, and reaches the screen from MainActivity's button. settle advances the main looper in
 * 200 ms steps until the data has loaded. The chart helpers read the data points, draw the chart
 * so the marker fills in, and turn a value on the chart into a touch on a view inside the marker.
 * The first test traces averages, counts, in-range counts, limit lines and arrow navigation; the
 * second changes the months through the picker and the double-arrow buttons.
 */
package com.sm.healthkit;

import static com.sm.healthkit.ScatterActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.sm.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The two-month comparison: daily averages, counts, 理想次数, months, arrows and the popup. */
public class StageActivityTest extends AppTestBase {
    /**
     * Each date is the first day of its month: this month, last month and the month before it.
     * Offsets below are added to these dates.
     */
    static final LocalDate cur = LocalDate.now().withDayOfMonth(1), prev = cur.minusMonths(1), prev2 = cur.minusMonths(2);

    /** Readings two months back (1), last month (3, two on day 1) and this month (2). */
    StageActivity openStage(String wxid) {
        login(wxid, "赵六");
        // One reading on day 10 of the oldest month, which only shows up once the picker moves the
        // first month back.
        saveRecord(125, 82, 70, prev2.plusDays(9) + " 08:00:00");
        saveRecord(130, 85, 70, prev + " 08:00:00");
        saveRecord(140, 95, 72, prev + " 20:00:00");
        saveRecord(120, 80, 68, prev.plusDays(2) + " 08:00:00");
        // This month has 150/100 on day 1 and 118/78 on day 2.
        saveRecord(150, 100, 80, cur + " 08:00:00");
        saveRecord(118, 78, 66, cur.plusDays(1) + " 08:00:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ib_db).performClick();
        StageActivity stage = follow(main, StageActivity.class, 3000);
        // The wait ends once the chart is visible and the first count is filled, so the request
        // and the loading time are both over.
        settle(() -> stage.findViewById(R.id.pnl_chart).getVisibility() == View.VISIBLE && !text(stage, R.id.tv_count_1).isEmpty());
        return stage;
    }

    /** Lets the request and the 1-3 s minimum loading time pass. */
    static void settle(BooleanSupplier done) {
        // Each poll first moves the main looper 200 ms forward, so posted delays expire without
        // real waiting. Polling ends after 8 s.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return done.getAsBoolean();
        }, 8000);
    }

    @Test
    public void comparesTwoMonthsAndOpensTheDaysReadings() {
        StageActivity stage = openStage("wx-stage-" + System.nanoTime());
        assertEquals("3", text(stage, R.id.tv_count_1));
        assertEquals("2", text(stage, R.id.tv_count_2));
        // Last month's highs 130, 140 and 120 average 130; the lows 85, 95 and 80 average 86.67,
        // which is shown as 87. This month gives (150+118)/2 = 134 and (100+78)/2 = 89.
        assertEquals("130/87", text(stage, R.id.tv_avg_1));
        assertEquals("134/89", text(stage, R.id.tv_avg_2));
        // the new user's benchmark is 90-139 / 60-89
        assertEquals("2", text(stage, R.id.tv_lx_1));
        assertEquals("1", text(stage, R.id.tv_lx_2));
        assertEquals(ym(prev) + " 与 " + ym(cur), text(stage, R.id.tv_chart_title));

        // daily averages: high and low per month, day slots from the 1st
        LineChart chart = stage.findViewById(R.id.chart1);
        // The sets are last month's highs and lows, then this month's. Day 1 of last month
        // averages 135 and 90; day 3 (slot 2) has 120 and 80; this month has 150/100 in slot 0 and
        // 118/78 in slot 1.
        assertEquals("[0=135, 2=120, 0=90, 2=80, 0=150, 1=118, 0=100, 1=78]", points(chart));
        List<Float> limits = new ArrayList<>();
        for (LimitLine l : chart.getAxisLeft().getLimitLines()) limits.add(l.getLimit());
        // The benchmark bounds: high limits first, then low limits.
        assertEquals("[139.0, 90.0, 89.0, 60.0]", limits.toString());

        // the right arrow goes to the first day with data; the popup shows both months' day 1
        tap(stage, R.id.btn_3);
        // The three parts are last month's day average, this month's day average, and last month's
        // reading count for that day (2).
        assertEquals("135/90 150/100 2", popup(chart));

        // tapping the count opens that day's readings
        View marker = (View) chart.getMarker();
        // Value (0, 135) is last month's day-1 high point, where the marker sits.
        tapMarkerView(chart, marker, marker.findViewById(R.id.tv_ts_1), 0, 135);
        View decor = stage.getWindow().getDecorView();
        assertTrue(findText(decor, "08:00 高压130 低压85 心率70"));
        assertTrue(findText(decor, "20:00 高压140 低压95 心率72"));

        // next day with data is day 2 (this month only), then day 3 (last month only), and back
        tap(stage, R.id.btn_3);
        // —— stands in for a month with no reading on that day.
        assertEquals("—— 118/78 ——", popup(chart));
        tap(stage, R.id.btn_3);
        assertEquals("120/80 —— 1", popup(chart));
        tap(stage, R.id.btn_2);
        assertEquals("—— 118/78 ——", popup(chart));

        // help
        stage.findViewById(R.id.pnl_btn_rigth).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(findText(help.getWindow().getDecorView(), "月度对比说明"));
    }

    @Test
    public void monthsChangeOneAtATimeOrBoth() {
        StageActivity stage = openStage("wx-stage2-" + System.nanoTime());
        // the first month picked as the second's month is refused
        tap(stage, R.id.tv_date_1);
        Intent picker = shadowOf(stage).getNextStartedActivity();
        assertEquals(DateTimePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker delivers a day in this month, which is already the second month, so the
        // screen refuses it and the counts stay as they were.
        shadowOf(stage).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("datetime", DateUtils.getTimestamp(cur.plusDays(5) + " 10:00:00")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(findText(stage.getWindow().getDecorView(), "时间段重复"));
        assertEquals("3", text(stage, R.id.tv_count_1));

        // two months back replaces the first month only
        shadowOf(stage).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("datetime", DateUtils.getTimestamp(prev2.plusDays(20) + " 10:00:00")));
        settle(() -> text(stage, R.id.tv_count_1).equals("1"));
        assertEquals("2", text(stage, R.id.tv_count_2));
        assertEquals("125/82", text(stage, R.id.tv_avg_1));

        // both months forward by one: last month and next month
        tap(stage, R.id.btn_date_fast_next);
        settle(() -> text(stage, R.id.tv_count_1).equals("3"));
        assertEquals("0", text(stage, R.id.tv_count_2));
        // both back by one again
        tap(stage, R.id.btn_date_fast_pre);
        settle(() -> text(stage, R.id.tv_count_1).equals("1"));
        assertEquals("2", text(stage, R.id.tv_count_2));

        // months with no readings at all: the screen says so
        for (int i = 0; i < 3; i++) tap(stage, R.id.btn_date_fast_next);
        settle(() -> "（ 暂无数据 ）".equals(text(stage, R.id.tv_tip)));
        assertEquals(View.GONE, stage.findViewById(R.id.pnl_chart).getVisibility());
    }

    static String ym(LocalDate d) {
        // No zero padding: March gives 3月.
        return d.getYear() + "年" + d.getMonthValue() + "月";
    }

    /** (slot=value) of every point, in data-set order. */
    static String points(LineChart chart) {
        // The output lists the points in data-set order and, inside each set, in entry order, with
        // x and y cut to whole numbers.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < chart.getLineData().getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) chart.getLineData().getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                out.add((int) e.getX() + "=" + (int) e.getY());
            }
        }
        return out.toString();
    }

    /** Draws the chart once (the marker fills in while drawn): month 1 and 2 averages, month 1 count. */
    static String popup(LineChart chart) {
        // createBitmap throws when a size is zero, so the chart must already be laid out.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        View m = (View) chart.getMarker();
        return ((TextView) m.findViewById(R.id.tv_content_1)).getText() + " " + ((TextView) m.findViewById(R.id.tv_content_2)).getText()
                + " " + ((TextView) m.findViewById(R.id.tv_ts_1)).getText();
    }

    /** A tap on a view inside the marker drawn over the value (x, y). */
    static void tapMarkerView(LineChart chart, View marker, View target, float x, float y) {
        // Converts the value to chart pixels, adds the marker's drawing offset and the target's
        // half size, then adds each parent's left and top up to the marker. This gives the
        // target's centre in chart coordinates. target must lie inside marker, or the walk leaves
        // the tree.
        float[] px = {x, y};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(px);
        MPPointF off = chart.getMarker().getOffsetForDrawingAtPoint(px[0], px[1]);
        float tx = px[0] + off.x + target.getWidth() / 2f, ty = px[1] + off.y + target.getHeight() / 2f;
        for (View v = target; v != marker; v = (View) v.getParent()) {
            tx += v.getLeft();
            ty += v.getTop();
        }
        // A down and an up at the same point 50 ms apart make a tap; idling then runs whatever the
        // tap posted.
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, tx, ty, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, tx, ty, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
