/*
 * Robolectric test for AnalysisActivity, which reads readings straight from the local LiteOrm
 * SQLite database. The test creates the BPRInfo table itself with times in milliseconds, inserts
 * twelve readings one day apart plus one later reading outside the range, and opens the screen
 * with the range in the startDT and endDT extras. It then checks the total, the count and
 * percentage for each of the four levels, and the verdict text.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.sm.sqlite.LiteOrmHelper;
import com.sm.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The legacy local analysis: level counts from the local LiteOrm database; nothing in the app starts it. */
public class AnalysisActivityTest extends AppTestBase {

    @Test
    public void countsLevelsOfLocalReadingsInTheRange() {
        // readings as the local-storage version kept them: one row per reading, the time in ms
        SQLiteDatabase db = app.openOrCreateDatabase(LiteOrmHelper.DB_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE BPRInfo (id TEXT, high INTEGER, low INTEGER, hearts INTEGER, date INTEGER)");
        int[][] bp = {{120, 80}, {118, 75}, {125, 85}, {110, 70}, {130, 88}, {135, 80}, {145, 85}, {150, 105}, {130, 95}, {165, 85}, {120, 102}, {190, 85}};
        for (int i = 0; i < bp.length; i++) {
            // Reading i is stamped on day 10+i at 08:00, so the twelve readings cover days 10 to
            // 21.
            db.execSQL("INSERT INTO BPRInfo VALUES (?, ?, ?, ?, ?)", new Object[]{"r" + i, bp[i][0], bp[i][1], 70, ts(10 + i)});
        }
        // This reading on day 28 falls after the range end on day 27 and must not be counted.
        db.execSQL("INSERT INTO BPRInfo VALUES (?, ?, ?, ?, ?)", new Object[]{"out", 200, 120, 70, ts(28)});

        AnalysisActivity a = open(ts(1), ts(27));
        assertEquals("样本总数：12个", text(a, R.id.tv_record_count));
        // The percentages are the counts out of 12: 6 gives 50%, 3 gives 25%, 2 gives 16.7% and 1
        // gives 8.3%, with at most one decimal.
        String[] expected = {"6", "50%", "3", "25%", "2", "16.7%", "1", "8.3%"};
        int[] ids = {R.id.tv_level0_sum, R.id.tv_level0_percent, R.id.tv_level1_sum, R.id.tv_level1_percent,
                R.id.tv_level2_sum, R.id.tv_level2_percent, R.id.tv_level3_sum, R.id.tv_level3_percent};
        for (int i = 0; i < ids.length; i++) assertEquals(expected[i], text(a, ids[i]));
        assertEquals("结论：您的血压处于正常范围，请继续保持。", text(a, R.id.tv_report));

        // below 10 samples there is no verdict; the bounds of the range are kept
        a = open(ts(16), ts(21));
        // Days 16 to 21 are six readings; those on days 16 and 21 are stamped at exactly the
        // bounds and are still counted.
        assertEquals("样本总数：6个", text(a, R.id.tv_record_count));
        assertEquals("结论：样本数低于10个无法给出相对准确报告，请多测几次血压后重新查看报告。", text(a, R.id.tv_report));

        a = open(ts(1), ts(5));                                        // no readings: 0%
        assertEquals("样本总数：0个", text(a, R.id.tv_record_count));
        // With no samples the percentage shows as 0% and not as a division by zero.
        assertEquals("0%", text(a, R.id.tv_level0_percent));
    }

    private static AnalysisActivity open(long start, long end) {
        // The range is passed as millisecond timestamps under the startDT and endDT extras.
        Intent intent = new Intent().setClassName("com.sm.healthkit", AnalysisActivity.class.getName())
                .putExtra("startDT", start).putExtra("endDT", end);
        return Robolectric.buildActivity(AnalysisActivity.class, intent).setup().get();
    }

    private static long ts(int day) {
        // Every day is stamped at 08:00, so a bound built with ts(d) matches the reading for day d
        // exactly.
        return DateUtils.getTimestamp(String.format("2023-05-%02d 08:00:00", day));
    }
}
