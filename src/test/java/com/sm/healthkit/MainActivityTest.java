/*
 * Exercises the main record list: adding readings through the edit screen, how the add entries
 * follow the default input mode, colour marks, column sorting, the doctor-style table view and the
 * fast-scroll age hint. Each test logs in a fresh user with a nanoTime-based id, so only its own
 * records appear, and seeds data with saveRecord. A second MainActivity is then opened to check
 * what persisted. Loading is asynchronous, so openMain and add wait until the row count matches
 * and isQueryBusying is false before getList is read.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.adapter.TraditionalHealthRecorderAdapter;
import com.sm.bean.BPRInfo;
import com.sm.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The record list: adding from its entries, colour marks, column sort, doctor view and the fast-scroll hint. */
public class MainActivityTest extends AppTestBase {
    /**
     * The date prefix joined with the picker time in add, and used in the expected date strings.
     */
    static final String TODAY = DateUtils.getDateString("yyyy-MM-dd");

    static MainActivity openMain(int rows) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions are needed, so the list is not read while a query is still replacing it.
        waitFor(() -> rows(main) == rows && !main.isQueryBusying(), 5000);
        return main;
    }

    static int rows(MainActivity main) {
        ListView list = main.findViewById(R.id.listview);
        // A list without an adapter counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** 记一笔 → the edit screen: the time from the picker, the three values, 保存; the list reloads. */
    static void add(MainActivity main, String time, String high, String low, String hearts, int rowsAfter) {
        click(main.findViewById(R.id.menu_add));
        HealthEditActivity edit = follow(main, HealthEditActivity.class, 3000);
        click(edit.findViewById(R.id.ed_datetime));
        // The time picker's started intent is answered directly with a "datetime" timestamp extra,
        // as if the user had chosen that time.
        Intent picker = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("datetime", DateUtils.getTimestamp(TODAY + " " + time, "yyyy-MM-dd HH:mm")));
        type(edit, R.id.ed_high, high);
        type(edit, R.id.ed_low, low);
        type(edit, R.id.ed_hearts, hearts);
        click(edit.findViewById(R.id.btn_confirm));
        waitFor(edit::isFinishing, 5000);
        // Returns to the main screen after the edit finishes. The list reloads there, so the wait
        // is for rowsAfter rows and an idle query.
        back(main, edit);
        waitFor(() -> rows(main) == rowsAfter && !main.isQueryBusying(), 5000);
    }

    @Test
    public void threeAddedReadingsListNewestFirstAndSurviveRelaunch() {
        login("wx-main-add-" + System.nanoTime(), "王五");
        MainActivity main = openMain(0);
        add(main, "07:30", "120", "80", "70", 1);
        add(main, "19:00", "135", "88", "75", 2);
        add(main, "12:00", "128", "84", "72", 3);
        // Rows are ordered newest first by time, not by entry order: 19:00, then 12:00, then
        // 07:30.
        assertEquals(TODAY + " 19:00:00", main.getList().get(0).getDate());
        assertEquals(TODAY + " 12:00:00", main.getList().get(1).getDate());
        assertEquals(120, main.getList().get(2).getHigh());

        // A new MainActivity reads from storage, showing that the three readings persisted in the
        // same order.
        MainActivity again = openMain(3);
        assertEquals(135, again.getList().get(0).getHigh());
        assertEquals(TODAY + " 07:30:00", again.getList().get(2).getDate());
    }

    @Test
    public void addEntriesFollowTheDefaultInputMode() {
        login("wx-main-mode-" + System.nanoTime(), "王五");
        MainActivity main = openMain(0);
        click(main.findViewById(R.id.tv_tip));
        // In the default mode, the tip and the add button open the edit screen with request code
        // 2, and a long press opens capture with code 8. After setDefaultInputMode(1), the two
        // roles swap.
        assertStarted(main, HealthEditActivity.class, 2);
        main.findViewById(R.id.menu_add).performLongClick();
        Intent capture = assertStarted(main, CaptureInputActivity.class, 8);
        assertTrue(capture.getBooleanExtra("fromMainActivity", false));

        app.getLocalSetting().setDefaultInputMode(1);
        click(main.findViewById(R.id.menu_add));
        assertStarted(main, CaptureInputActivity.class, 8);
        main.findViewById(R.id.menu_add).performLongClick();
        assertStarted(main, HealthEditActivity.class, 2);
    }

    /**
     * Pops the next startActivityForResult recorded by the shadow and checks its target class and
     * request code. The intent is returned so callers can check extras.
     */
    private static Intent assertStarted(Activity from, Class<?> screen, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    @Test
    public void colourMarkStaysAfterRelaunchAndClearing() {
        login("wx-main-colour-" + System.nanoTime(), "王五");
        saveRecord(120, 80, 70, "2026-03-02 08:00:00");
        saveRecord(130, 85, 72, "2026-03-01 08:00:00");
        MainActivity main = openMain(2);
        // Row 0 is the newer record. Row 1 takes tv_clr_3 and is then changed to tv_clr_4, which
        // clears it to 0 after relaunch, while row 0 keeps its mark.
        mark(main, 0, R.id.tv_clr_1);
        mark(main, 1, R.id.tv_clr_3);
        assertEquals(Color.parseColor("#FFD6D6"), main.getList().get(1).getBackgroundColor());
        mark(main, 1, R.id.tv_clr_4);

        MainActivity again = openMain(2);
        assertEquals(Color.parseColor("#FFF3B0"), again.getList().get(0).getBackgroundColor());
        assertEquals(0, again.getList().get(1).getBackgroundColor());
    }

    private static void mark(MainActivity main, int row, int colourId) {
        ListView list = main.findViewById(R.id.listview);
        // Calls the long-click listener directly with a null view to open the colour chooser. The
        // idles let the popup appear and the choice apply.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        idle(500);
        // The colour item is looked up through the activity window's decor view.
        click(main.getWindow().getDecorView().findViewById(colourId));
        idle(500);
    }

    @Test
    public void sortingByHighAndDateOrdersRowsAndShowsTip() {
        login("wx-main-sort-" + System.nanoTime(), "王五");
        // a minute apart: as floats, two of the three times compare equal
        saveRecord(130, 85, 72, "2026-03-01 08:02:00");
        saveRecord(110, 70, 60, "2026-03-01 08:00:00");
        saveRecord(120, 80, 70, "2026-03-01 08:01:00");
        MainActivity main = openMain(3);
        View highHeader = main.findViewById(R.id.pnl_title_1);
        // The first tap on the high-pressure header sorts ascending, shows a tip and sets the
        // order icon. A second tap reverses the order with a different tip.
        click(highHeader);
        assertEquals(110, main.getList().get(0).getHigh());
        assertEquals(130, main.getList().get(2).getHigh());
        assertNotNull(shown("按『高压』从低到高显示"));
        assertNotNull(((ImageView) highHeader.findViewById(R.id.iv_order)).getDrawable());

        click(highHeader);
        assertEquals(130, main.getList().get(0).getHigh());
        assertEquals(110, main.getList().get(2).getHigh());
        assertNotNull(shown("按『高压』从高到底显示"));

        // The date header sorts oldest first on the first tap and newest first on the next.
        click(main.findViewById(R.id.pnl_title_0));
        assertEquals("08:00 08:01 08:02", times(main));
        click(main.findViewById(R.id.pnl_title_0));
        assertEquals("08:02 08:01 08:00", times(main));
    }

    private static String times(MainActivity main) {
        StringBuilder shown = new StringBuilder();
        // Characters 11 to 16 of "yyyy-MM-dd HH:mm:ss" are HH:mm, so "…08:02:00" yields "08:02".
        for (BPRInfo row : main.getList()) shown.append(' ').append(row.getDate(), 11, 16);
        return shown.toString().trim();
    }

    @Test
    public void doctorViewPutsMorningAndEveningInTheirColumnsAndIsKept() {
        login("wx-main-doctor-" + System.nanoTime(), "王五");
        saveRecord(120, 80, 70, "2026-03-01 07:30:00");
        saveRecord(140, 90, 75, "2026-03-01 19:00:00");
        MainActivity main = openMain(2);
        // The first btn_0 press asks for confirmation before switching to the doctor view.
        // Switching back later needs no confirmation.
        menu(main, R.id.btn_0);
        click(shown("确定"));
        idle(300);
        ListView list = main.findViewById(R.id.listview);
        assertTrue(list.getAdapter() instanceof TraditionalHealthRecorderAdapter);
        // Builds row 0 through getView instead of relying on laid-out children. The two same-day
        // readings share one row: 07:30 goes in tv_sw, 19:00 in tv_xw, and tv_zw stays empty.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row.findViewById(R.id.tv_sw)).contains("120"));
        assertTrue(text(row.findViewById(R.id.tv_xw)).contains("140"));
        assertEquals("", text(row.findViewById(R.id.tv_zw)).trim());
        assertTrue(app.getLocalSetting().isTraditionalDisplayMode());
        // Tapping a reading's cell opens that reading in the edit screen.
        click(row.findViewById(R.id.tv_xw));
        HealthEditActivity edit = follow(main, HealthEditActivity.class, 3000);
        assertEquals("140", text(edit.findViewById(R.id.ed_high)));

        // The doctor view is kept across launches, so the two readings still form one row. After
        // switching off, they are two rows again.
        MainActivity again = openMain(1);
        ListView list2 = again.findViewById(R.id.listview);
        assertTrue(list2.getAdapter() instanceof TraditionalHealthRecorderAdapter);
        menu(again, R.id.btn_0);
        assertFalse(list2.getAdapter() instanceof TraditionalHealthRecorderAdapter);
        assertEquals(2, rows(again));
        assertFalse(app.getLocalSetting().isTraditionalDisplayMode());
    }

    private static void menu(MainActivity main, int item) {
        click(main.findViewById(R.id.menu_settings));
        idle(500);
        click(main.getWindow().getDecorView().findViewById(item));
        idle(500);
    }

    @Test
    public void fastScrollHintTellsHowOldTheRowsAre() {
        login("wx-main-scroll-" + System.nanoTime(), "王五");
        // Seeds three records: now, 130 days old and 400 days old, all formatted like stored
        // dates.
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        saveRecord(120, 80, 70, DateUtils.getDateString(now, "yyyy-MM-dd HH:mm:ss"));
        saveRecord(121, 80, 70, DateUtils.getDateString(now - 130 * day, "yyyy-MM-dd HH:mm:ss"));
        saveRecord(122, 80, 70, DateUtils.getDateString(now - 400 * day, "yyyy-MM-dd HH:mm:ss"));
        MainActivity main = openMain(3);
        ListView list = main.findViewById(R.id.listview);
        TextView tip = main.findViewById(R.id.tv_scroll_tip);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // The onScroll arguments are first visible, visible count and total. With row 1 (130 days)
        // first, the hint reads 4个月前. With row 2 (400 days) first, it reads 1年前. With all three
        // visible, the hint is hidden.
        scroll.onScroll(list, 1, 2, 3);
        assertTrue(tip.isShown());
        assertEquals("4个月前", text(tip));
        scroll.onScroll(list, 2, 1, 3);
        assertEquals("1年前", text(tip));
        scroll.onScroll(list, 0, 3, 3);
        assertFalse(tip.isShown());
        // With the setting off, the hint stays hidden even when scrolled to the oldest row.
        app.getLocalSetting().setFastRollingTip(false);
        scroll.onScroll(list, 2, 1, 3);
        assertFalse(tip.isShown());
    }
}
