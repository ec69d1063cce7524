/*
 * Seeds readings, opens ScatterActivity from MainActivity's scatter button and checks its four
 * grade rows, each showing a count and a percentage. The tests also tap a point, step with next
 * and previous, clear the selection, pick a day through DateTimePickerActivity's result and zoom
 * with a pinch. pinch builds a two-finger gesture by hand, grades joins the eight grade TextViews,
 * and findText searches a view tree for text. Further tests cover the refusal with no readings and
 * ScatterActivityBackup, which is fed through app.setList.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.YAxis;
import com.sm.bean.BPRInfo;
import com.sm.utils.DateUtils;
import com.sm.view.MyScatterChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;

/** The scatter: grades, tap, previous/next, the date picker and pinch zoom. */
public class ScatterActivityTest extends AppTestBase {
    final LocalDate prev = LocalDate.now().withDayOfMonth(1).minusMonths(1);

    @Test
    public void scatterCountsGradesAndSelectsPoints() {
        login("wx-scatter-" + System.nanoTime(), "王五");
        int[][] bp = {{185, 95}, {150, 112}, {165, 85}, {145, 80}, {130, 92}, {120, 80}, {118, 75}, {125, 85}};
        // The readings fall on days 0, 5, 10, up to 35 after prev, all at 08:00, so reading i sits
        // on day i * 5.
        for (int i = 0; i < bp.length; i++) saveRecord(bp[i][0], bp[i][1], 70, prev.plusDays(i * 5) + " 08:00:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getList().size() == 8, 5000);
        main.findViewById(R.id.ib_scatter).performClick();
        ScatterActivity scatter = follow(main, ScatterActivity.class, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // grade rows: normal 3, I 2, II 1, III 2 of 8
        assertEquals("3 38% 2 25% 1 13% 2 25%", grades(scatter));
        assertEquals(View.GONE, scatter.findViewById(R.id.tv_tip).getVisibility());

        // a tap on the point 165/85 selects that reading
        MyScatterChart chart = scatter.findViewById(R.id.mScatterChart);
        float[] px = {85, 165};
        // The pair is x = low (85) and y = high (165), converted in place to screen pixels so the
        // touch lands on that point.
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(px);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same pixel form a tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px[0], px[1], 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px[0], px[1], 0));
        assertEquals(165, chart.getSelectedBPRInfo().getHigh());

        // next/previous step by date from the selected reading (2nd day +10 → +15, back to +5)
        tap(scatter, R.id.btn_next);
        assertEquals(prev.plusDays(15) + " 08:00:00", chart.getSelectedBPRInfo().getDate());
        tap(scatter, R.id.btn_pre);
        tap(scatter, R.id.btn_pre);
        assertEquals(prev.plusDays(5) + " 08:00:00", chart.getSelectedBPRInfo().getDate());
        // Tapping pnl_abc clears the selection.
        tap(scatter, R.id.pnl_abc);
        assertNull(chart.getSelectedBPRInfo());

        // the date button opens the picker; the day picked selects its reading, an empty day says so
        tap(scatter, R.id.btn_date);
        Intent picker = shadowOf(scatter).getNextStartedActivity();
        assertEquals(DateTimePickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(scatter).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("datetime", DateUtils.getTimestamp(prev.plusDays(20) + " 12:00:00")));
        // Noon on day 20 selects the 130/92 reading taken at 08:00 that day, so the picker matches
        // by day, not exact time.
        assertEquals(130, chart.getSelectedBPRInfo().getHigh());
        // Day 1 has no reading, since readings only fall on multiples of 5.
        shadowOf(scatter).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("datetime", DateUtils.getTimestamp(prev.plusDays(1) + " 12:00:00")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The expected title uses the same DateUtils formatting, so it matches whatever the
        // current date is.
        String title = DateUtils.getDateString(DateUtils.getTimestamp(prev.plusDays(1) + " 12:00:00"), "yy年M月d日") + "没有血压数据";
        assertTrue(findText(scatter.getWindow().getDecorView(), title));

        // pinch zoom: fingers spreading apart zoom in, X at most 10x
        pinch(chart, 50, 400);
        float sx = chart.getViewPortHandler().getScaleX();
        // The zoom must grow the X scale but stay within the cap of 10.
        assertTrue("scale " + sx, sx > 1f && sx <= 10f);
    }

    @Test
    public void withoutReadingsTheScatterDoesNotOpen() {
        login("wx-scatter0-" + System.nanoTime(), "吴十");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the query to finish means the button sees an empty result, not a load still
        // in progress.
        waitFor(() -> !main.isQueryBusying(), 5000);
        main.findViewById(R.id.ib_scatter).performClick();
        assertEquals("没有要可视化的数据", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void olderScatterShowsTheSameGrades() {
        ArrayList<BPRInfo> list = new java.util.ArrayList<>();
        // Grades come out 1, 1, 1, 2 of 5, shown as 20% each and 40%.
        int[][] bp = {{185, 95}, {150, 112}, {165, 85}, {145, 80}, {120, 80}};
        for (int[] v : bp) {
            BPRInfo info = new BPRInfo();
            info.setHigh(v[0]);
            info.setLow(v[1]);
            list.add(info);
        }
        // ScatterActivityBackup reads its readings from app, not from an intent extra.
        app.setList(list); // as MainActivity hands its list over
        ScatterActivityBackup old = Robolectric.buildActivity(ScatterActivityBackup.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1 20% 1 20% 1 20% 2 40%", grades(old));
        // The chart holds four data sets, the same number as the grade rows.
        assertEquals(4, ((MyScatterChart) old.findViewById(R.id.mScatterChart)).getData().getDataSetCount());

        app.setList(new ArrayList<>());                                 // no readings yet: empty grades
        old = Robolectric.buildActivity(ScatterActivityBackup.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With no readings every count and percentage is 0 rather than failing on a division by
        // zero.
        assertEquals("0 0% 0 0% 0 0% 0 0%", grades(old));
    }

    /** Two fingers around the centre moving apart diagonally from one spread to another. */
    private static void pinch(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // second puts pointer index 1 into the action bits, so POINTER_DOWN | second reports that
        // the second finger went down.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, m = MotionEvent.ACTION_MOVE;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, m, m, m, m, m, MotionEvent.ACTION_POINTER_UP | second, MotionEvent.ACTION_UP};
        for (int k = 0; k < actions.length; k++) {
            // Only the first DOWN (k = 0) and the final UP (k = 8) carry a single pointer; every
            // other event carries both.
            int n = k == 0 || k == 8 ? 1 : 2;
            // d is half the spread: k = 0 and 1 use from, k = 2 to 6 step toward to, and k = 7 and
            // 8 stay at to. With from 50 and to 400, k = 2 gives 120 and d = 60.
            float d = (from + (to - from) * Math.min(Math.max(k - 1, 0), 5) / 5) / 2;
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
            for (int i = 0; i < n; i++) {
                props[i] = new MotionEvent.PointerProperties();
                props[i].id = i;
                coords[i] = new MotionEvent.PointerCoords();
                // Pointer 0 sits up-left and pointer 1 down-right of the centre, each offset by d
                // on both axes, so they move apart along a diagonal.
                coords[i].x = v.getWidth() / 2f + (i == 0 ? -d : d);
                coords[i].y = v.getHeight() / 2f + (i == 0 ? -d : d);
                coords[i].pressure = coords[i].size = 1;
            }
            // Events are 20 ms apart and share a down time, so the view sees one continuous
            // gesture.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, actions[k], n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    static String grades(Activity a) {
        int[] ids = {R.id.tv_g1_c1, R.id.tv_g1_c2, R.id.tv_g2_c1, R.id.tv_g2_c2, R.id.tv_g3_c1, R.id.tv_g3_c2, R.id.tv_g4_c1, R.id.tv_g4_c2};
        StringBuilder sb = new StringBuilder();
        // Joining with single spaces gives "count percent" for each grade row in order.
        for (int id : ids) sb.append(sb.length() > 0 ? " " : "").append(text(a, id));
        return sb.toString();
    }

    static boolean findText(View v, String s) {
        // Depth-first search that stops at the first TextView whose text contains s.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (findText(((ViewGroup) v).getChildAt(i), s)) return true;
        }
        return false;
    }
}
