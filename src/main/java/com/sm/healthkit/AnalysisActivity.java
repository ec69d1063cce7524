/*
 * Shows a summary of stored readings for a date range passed in by the launching intent. The
 * range's start and end come in as epoch-millisecond extras. init queries the records in that
 * range and sorts each one into one of four levels with HealthUtils.healthLevel. It then fills the
 * count, percentage and conclusion views. The conclusion comes from calHealthReport, which uses
 * countHealthLevel to pick the most frequent level and numberToRoman to label it.
 */
package com.sm.healthkit;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sm.bean.BPRInfo;
import com.sm.utils.DateUtils;
import com.sm.utils.HealthDBHelper;
import com.sm.utils.HealthUtils;
import com.sm.view.BaseActivity;

import java.util.Date;
import java.util.List;

public class AnalysisActivity extends BaseActivity {
    @BindView(R.id.tv_date_range) TextView tvDateRange;
    @BindView(R.id.tv_record_count) TextView tvRecordCount;
    @BindView(R.id.tv_report) TextView tvReport;

    @BindView(R.id.tv_level0_sum) TextView tvLevel0Sum;
    @BindView(R.id.tv_level1_sum) TextView tvLevel1Sum;
    @BindView(R.id.tv_level2_sum) TextView tvLevel2Sum;
    @BindView(R.id.tv_level3_sum) TextView tvLevel3Sum;

    @BindView(R.id.tv_level0_percent) TextView tvLevel0Percent;
    @BindView(R.id.tv_level1_percent) TextView tvLevel1Percent;
    @BindView(R.id.tv_level2_percent) TextView tvLevel2Percent;
    @BindView(R.id.tv_level3_percent) TextView tvLevel3Percent;
    /**
     * Per-level tallies indexed 0 to 3. This assumes healthLevel only returns 0 to 3, since any
     * other value would throw an index exception in init.
     */
    int[] levelCount = new int[4];
    Date queryStartDT;
    Date queryEndDT;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis);
        // Binding must happen before init, because init writes straight into the bound TextViews.
        ButterKnife.bind(this);
        // A missing extra falls back to 0, which gives the epoch as the date.
        setQueryStartDT(new Date(getIntent().getLongExtra("startDT", 0)));
        setQueryEndDT(new Date(getIntent().getLongExtra("endDT", 0)));
        init();
    }

    public void init() {
        // Reset on every call, so calling init again recounts from scratch.
        levelCount = new int[4];
        // Widens the requested range by one millisecond on each side before passing it to the
        // query.
        List<BPRInfo> list = HealthDBHelper.query(getContext(), getQueryStartDT().getTime()-1, getQueryEndDT().getTime()+1, "date", true);
        for(BPRInfo o : list) {
            int level = HealthUtils.healthLevel(o.getHigh(), o.getLow());
            levelCount[level]++;
        }
        String dateFormat = "yyyy.M.d";
        tvDateRange.setText(String.format("日期范围：%s 至 %s",DateUtils.getDateString(getQueryStartDT().getTime(), dateFormat), DateUtils.getDateString(getQueryEndDT().getTime(), dateFormat)));
        // Total of all four tallies; it is 0 when the query returns no records.
        int sum = levelCount[0] + levelCount[1] + levelCount[2] + levelCount[3];
        tvRecordCount.setText(String.format("样本总数：%d个",sum));

        //显示各级样本数
        tvLevel0Sum.setText(String.format("%d", levelCount[0]));
        tvLevel1Sum.setText(String.format("%d", levelCount[1]));
        tvLevel2Sum.setText(String.format("%d", levelCount[2]));
        tvLevel3Sum.setText(String.format("%d", levelCount[3]));

        //显示百分比（没有样本时为 0%）
        tvLevel0Percent.setText(String.format("%.1f%s", ((levelCount[0]*1.0f / Math.max(sum, 1)*1.0f)*100f),"%").replace(".0",""));
        tvLevel1Percent.setText(String.format("%.1f%s", ((levelCount[1]*1.0f / Math.max(sum, 1)*1.0f)*100f),"%").replace(".0",""));
        tvLevel2Percent.setText(String.format("%.1f%s", ((levelCount[2]*1.0f / Math.max(sum, 1)*1.0f)*100f),"%").replace(".0",""));
        tvLevel3Percent.setText(String.format("%.1f%s", ((levelCount[3]*1.0f / Math.max(sum, 1)*1.0f)*100f),"%").replace(".0",""));

        //显示报告
        tvReport.setText( sum >= 10 ? String.format("结论：%s",calHealthReport(levelCount)) : "结论：样本数低于10个无法给出相对准确报告，请多测几次血压后重新查看报告。");
    }
    /**
     * Level 0 gives the normal-range message. Any other level gives the hypertension message with
     * the level in Roman numerals.
     */
    public String calHealthReport(int[] levelCount) {
        int level = countHealthLevel(levelCount);
        if(level == 0) {
            return "您的血压处于正常范围，请继续保持。";
        } else {
            return String.format("您正处于（%s）型高血压期，请遵照医嘱服药和勤测量血压。", numberToRoman(level));
        }
    }
    /**
     * Maps 1, 2 and 3 to Roman numerals. Any other value returns an empty string.
     */
    public String numberToRoman(int level) {
        String roman = "";
        switch (level) {
            case 1: roman = "I"; break;
            case 2: roman = "II"; break;
            case 3: roman = "III"; break;
        }
        return roman;
    }
    /**
     * Returns the index of the largest tally. Because the comparison is strict, ties keep the
     * lower index: {3, 5, 5, 1} gives 1, and all zeros gives 0.
     */
    public int countHealthLevel(int[] levelCount) {
        int level = 0, value = levelCount[0];
        for(int i = 1; i < levelCount.length; i++) {
            if(levelCount[i] > value) {
                value = levelCount[i];
                level = i;
            }
        }
        return level;
    }

    public Date getQueryStartDT() {
        return queryStartDT;
    }

    public void setQueryStartDT(Date queryStartDT) {
        this.queryStartDT = queryStartDT;
    }

    public Date getQueryEndDT() {
        return queryEndDT;
    }

    public void setQueryEndDT(Date queryEndDT) {
        this.queryEndDT = queryEndDT;
    }
}
