/*
 * Tests the record filter QueryActivity and its label screen QueryWithLabelsActivity against
 * MainActivity's list. mainWithReadings() logs in a fresh user, stores two tags and four readings
 * across the previous and current month, and waits until MainActivity lists all four. Each test
 * opens the filter from the menu, changes it by taps or by answering DateTimePickerActivity
 * through picked(), and confirms. listAfter() hands the result back to MainActivity and returns
 * the requeried dates, newest first. Several expectations follow the real calendar through prev
 * and cur.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.api.ApiModule;
import com.sm.bean.BPRInfo;
import com.sm.bean.user.UserProfile;
import com.sm.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The filter: dates, fast buttons, time of day, labels, and the record list MainActivity queries with them. */
public class QueryActivityTest extends AppTestBase {
    // Readings over two months, mornings and evenings, different arms and tags.
    final LocalDate prev = LocalDate.now().withDayOfMonth(1).minusMonths(1), cur = LocalDate.now().withDayOfMonth(1);
    /**
     * p1 is the morning and p2 the evening reading of the previous month, while c1 and c2 are the
     * morning and evening of the current month's first day. LocalDate's toString gives yyyy-MM-dd,
     * so these match the stored date format.
     */
    final String p1 = prev + " 07:30:00", p2 = prev.withDayOfMonth(15) + " 20:00:00", c1 = cur + " 08:00:00", c2 = cur + " 19:30:00";

    private MainActivity mainWithReadings() {
        UserProfile user = login("wx-query-" + System.nanoTime(), "李四");
        // The tags are saved before the second login, and the label screen later lists exactly
        // these two.
        ApiModule.saveUserTags(user.getId(), "[\"头晕\",\"饭后\"]", listener(new Object[1]));
        login(user.getWxid(), "李四");
        // Arm 1 covers the previous month and arm 2 the current one. p1 carries 头晕, p2 has no tag,
        // c1 carries 饭后 and c2 carries both.
        save(p1, 1, "头晕");
        save(p2, 1);
        save(c1, 2, "饭后");
        save(c2, 2, "头晕", "饭后");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The filters below start from this full list of four.
        waitFor(() -> main.getList().size() == 4, 5000);
        return main;
    }

    private static void save(String date, int arm, String... tags) {
        BPRInfo info = new BPRInfo();
        info.setHigh(120);
        info.setLow(80);
        info.setHearts(70);
        info.setDate(date);
        info.setArm(arm);
        info.setTags(new ArrayList<>(Arrays.asList(tags)));
        ApiModule.save(info, listener(new Object[1]));
    }

    /** Menu (menu_settings) → btn_1, as the user opens the filter. */
    private static QueryActivity openQuery(MainActivity main) {
        // The filter is reached as a user reaches it: the menu opens in the decor view, and btn_1
        // there starts QueryActivity.
        tap(main, R.id.menu_settings);
        click(find(main.getWindow().getDecorView(), R.id.btn_1));
        return follow(main, QueryActivity.class, 3000);
    }

    /** The filter's result goes back to MainActivity, which queries again. */
    private List<String> confirmAndList(MainActivity main, QueryActivity query, int expected) {
        tap(query, R.id.btn_confirm);
        return listAfter(main, query, expected);
    }

    private List<String> listAfter(MainActivity main, QueryActivity query, int expected) {
        assertTrue(query.isFinishing());
        // The two activities were built separately, so the filter's result is delivered by hand
        // against its own intent, which makes MainActivity query again.
        shadowOf(main).receiveResult(query.getIntent(), shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
        // Together, isQueryBusying being false and the expected size mark the end of the requery.
        waitFor(() -> !main.isQueryBusying() && main.getList().size() == expected, 5000);
        List<String> dates = new ArrayList<>();
        for (BPRInfo r : main.getList()) dates.add(r.getDate());
        return dates;
    }

    private static Intent picked(QueryActivity query, String title, int[] displayType, String date) {
        // The picker must be the last activity started, so this call must directly follow the tap
        // on a date or time field.
        Intent next = shadowOf(query).getNextStartedActivity();
        assertEquals(DateTimePickerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("title"));
        assertArrayEquals(displayType, next.getIntArrayExtra("displayType"));
        // The chosen moment goes back as milliseconds under "datetime", the same extra the picker
        // tests read.
        shadowOf(query).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("datetime", DateUtils.getDate(date).getTime()));
        return next;
    }

    private static String day(LocalDate d) {
        // The date is built without zero padding, e.g. 2024年3月5日.
        return d.getYear() + "年" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
    }

    @Test
    public void lastMonthButtonListsOnlyLastMonthsReadings() {
        MainActivity main = mainWithReadings();
        QueryActivity query = openQuery(main);
        // By default the range starts on the first day of 2022 and ends on the last day of the
        // current month.
        assertEquals("2022年1月1日", text(query, R.id.tv_date_start));
        assertEquals(day(cur.withDayOfMonth(cur.lengthOfMonth())), text(query, R.id.tv_date_end));

        // fastselect_3 sets the whole previous month, and only p1 and p2 fall in it, listed newest
        // first.
        tap(query, R.id.tv_fastselect_3);
        assertEquals(day(prev), text(query, R.id.tv_date_start));
        assertEquals(day(prev.withDayOfMonth(prev.lengthOfMonth())), text(query, R.id.tv_date_end));
        assertEquals(Arrays.asList(p2, p1), confirmAndList(main, query, 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                              // real text widths
    public void yearAndMonthButtonsStepAndStopAtTheEdges() {
        MainActivity main = mainWithReadings();
        QueryActivity query = openQuery(main);
        assertWhole(query, R.id.tv_fastselect_1, R.id.tv_fastselect_2, R.id.tv_fastselect_3, R.id.tv_fastselect_4);
        int year = cur.getYear();
        tap(query, R.id.tv_fastselect_4); // next month lies in the future: refused
        assertEquals("2022年1月1日", text(query, R.id.tv_date_start));

        // fastselect_1 steps back a whole year and lands on last year, January to December.
        tap(query, R.id.tv_fastselect_1);
        assertEquals(year - 1 + "年1月1日", text(query, R.id.tv_date_start));
        assertEquals(year - 1 + "年12月31日", text(query, R.id.tv_date_end));
        // From last year's range, fastselect_4 moves to the following month, which is January of
        // the current year.
        tap(query, R.id.tv_fastselect_4);
        assertEquals(year + "年1月1日", text(query, R.id.tv_date_start));
        assertEquals(year + "年1月31日", text(query, R.id.tv_date_end));
        tap(query, R.id.tv_fastselect_2); // already this year: refused
        assertEquals(year + "年1月31日", text(query, R.id.tv_date_end));

        tap(query, R.id.btn_confirm);
        Intent result = shadowOf(query).getResultIntent();
        // Start and end carry 00:00:01 and 23:59:59. Dividing by 1000 drops the milliseconds, so
        // only whole seconds are compared.
        assertEquals(DateUtils.getDate(year + "-01-01 00:00:01").getTime() / 1000, result.getLongExtra("dateStart", 0) / 1000);
        assertEquals(DateUtils.getDate(year + "-01-31 23:59:59").getTime() / 1000, result.getLongExtra("dateEnd", 0) / 1000);
    }

    @Test
    public void datesFromThePickerNarrowTheList() {
        MainActivity main = mainWithReadings();
        QueryActivity query = openQuery(main);
        tap(query, R.id.tv_date_start);
        // The date pickers get display types 0 to 2 and the time pickers 3 and 4. The start picker
        // is seeded with the current start, 2022-01-01 00:00:01.
        Intent request = picked(query, "选择日期", new int[]{0, 1, 2}, prev.withDayOfMonth(10) + " 00:00:00");
        assertEquals(DateUtils.getDate("2022-01-01 00:00:01").getTime(), request.getLongExtra("defaultDateTime", 0));
        tap(query, R.id.tv_date_end);
        picked(query, "选择日期", new int[]{0, 1, 2}, cur.withDayOfMonth(5) + " 23:59:00");
        assertEquals(day(prev.withDayOfMonth(10)), text(query, R.id.tv_date_start));
        assertEquals(day(cur.withDayOfMonth(5)), text(query, R.id.tv_date_end));

        // The range from the 10th of last month to the 5th of this one leaves out only p1, which
        // falls on the first.
        assertEquals(Arrays.asList(c2, c1, p2), confirmAndList(main, query, 3));
    }

    @Test
    public void morningPresetListsOnlyMorningReadings() {
        MainActivity main = mainWithReadings();
        QueryActivity query = openQuery(main);
        // The time panel starts hidden: pnl_more opens it and pnl_shouqi closes it again.
        assertEquals(View.GONE, query.findViewById(R.id.pnl_time_range).getVisibility());
        tap(query, R.id.pnl_more);
        assertEquals(View.VISIBLE, query.findViewById(R.id.pnl_time_range).getVisibility());

        tap(query, R.id.tv_time_fast_0);
        // The preset list appears in the decor view, and selector_1's label names the range it
        // applies.
        View selector = find(query.getWindow().getDecorView(), R.id.selector_1);
        assertEquals("早上 06:00-09:00", ((TextView) selector).getText().toString());
        click(selector);
        assertEquals("06点00分", text(query, R.id.tv_time_start));
        assertEquals("09点00分", text(query, R.id.tv_time_end));

        assertEquals(Arrays.asList(c1, p1), confirmAndList(main, query, 2));
        // The chosen time of day is stored in the app's query criteria, read back here as HH:mm.
        assertEquals("06:00", DateUtils.getDateString(app.getQueryCriteria().getTimeRangeFrom(), "HH:mm"));
    }

    @Test
    public void customTimeRangeListsOnlyReadingsWithinIt() {
        MainActivity main = mainWithReadings();
        QueryActivity query = openQuery(main);
        tap(query, R.id.pnl_more);
        tap(query, R.id.tv_time_start);
        // Only the hours and minutes count, since readings on different dates fall in the same
        // range.
        picked(query, "开始时间", new int[]{3, 4}, "2024-01-01 19:00:00");
        tap(query, R.id.tv_time_end);
        picked(query, "结束时间", new int[]{3, 4}, "2024-01-01 21:00:00");
        assertEquals("19点00分", text(query, R.id.tv_time_start));
        assertEquals("21点00分", text(query, R.id.tv_time_end));
        tap(query, R.id.pnl_shouqi);
        assertEquals(View.GONE, query.findViewById(R.id.pnl_time_range).getVisibility());

        // Closing the panel keeps the range, so c2 at 19:30 and p2 at 20:00 remain.
        assertEquals(Arrays.asList(c2, p2), confirmAndList(main, query, 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                              // real text widths
    public void labelScreenSelectsOnePerGroupManyTagsResetsAndReturnsChoices() {
        MainActivity main = mainWithReadings();
        QueryActivity query = openQuery(main);
        tap(query, R.id.tv_with_labels);
        QueryWithLabelsActivity labels = follow(query, QueryWithLabelsActivity.class, 3000);
        assertWhole(labels, R.id.tv_scene_1, R.id.tv_scene_2, R.id.tv_scene_3, R.id.tv_scene_4);
        ViewGroup tags = labels.findViewById(R.id.labels);
        // There is one child for each tag saved for the user.
        assertEquals(2, tags.getChildCount());

        // Arms exclude each other, so selecting arm 2 clears arm 1.
        tap(labels, R.id.tv_arm_1);
        tap(labels, R.id.tv_arm_2);
        assertFalse(labels.findViewById(R.id.tv_arm_1).isSelected());
        tap(labels, R.id.tv_feel_3);
        click(tags.getChildAt(0));
        click(tags.getChildAt(1));
        tap(labels, R.id.pnl_btn_rigth); // 重置
        // Reset clears every group and the tags, and the tags group is looked up again below
        // before clicking.
        assertFalse(labels.findViewById(R.id.tv_arm_2).isSelected());
        assertFalse(labels.findViewById(R.id.tv_feel_3).isSelected());
        assertFalse(((ViewGroup) labels.findViewById(R.id.labels)).getChildAt(0).isSelected());

        tap(labels, R.id.tv_arm_2);
        tap(labels, R.id.tv_scene_4);
        tags = labels.findViewById(R.id.labels);
        click(tags.getChildAt(0));
        click(tags.getChildAt(1));
        tap(labels, R.id.btn_confirm);
        Intent result = shadowOf(labels).getResultIntent();
        // A group left unchosen comes back as 0 and a chosen one by its number. The tags come back
        // as a JSON array string under note.
        assertEquals(2, result.getIntExtra("arm", -1));
        assertEquals(0, result.getIntExtra("feel", -1));
        assertEquals(4, result.getIntExtra("scene", -1));
        assertEquals("[\"头晕\",\"饭后\"]", result.getStringExtra("note"));

        shadowOf(query).receiveResult(labels.getIntent(), Activity.RESULT_OK, result);
        // With four choices made (arm, scene and two tags), the label button reads 标签4 and is
        // marked selected.
        assertEquals("标签4", text(query, R.id.tv_with_labels));
        assertTrue(query.findViewById(R.id.tv_with_labels).isSelected());
    }

    @Test
    public void tagFilterPromptsOnceAndListsOnlyTaggedReadings() {
        MainActivity main = mainWithReadings();
        QueryActivity query = openQuery(main);
        tap(query, R.id.tv_with_labels);
        QueryWithLabelsActivity labels = follow(query, QueryWithLabelsActivity.class, 3000);
        click(((ViewGroup) labels.findViewById(R.id.labels)).getChildAt(0)); // 头晕
        tap(labels, R.id.btn_confirm);
        shadowOf(query).receiveResult(labels.getIntent(), Activity.RESULT_OK, shadowOf(labels).getResultIntent());

        tap(query, R.id.btn_confirm);
        // Confirming with tags first shows a prompt that lists them and keeps the filter open.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("开启标签过滤后仅会显示包含以下标签的数据：[\"头晕\"]", shadowOf(prompt).getMessage().toString());
        assertFalse(query.isFinishing());
        // The positive button is the no-more-reminders choice, so the rebuilt filter below
        // confirms without a prompt.
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE)); // 不再提醒
        idle(500); // the screen finishes 200 ms after the prompt
        // Only p1 and c2 carry 头晕.
        assertEquals(Arrays.asList(c2, p1), listAfter(main, query, 2));

        // the next time, with the left arm added: no prompt, and the arm narrows the list
        QueryActivity again = Robolectric.buildActivity(QueryActivity.class, query.getIntent()).setup().get();
        tap(again, R.id.tv_with_labels);
        labels = follow(again, QueryWithLabelsActivity.class, 3000);
        assertTrue(((ViewGroup) labels.findViewById(R.id.labels)).getChildAt(0).isSelected());
        tap(labels, R.id.tv_arm_1);
        tap(labels, R.id.btn_confirm);
        shadowOf(again).receiveResult(labels.getIntent(), Activity.RESULT_OK, shadowOf(labels).getResultIntent());
        // Arm 1 with the tag leaves only p1, since c2 was taken with arm 2.
        assertEquals(Arrays.asList(p1), confirmAndList(main, again, 1));
    }

    @Test
    public void confirmRejectsEndsBeforeStarts() {
        MainActivity main = mainWithReadings();
        QueryActivity query = openQuery(main);
        tap(query, R.id.tv_date_end);
        // An end date before the default start is refused with an on-screen message, and the
        // filter stays open.
        picked(query, "选择日期", new int[]{0, 1, 2}, "2021-12-31 23:59:00");
        tap(query, R.id.btn_confirm);
        assertNotNull(findText(query.getWindow().getDecorView(), "结束日期 必须要大于 开始日期"));
        assertFalse(query.isFinishing());

        tap(query, R.id.tv_date_end);
        picked(query, "选择日期", new int[]{0, 1, 2}, "2022-01-01 00:00:00"); // same day, earlier time: accepted
        tap(query, R.id.pnl_more);
        tap(query, R.id.tv_time_start);
        picked(query, "开始时间", new int[]{3, 4}, "2024-01-01 10:00:00");
        tap(query, R.id.tv_time_end);
        // An end time earlier than the start time is refused in the same way.
        picked(query, "结束时间", new int[]{3, 4}, "2024-01-01 08:00:00");
        tap(query, R.id.btn_confirm);
        assertNotNull(findText(query.getWindow().getDecorView(), "结束时间 必须要大于 开始时间"));
        assertFalse(query.isFinishing());

        tap(query, R.id.tv_time_end);
        picked(query, "结束时间", new int[]{3, 4}, "2024-01-01 12:00:00");
        tap(query, R.id.btn_confirm);
        // With valid dates and times, confirm finishes the filter.
        assertTrue(query.isFinishing());
    }

    private static View find(View root, int id) {
        // A missing view fails the test with its id in the message instead of causing a null
        // pointer later.
        View v = root.findViewById(id);
        assertNotNull("view not shown: " + id, v);
        return v;
    }

    private static TextView findText(View v, String text) {
        // contentEquals compares against any CharSequence without toString. The search returns the
        // first match found depth-first, or null.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
