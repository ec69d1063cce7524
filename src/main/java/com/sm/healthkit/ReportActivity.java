/*
 * Shows which remark tags go along with readings inside the user's target blood pressure range.
 * init parses the JSON record list passed in the intent extra "data". With at least MIN_RECORDS
 * records, it shows an animated "analyzing" tip for a random few seconds, then counts tags over
 * the records whose high and low values both fall in the benchmark ranges. It draws the five most
 * frequent tags as a pie chart and writes a summary with a tappable "ideal" phrase. With fewer
 * records, or fewer than three ideal ones, it hides the chart and explains why; the tappable
 * phrase opens a dialog of the ranges that can start BenchmarkActivity, and an OK result from that
 * screen runs init again.
 */
package com.sm.healthkit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.reflect.TypeToken;
import com.sm.bean.BPRInfo;
import com.sm.bean.NoteCounter;
import com.sm.bean.SpanInfo;
import com.sm.enu.WorkingState;
import com.sm.logger.LogPrinter;
import com.sm.utils.CommonUtils;
import com.sm.utils.DateUtils;
import com.sm.utils.GsonUtils;
import com.sm.utils.MathUtils;
import com.sm.utils.StringUtil;
import com.sm.view.BaseActivity;
import com.sm.view.TickerTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportActivity extends BaseActivity {

    /**
     * init makes this container visible at the start of each run and hides it when there is too
     * little data.
     */
    @BindView(R.id.pnl_chart)
    ViewGroup pnlChart;
    @BindView(R.id.chart1)
    PieChart chart;
    @BindView(R.id.tv_discri)
    TextView textView;
    @BindView(R.id.tv_tip)
    TickerTextView tvTip;

    /**
     * Tag counts from the latest analysis; they are rebuilt on each run and reached through
     * getTopList, which creates the list when it is null.
     */
    ArrayList<NoteCounter> topList;

    /**
     * Benchmark bounds filled in by the delayed analysis. The dialog opened from clickableSpan
     * reads them, and that span is attached only to texts set after the bounds are filled.
     */
    int highMin, highMax, lowMin, lowMax;
    /**
     * Request code used to start BenchmarkActivity and to recognise its result in
     * onActivityResult.
     */
    final int RCODE_BENCHMARK = 2;
    /**
     * With fewer records than this, init skips the analysis and shows a message instead.
     */
    final int MIN_RECORDS = 50;

    /**
     * Number of records whose high and low readings both fell in the benchmark ranges; init resets
     * it at the start of each run.
     */
    int validCount;

    /**
     * Parsed records; getList returns an empty list while this is null.
     */
    ArrayList<BPRInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the benchmark screen counts: the main screen is flagged to reload
        // its data, and the report is rebuilt with the new ranges.
        if (resultCode == RESULT_OK && requestCode == RCODE_BENCHMARK) {
            getApp().setMainActivityNeedRefreshData(true);
            init();
        }
    }

    public void init() {
        // A transparent highlight keeps a tapped link from flashing a background.
        // LinkMovementMethod is what lets a ClickableSpan in this view receive taps at all.
        textView.setHighlightColor(Color.parseColor("#00000000"));
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Reset to visible because init also runs again after the benchmark changes, and an
        // earlier run may have hidden the chart.
        pnlChart.setVisibility(View.VISIBLE);

        String data = getIntent().getStringExtra("data");
        // Gson returns null for a null JSON string. getList then supplies an empty list, so a
        // missing extra leads to the fewer-than-MIN_RECORDS message.
        setList(GsonUtils.getGson().<ArrayList<BPRInfo>>fromJson(data, new TypeToken<List<BPRInfo>>() {
        }.getType()));
        validCount = 0;
        if (getList().size() >= MIN_RECORDS) {
            updateViewState(WorkingState.NETWORK_REQUESTING);
            // Delay in milliseconds: the value from getRandomNumberInRange(5, 8) times 1000, so 6
            // gives 6000 ms of animated tip.
            long delay = 1000 * MathUtils.getRandomNumberInRange(5, 8);
            // The no-argument Handler posts to the calling thread's looper, here the main thread,
            // so the analysis and the view updates run there.
            new android.os.Handler()
                    .postDelayed(
                            () -> {

                                updateViewState(WorkingState.NETWORK_SUCCESS);

                                LogPrinter.v2(String.format("记录条数：%d", getList().size()));
                                // Each bound comes from the user's settings, with 110, 140, 70 and
                                // 90 passed to useNonZeroValue as the fallback values.
                                highMin = MathUtils.useNonZeroValue(getApp().getLoginUser().getSettings().getBpref().getMin().getHigh(), 110);
                                highMax = MathUtils.useNonZeroValue(getApp().getLoginUser().getSettings().getBpref().getMax().getHigh(), 140);
                                lowMin = MathUtils.useNonZeroValue(getApp().getLoginUser().getSettings().getBpref().getMin().getLow(), 70);
                                lowMax = MathUtils.useNonZeroValue(getApp().getLoginUser().getSettings().getBpref().getMax().getLow(), 90);
                                LogPrinter.v2("highMin=>", highMin, "highMax=>", highMax, "lowMin=>", lowMin, "lowMax=>", lowMax);
                                HashMap<String, Integer> map = new HashMap<>();
                                for (BPRInfo record : getList()) {
                                    // A record counts only when both readings are within their
                                    // ranges. Each of its tags adds one, so a tag listed twice on
                                    // one record counts twice, while validCount rises once per
                                    // record.
                                    if (MathUtils.between(record.getHigh(), highMin, highMax)
                                            &&
                                            MathUtils.between(record.getLow(), lowMin, lowMax)) {
                                        for (String tag : record.getTags()) {
                                            map.put(tag, (map.get(tag) == null ? 0 : map.get(tag)) + 1);
                                        }
                                        validCount++;
                                    }
                                }
                                // Cleared before refilling so that a second run does not add to
                                // the first run's counts.
                                getTopList().clear();
                                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                                    getTopList().add(new NoteCounter(entry.getKey(), entry.getValue()));
                                }
                                // Tags are counted whatever validCount is, but the chart is drawn
                                // only when there are at least three ideal records.
                                if (validCount >= 3) {
                                    // Sorts by count, largest first. The sort is stable, so equal
                                    // counts keep the HashMap's iteration order, which decides
                                    // which tied tags reach the top five.
                                    Collections.sort(getTopList(), (x, y) -> {
                                        if (x.getCount() > y.getCount()) return -1;
                                        else if (x.getCount() < y.getCount()) return 1;
                                        else return 0;
                                    });
                                    // The sublist is taken on topList itself and capped at five
                                    // entries; for example, 3 tags give entries 0 to 2.
                                    makePieChart(getTopList().subList(0, Math.min(topList.size(), 5)));

                                    textView.setText(generateDiscriptionSpannableText());

                                } else {
                                    pnlChart.setVisibility(View.GONE);
                                    // Offsets 0 to 5 cover the four-character phrase and its
                                    // superscript mark, making them the link to the benchmark
                                    // dialog. The digit 3 sits at offset 9, after nine characters
                                    // of text, and is enlarged and colored.
                                    textView.setText(StringUtil.generateSpannableText(String.format("理想血压¹记录少于%d次，无法为您统计出有价值的信息。", 3),
                                            new SpanInfo(new UnderlineSpan(), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE),
                                            new SpanInfo(clickableSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE),
                                            new SpanInfo(new RelativeSizeSpan(1.5f), 9, 9 + String.valueOf(3).length()),
                                            new SpanInfo(new ForegroundColorSpan(getResources().getColor(R.color.clr_green_rev)), 9, 9 + String.valueOf(3).length()))
                                    );
                                }
                            }, delay);

        } else {
            pnlChart.setVisibility(View.GONE);
            // The count starts after eight characters, so with MIN_RECORDS at 50 the spans run
            // from 8 to 10 and cover both digits.
            textView.setText(StringUtil.generateSpannableText(String.format("血压测量数据少于%d次，信息量太少无法统计出有价值和具有参考性的信息。\n\n多积累些数据再来试试看吧！", MIN_RECORDS),
                    new SpanInfo(new RelativeSizeSpan(1.5f), 8, 8 + String.valueOf(MIN_RECORDS).length()),
                    new SpanInfo(new ForegroundColorSpan(getResources().getColor(R.color.clr_green_rev)), 8, 8 + String.valueOf(MIN_RECORDS).length()))
            );
        }
    }

    /**
     * Each tag becomes a slice whose value is its count and whose label is the tag text.
     */
    public void makePieChart(List<NoteCounter> values) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        for (NoteCounter data : values) {
            entries.add(new PieEntry(data.getCount(), data.getNote()));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");


        PieData data = new PieData(dataSet);
        // With percent values turned on below, each slice shows its share of the sum of the drawn
        // counts, not of validCount or of all records.
        data.setValueFormatter(new PercentFormatter(chart));
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.MATERIAL_COLORS) {
            colors.add(c);
        }

        // Gray is appended after the template colors, and colors are assigned to the entries in
        // order.
        colors.add(Color.rgb(169, 169, 169));
        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);

        // Places the legend vertically at the top right, outside the pie.
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);
        legend.setTextSize(17f);
        // The span from 0 to 6 enlarges the six-character heading but not the "TOP 5" line.
        chart.setCenterText(StringUtil.generateSpannableText("血压平稳要素\r\n\r\nTOP 5",
                new SpanInfo(new RelativeSizeSpan(1.5f), 0, 6, 0)
        ));
        chart.getDescription().setEnabled(false);

        chart.setUsePercentValues(true);

        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Closes the report without setting a result.
     */
    public void onBackClick(View view) {
        finish();
    }

    /**
     * Link target for the "ideal" phrase in the summary and in the too-few-ideal-records message;
     * it shows a dialog listing the current benchmark ranges.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            // Each bound is padded to three digits, so lowMin 70 becomes "070". A value of 1000 or
            // more gets no padding and therefore no hidden span.
            String highMinStr = String.format("%03d", highMin);
            String highMaxStr = String.format("%03d", highMax);
            String lowMinStr = String.format("%03d", lowMin);
            String lowMaxStr = String.format("%03d", lowMax);

            String info = String.format("基准血压 \n\n高压：%s 至 %s\n低压：%s 至 %s", highMinStr, highMaxStr, lowMinStr, lowMaxStr);
            SpannableString sp = new SpannableString(info);
            // leading zero padding is hidden so the values stay aligned
            int len = highMinStr.length() - String.valueOf(highMin).length();
            if (len > 0) {
                // The first value follows the high-pressure label directly, so its zeros start
                // three characters after the label's start.
                int i = info.indexOf("高压：") + 3;
                sp.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + len, 0);
            }
            len = highMaxStr.length() - String.valueOf(highMax).length();
            if (len > 0) {
                // The first "至 " in the text is on the high line, so the first match of it
                // followed by the padded highMax marks that value.
                int i = info.indexOf("至 " + highMaxStr) + 2;
                sp.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + len, 0);
            }
            len = lowMinStr.length() - String.valueOf(lowMin).length();
            if (len > 0) {
                // Searching for the label together with the padded value finds the low line's
                // first value; adding 3 skips the label.
                int i = info.indexOf("低压：" + lowMinStr) + 3;
                sp.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + len, 0);
            }
            len = lowMaxStr.length() - String.valueOf(lowMax).length();
            if (len > 0) {
                // The search starts at the low line, so it does not hit the high line's "至 " when
                // highMax and lowMax format alike.
                int i = info.indexOf("至 " + lowMaxStr, info.indexOf("低压：")) + 2;
                sp.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + len, 0);
            }
            // Only BUTTON_NEGATIVE opens BenchmarkActivity for a result under RCODE_BENCHMARK; the
            // dialog is dismissed after any button.
            CommonUtils.showDialog(getContext(), sp, "关闭", "去设置", (dialogInterface, i) -> {
                if (i == DialogInterface.BUTTON_NEGATIVE) {
                    CommonUtils.startActivityForResult(getContext(), BenchmarkActivity.class, null, RCODE_BENCHMARK);
                }
                dialogInterface.dismiss();
            });
        }
    };

    /**
     * Builds the summary from the date range, its length in days, the total record count and
     * validCount. Both counts are enlarged and the "ideal" phrase is linked to clickableSpan.
     */
    private SpannableString generateDiscriptionSpannableText() {
        // The range runs from the last record's date to the first record's, so it reads oldest to
        // newest when the list is ordered newest first. The day count comes from
        // DateUtils.differentDays over the same two dates.
        String text = String.format("%s ~ %s %d天的%s次血压记录中，有%s次血压比较理想¹👏\n" +
                        "\n" +
                        "根据您的数据，总结出了以上五条对于您来说能够保持平稳血压主要规律，让我们共同见证您控压路上的付出与努力！",
                DateUtils.getDateString(DateUtils.getTimestamp(getList().get(getList().size() - 1).getDate()), "yyyy年M月d日"), DateUtils.getDateString(DateUtils.getTimestamp(getList().get(0).getDate()), "yyyy年M月d日"),
                DateUtils.differentDays(DateUtils.getTimestamp(getList().get(getList().size() - 1).getDate()), DateUtils.getTimestamp(getList().get(0).getDate())), String.valueOf(getList().size()), String.valueOf(validCount));
        SpannableString sp = new SpannableString(text);

        String countText, phrase;
        int index;

        // the number is highlighted without the trailing "次"
        countText = String.format("%s次", String.valueOf(getList().size()));
        index = text.indexOf(countText);
        sp.setSpan(new RelativeSizeSpan(1.5f), index, index + countText.length() - 1, 0);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3dae8f")), index, index + countText.length() - 1, 0);

        countText = String.format("%s次", String.valueOf(validCount));
        // Searching after the end of the first match keeps a valid count equal to the total, or
        // ending its digits, from highlighting the total again.
        index = text.indexOf(countText, index + String.valueOf(getList().size()).length() + 1);
        sp.setSpan(new RelativeSizeSpan(1.5f), index, index + countText.length() - 1, 0);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3dae8f")), index, index + countText.length() - 1, 0);

        // the link also covers the superscript mark after the phrase
        phrase = String.format("比较理想");
        // The phrase is searched from the valid count's position onward, since it follows that
        // count in the text.
        index = text.indexOf(phrase, index);
        sp.setSpan(new UnderlineSpan(), index, index + phrase.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(clickableSpan, index, index + phrase.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return sp;
    }

    /**
     * Switches the tip line between an animated analyzing message, hidden, and a delayed "no data"
     * note.
     */
    public void updateViewState(WorkingState state) {
        if (state == WorkingState.NETWORK_REQUESTING) {
            tvTip.setText(String.format("正在分析血压..."));
            tvTip.setVisibility(View.VISIBLE);
            // On each tick the tip text is rebuilt on the UI thread, whichever thread delivers the
            // tick.
            tvTip.start(500, new TickerTextView.ITickerEvent() {
                @Override
                public void onTicker(int tick) {
                    runOnUiThread(
                            () -> {
                                // The six characters before the dots stay unstyled. All three dots
                                // are drawn light, then the first tick % 4 of them dark: tick 6
                                // darkens two, tick 3 darkens all three, and tick 4 starts the
                                // cycle again at zero.
                                SpannableString sp = StringUtil.generateSpannableText("正在分析血压...",
                                        new SpanInfo(new ForegroundColorSpan(Color.parseColor("#e6e6e6")), 6, "正在分析血压...".length(), 0),
                                        new SpanInfo(new ForegroundColorSpan(Color.parseColor("#666666")), 6, 6 + tick % 4, 0)
                                );
                                tvTip.setText(sp);
                            }
                    );
                }

                @Override
                public void onSkipViewClicked() {

                }
            });
        } else if (state == WorkingState.NETWORK_SUCCESS) {
            // Clears the text and hides the tip once the analysis finishes.
            tvTip.setText("");
            tvTip.setVisibility(View.GONE, true);
        } else if (state == WorkingState.NETWORK_FAIL || state == WorkingState.NETWORK_SUCCESS_NO_DATA) {
            tvTip.setVisibility(View.VISIBLE, true);
            // The "no data" note appears half a second after the tip becomes visible.
            new android.os.Handler().postDelayed(
                    () -> {
                        tvTip.setText(String.format("（ 暂无数据 ）"));
                    }, 500);
        }
    }

    /**
     * Creates an empty list when none is set, so callers never receive null.
     */
    public ArrayList<BPRInfo> getList() {
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public void setList(ArrayList<BPRInfo> list) {
        this.list = list;
    }

    public ArrayList<NoteCounter> getTopList() {
        if (topList == null) {
            topList = new ArrayList<>();
        }
        return topList;
    }

    public void setTopList(ArrayList<NoteCounter> topList) {
        this.topList = topList;
    }
}
