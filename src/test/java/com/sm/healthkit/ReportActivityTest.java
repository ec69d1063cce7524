/*
 * Seeds a new user's readings through ApiModule.save, opens ReportActivity from MainActivity's
 * settings menu, and reads the PieChart back as "label=count" strings. The first test checks the
 * five most frequent tags among the readings within the benchmark. It then follows the
 * description's clickable span to BenchmarkActivity, widens the range and checks that the chart is
 * rebuilt. The second test covers the messages for fewer than 50 readings and for fewer than 3
 * ideal ones, building the second case directly from a JSON "data" extra. record spreads the
 * readings over the previous month at two per day.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.sm.api.ApiModule;
import com.sm.bean.BPRInfo;
import com.sm.utils.GsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The report: top 5 tags of the readings within the benchmark, and its link to the benchmark. */
public class ReportActivityTest extends AppTestBase {
    /**
     * Dates start on the first of last month; 52 readings at two per day fill days 0 to 25, which
     * fits in any month.
     */
    final LocalDate prev = LocalDate.now().withDayOfMonth(1).minusMonths(1);

    @Test
    public void piesTheTagsOfIdealReadingsAndFollowsTheBenchmark() {
        login("wx-report-" + System.nanoTime(), "孙八");
        // Tag counts over these 12 rows are 散步 6, 早睡 5, 服药 4, 少盐 3, 喝茶 2 and 熬夜 1, so 熬夜 just
        // misses the top five; the last six readings carry no tags.
        String[][] tags = {{"散步", "早睡", "服药", "少盐", "喝茶"}, {"散步", "早睡", "服药", "少盐", "喝茶"}, {"散步", "早睡", "服药", "少盐"},
                {"散步", "早睡", "服药"}, {"散步", "早睡"}, {"散步", "熬夜"}, {}, {}, {}, {}, {}, {}};
        int n = 0;
        for (String[] t : tags) save(120, 80, n++, t);          // 12 within the new user's 90-139 / 60-89
        while (n < 52) save(150, 95, n++, "熬夜");               // 40 above it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list first loads at least 20 rows and the rest arrive by scrolling, so all 52 are
        // paged in before the report is opened from it.
        loadAll(main, 52);
        ReportActivity report = openReport(main);
        // The analysis only finishes after the main looper runs, so 9 s of looper time is advanced
        // before the chart is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("[散步=6, 早睡=5, 服药=4, 少盐=3, 喝茶=2]", slices(report));
        // The description is the assertion message, so a failure shows the actual text.
        assertTrue(text(report, R.id.tv_discri), text(report, R.id.tv_discri).contains("52次血压记录中，有12次血压比较理想¹"));

        // the link opens the benchmark; a range taking in 150/95 puts 熬夜 on top
        TextView discri = report.findViewById(R.id.tv_discri);
        ((Spanned) discri.getText()).getSpans(0, discri.length(), ClickableSpan.class)[0].onClick(discri);
        // The span's dialog leads to BenchmarkActivity through its negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        BenchmarkActivity bench = follow(report, BenchmarkActivity.class, 2000);
        // The new bounds reach 150 and 95, so the 40 readings at 150/95 become ideal and all 52
        // fall within the benchmark.
        BenchmarkActivityTest.fill(bench, "100", "150", "60", "95", "50", "100");
        bench.findViewById(R.id.btn_confirm).performClick();
        waitFor(bench::isFinishing, 5000);
        // The benchmark's result code is delivered to the report by hand, which makes it redo the
        // analysis.
        shadowOf(report).receiveResult(bench.getIntent(), shadowOf(bench).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("[熬夜=41, 散步=6, 早睡=5, 服药=4, 少盐=3]", slices(report));
        assertTrue(text(report, R.id.tv_discri).contains("52次血压记录中，有52次"));
        assertTrue(app.isMainActivityNeedRefreshData());
    }

    @Test
    public void tooFewReadingsOrTooFewIdealOnesGetTheirOwnMessage() {
        login("wx-report2-" + System.nanoTime(), "周九");
        for (int i = 0; i < 3; i++) save(120, 80, i);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getList().size() == 3, 5000);
        ReportActivity few = openReport(main);
        assertTrue(text(few, R.id.tv_discri).startsWith("血压测量数据少于50次"));
        assertEquals(View.GONE, few.findViewById(R.id.pnl_chart).getVisibility());

        // 50 readings as MainActivity hands them over, only two within the benchmark
        List<BPRInfo> list = new ArrayList<>();
        // Only the first two readings (120/85) are ideal and the other 48 are 165/85, so two ideal
        // readings fall short of three.
        for (int i = 0; i < 50; i++) list.add(record(i < 2 ? 120 : 165, 85, i));
        Intent intent = new Intent(app, ReportActivity.class).putExtra("data", GsonUtils.getGson().toJson(list));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        assertEquals("正在分析血压...", text(report, R.id.tv_tip));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(text(report, R.id.tv_discri).startsWith("理想血压¹记录少于3次"));
        assertEquals(View.GONE, report.findViewById(R.id.pnl_chart).getVisibility());
    }

    /** Menu (menu_settings) → btn_2. */
    static ReportActivity openReport(MainActivity main) {
        main.findViewById(R.id.menu_settings).performClick();
        // Idling lets the menu appear before btn_2 is looked up in the window's decor view.
        shadowOf(Looper.getMainLooper()).idle();
        main.getWindow().getDecorView().findViewById(R.id.btn_2).performClick();
        return follow(main, ReportActivity.class, 3000);
    }

    /** Scrolls the record list to its end until all pages are loaded. */
    static void loadAll(MainActivity main, int count) {
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 20, 5000);
        while (list.getAdapter().getCount() < count) {
            int before = list.getAdapter().getCount();
            // Selecting the last row and laying the list out puts its end in view; the idle scroll
            // state then asks for the next page, and waitFor holds until the count grows past
            // before.
            list.setSelection(before - 1);
            list.layout(0, 0, 480, 800);
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitFor(() -> list.getAdapter().getCount() > before, 5000);
        }
    }

    static String slices(ReportActivity report) {
        PieDataSet set = ((PieChart) report.findViewById(R.id.chart1)).getData().getDataSet();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = (PieEntry) set.getEntryForIndex(i);
            // Values are cast to int so counts print as "散步=6" rather than "散步=6.0".
            out.add(e.getLabel() + "=" + (int) e.getValue());
        }
        return out.toString();
    }

    BPRInfo record(int high, int low, int i, String... tags) {
        BPRInfo info = new BPRInfo();
        info.setHigh(high);
        info.setLow(low);
        info.setHearts(70);
        // i / 2 gives the day and i % 2 the time: i = 0 and 1 are day 0 at 08:00 and 20:00, and i
        // = 51 is day 25 at 20:00.
        info.setDate(prev.plusDays(i / 2) + (i % 2 == 0 ? " 08:00:00" : " 20:00:00"));
        info.setTags(new ArrayList<>(Arrays.asList(tags)));
        return info;
    }

    void save(int high, int low, int i, String... tags) {
        // Each save gets its own holder and is not awaited here; the tests wait on the loaded list
        // afterwards.
        ApiModule.save(record(high, low, i, tags), listener(new Object[1]));
    }
}
