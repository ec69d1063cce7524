/*
 * Compares a user's blood-pressure readings from two calendar months on one line chart, with a
 * summary column for each month. Whatever sets the pair of month ranges in conditions (init, a
 * picker result or the fast-shift buttons) posts MSG_QUERY_STAGE, and the handler calls queryStage
 * with them. The network callback splits the reply into list1 and list2 and buckets each month
 * into per-day slots in formattedStage1Data and formattedStage2Data, with xAixsTexts holding the
 * date pair for each slot. It then builds the curves, axes, reference lines and the marker, and
 * fills the statistics. The arrow buttons and the marker share selectedAxisIndex. conditions must
 * hold exactly two entries before any query, click or picker result reads index 0 or 1.
 */
package com.sm.healthkit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.sm.api.ApiFactory;
import com.sm.bean.BPRInfo;
import com.sm.bean.BPRQueryStageCondition;
import com.sm.bean.BPRSimple;
import com.sm.bean.BPRef;
import com.sm.bean.EntryExtra;
import com.sm.bean.SpanInfo;
import com.sm.enu.WorkingState;
import com.sm.logger.LogPrinter;
import com.sm.utils.BPRAnalysisUtils;
import com.sm.utils.CommonUtils;
import com.sm.utils.DateUtils;
import com.sm.utils.DialogXUtil;
import com.sm.utils.GsonUtils;
import com.sm.utils.MathUtils;
import com.sm.utils.StringUtil;
import com.sm.view.BaseActivity;
import com.sm.view.DoubleXLabelAxisRenderer;
import com.sm.view.MyMarkerView;
import com.sm.view.TickerTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 阶段分析
 */
public class StageActivity extends BaseActivity {

    /**
     * Hidden while a request runs or when a reply has no readings, and shown only by the
     * NETWORK_SUCCESS state in updateViewState.
     */
    @BindView(R.id.pnl_chart)
    View pnlChart;

    /**
     * Shows the animated loading text while a request runs and the no-data text after a failure or
     * an empty reply.
     */
    @BindView(R.id.tv_tip)
    TickerTextView tvTip;

    /**
     * Rewritten after each render with the two months being compared, first stage first.
     */
    @BindView(R.id.tv_chart_title)
    TextView tvChartTitle;
    /**
     * After a render it holds four groups of segmented data sets in a fixed order: first month
     * high, first month low, second month high, second month low.
     */
    @BindView(R.id.chart1)
    LineChart lineChart;

    /**
     * Underlined month label of the first stage; tapping it opens the month picker for condition
     * slot 0.
     */
    @BindView(R.id.tv_date_1)
    TextView tvDate1;
    /**
     * Number of readings that fell into the first stage's date range (list1).
     */
    @BindView(R.id.tv_count_1)
    TextView tvCount1;
    /**
     * Average high/low of list1, formatted as high/low.
     */
    @BindView(R.id.tv_avg_1)
    TextView tvAvg1;
    /**
     * Number of list1 readings returned by BPRAnalysisUtils.getExpectedBPRlist for the user's
     * reference settings.
     */
    @BindView(R.id.tv_lx_1)
    TextView tvLx1;
    /**
     * Second-stage counterparts of the four first-stage views above, filled from list2 and
     * condition slot 1.
     */
    @BindView(R.id.tv_date_2)
    TextView tvDate2;

    @BindView(R.id.tv_count_2)
    TextView tvCount2;
    @BindView(R.id.tv_avg_2)
    TextView tvAvg2;
    @BindView(R.id.tv_lx_2)
    TextView tvLx2;

    /**
     * Column title whose first two characters are underlined and coloured; tapping it shows the
     * reference blood-pressure dialog built in updateStatisticsInfo.
     */
    @BindView(R.id.tv_lx_title)
    TextView tvLx;

    /**
     * Index 0 holds the first stage's month range and index 1 the second's, each as start/end date
     * strings; every writer either clears and adds two entries or replaces one by index.
     */
    ArrayList<BPRQueryStageCondition> conditions;

    //************************************内容数据**********************************
    //原型数据集合，用于处理这些集合之后生成折线图
    ArrayList<BPRInfo> list, list1, list2;
    //利用按日期汇聚的数据，生成折线图
    ArrayList<BPRInfo>[] formattedStage1Data;
    /**
     * Each slot a holds that month's readings for its (a+1)-th day; both arrays and xAixsTexts
     * have the same length, the day count of the longer month.
     */
    ArrayList<BPRInfo>[] formattedStage2Data;
    //X坐标
    ArrayList<Date>[] xAixsTexts;
    //-------------------------------------内容数据----------------------------------
    LineData lineData;

    //************************************Constants**********************************
    final int MSG_QUERY_STAGE = 1000;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the three returning screens
     * apart by them.
     */
    final int RCODE_BENCHMARK = 2, RCODE_DATE_RANGE = 3, RCODE_DATE_TIME_PICKER = 4;
    //-------------------------------------Constants----------------------------------


    //************************************Fields**********************************
    //记录着当前选中的X坐标的索引
    int selectedAxisIndex = -1;
    //0:表示选中第1个日期按钮、1:表示选中第2个日期按钮
    int selectDateForWhat = 0;
    //发起查询的时间
    long runAtTime = 0;
    //-------------------------------------Fields----------------------------------

    /**
     * 点图的样式
     */
    MyMarkerView myMarkerView;

    //**************************************** Processing Handler ***************************************

    final Handler handler = new Handler(Looper.myLooper()) {
        // Every refresh goes through this message, so a query always reads the conditions as they
        // are when the message is handled, not when it was posted.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // queryStage serialises the current conditions at call time; a later message with
                // changed months makes replies to earlier ones be dropped.
                case MSG_QUERY_STAGE: //阶段查询
                    //联网查询阶段查询
                    queryStage(getConditions());
                    break;
            }
        }
    };

    /**
     * Binds the views and starts the first query for the previous and current month.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage);
        // Must run before init, because init touches tvTip and later steps use the other bound
        // views.
        ButterKnife.bind(this);
        init();

        // Records an analytics event for opening this screen.
        MobclickAgent.onEvent(this, "activity_stage");
    }

    /**
     * Only RESULT_OK results change anything; a cancelled benchmark, range or picker screen leaves
     * conditions and the chart as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RCODE_BENCHMARK) {//由基准血压页面返回的需要刷新连表数据
                // Returning from the benchmark screen resets to the previous and current month and
                // queries again, so reference lines and ideal counts are rebuilt with the new
                // settings.
                init();
            } else if (requestCode == RCODE_DATE_RANGE) {
                // Missing extras read as 0, that is the epoch, which is then widened to its whole
                // month like any other timestamp.
                long startDateTime = data.getLongExtra("dateStart", 0);
                long endDateTime = data.getLongExtra("dateEnd", 0);

                //将startDate、endDate转换成一个月的开始日期到结束日期
                Date[] startDateRnage = getFirstAndLastDateOfMonth(startDateTime);
                // Both ends are widened to whole months: a mid-month start becomes that month's
                // first day 00:00:00 to last day 23:59:59, and likewise for the end.
                Date[] endDateRnage = getFirstAndLastDateOfMonth(endDateTime);

                // Clearing before the two adds keeps conditions at exactly two entries in stage
                // order.
                getConditions().clear();
                getConditions().add(new BPRQueryStageCondition(DateUtils.getDateString(startDateRnage[0]), DateUtils.getDateString(startDateRnage[1])));
                getConditions().add(new BPRQueryStageCondition(DateUtils.getDateString(endDateRnage[0]), DateUtils.getDateString(endDateRnage[1])));
                //发送消息刷新数据
                handler.sendEmptyMessage(MSG_QUERY_STAGE);
            } else if (requestCode == RCODE_DATE_TIME_PICKER) {
                // The picked instant is widened to its whole month before it replaces one stage.
                long selectedDateTime = data.getLongExtra("datetime", 0);
                //同步转换成一个月的开始和结束日期区间
                Date[] dateRange = getFirstAndLastDateOfMonth(selectedDateTime);

                //同步StartDT/EndDT然后发消息进行网络刷新数据
                //用户选择的日期和另一个阶段相交，提示用户选择新的
                if (isSameMoth(dateRange[0], getConditions(), selectDateForWhat)) {
                    // The dialog is posted 200 ms later instead of being shown from inside
                    // onActivityResult.
                    handler.postDelayed(() -> {
                        DialogXUtil.showDialog(String.format("时间段重复", DateUtils.getDateString(dateRange[0], "yy年M月")), true);
                    }, 200);
                } else {
                    // selectDateForWhat was set by the tv_date_1 or tv_date_2 click that opened
                    // the picker and picks which slot the month replaces; any other value replaces
                    // nothing but still queries.
                    if (selectDateForWhat == 0) {
                        getConditions().set(0, new BPRQueryStageCondition(DateUtils.getDateString(dateRange[0]), DateUtils.getDateString(dateRange[1])));
                    } else if (selectDateForWhat == 1) {
                        getConditions().set(1, new BPRQueryStageCondition(DateUtils.getDateString(dateRange[0]), DateUtils.getDateString(dateRange[1])));
                    }
                    //发送消息刷新数据
                    handler.sendEmptyMessage(MSG_QUERY_STAGE);
                }
            }
        }
    }


    /**
     * Hides the tip, resets the stages to the previous month (slot 0) and the current month (slot
     * 1), and queries.
     */
    public void init() {
        tvTip.setVisibility(View.GONE, true);
        //确定开始日期
        long cTime = System.currentTimeMillis();
        // monthDistance -1 goes through Calendar.add, so in the first month of a year slot 0
        // becomes the last month of the year before.
        Date[] firstDateRange = getFirstAndLastDateOfMonth(cTime, -1);
        Date[] lastDateRange = getFirstAndLastDateOfMonth(cTime);

        getConditions().clear();
        getConditions().add(new BPRQueryStageCondition(DateUtils.getDateString(firstDateRange[0]), DateUtils.getDateString(firstDateRange[1])));
        getConditions().add(new BPRQueryStageCondition(DateUtils.getDateString(lastDateRange[0]), DateUtils.getDateString(lastDateRange[1])));
        //发送消息刷新数据
        handler.sendEmptyMessage(MSG_QUERY_STAGE);
    }


    public void onBackClick(View view) {
        finish();
    }

    /**
     * One handler for all bound views; the ids in the annotation must match the branches below.
     */
    @OnClick({
            R.id.btn_date,
            R.id.btn_3, R.id.btn_2,  //3和2分显示在数据折线图的左右两端，点击目的是用于将焦点聚焦到下一个锚点的位置
            R.id.tv_date_1, R.id.tv_date_2,      //选择两个阶段的月份
            R.id.pnl_abc,  //空白区域，点击清除折线图的选中状态
            R.id.btn_date_fast_pre, R.id.btn_date_fast_next //快速选择上一个／下一个月份的区间
    })
    public void onClick(View view) {
        // Ignores views that are not visible, so hidden controls do nothing even if a click
        // reaches them.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == R.id.btn_date) {
            //日期按钮不做处理
        } else if (view.getId() == R.id.btn_3) {  //选择下一个锚点
            // list is only filled in the delayed render, which also builds formattedStage1Data, so
            // once it is non-empty the slot array used below exists.
            if (getList().size() <= 0) {
                DialogXUtil.showDialog("暂无数据", true);
                return;
            }
            //下一个有数据的锚点
            Entry selectedEntry = getEntry(lineChart.getLineData(), formattedStage1Data.length, getSelectedAxisIndex(), true);
            if (selectedEntry != null) {
                EntryExtra selectedEntryExtra = (EntryExtra) selectedEntry.getData();
                // The entry's EntryExtra gives the data-set position that highlightValue needs
                // alongside x; the stored slot then becomes the starting point for the next arrow
                // press.
                lineChart.highlightValue(selectedEntry.getX(), selectedEntryExtra.getDateSetIndex());
                setSelectedAxisIndex(selectedEntryExtra.getxAxisIndex());
            }
        } else if (view.getId() == R.id.btn_2) {  //选择上一个锚点
            if (getList().size() <= 0) {
                DialogXUtil.showDialog("暂无数据", true);
                return;
            }
            // Same search as the forward arrow, moving toward lower slots and wrapping to the last
            // one.
            Entry selectedEntry = getEntry(lineChart.getLineData(), formattedStage1Data.length, getSelectedAxisIndex(), false);
            if (selectedEntry != null) {
                EntryExtra selectedEntryExtra = (EntryExtra) selectedEntry.getData();
                lineChart.highlightValue(selectedEntry.getX(), selectedEntryExtra.getDateSetIndex());
                setSelectedAxisIndex(selectedEntryExtra.getxAxisIndex());
            }
        } else if (view.getId() == R.id.tv_date_1) {  //选择第一个月份
            // Records which stage the picker result will replace once onActivityResult runs.
            selectDateForWhat = 0;
            // The picker is pre-set to the stage's current start date; displayType {0, 1} is
            // passed to the picker unchanged.
            showDatePickerActivity("选择月份", DateUtils.getDate(getConditions().get(0).getStartDT()), new int[]{0, 1});
        } else if (view.getId() == R.id.tv_date_2) {  //选择第二个月份
            selectDateForWhat = 1;
            showDatePickerActivity("选择月份", DateUtils.getDate(getConditions().get(1).getStartDT()), new int[]{0, 1});
        } else if (view.getId() == R.id.pnl_abc) {  //清除浮窗状态
            // Removing the highlight hides the marker; selectedAxisIndex keeps its value, so the
            // arrows continue from the last selected slot.
            if (lineChart != null) {
                lineChart.highlightValue(null);
            }
        } else if (view.getId() == R.id.btn_date_fast_pre) {
            // Both stages move back one month together, so the gap between them stays the same;
            // each start is widened to its new whole month.
            Date[] timesInFmInThePrevMonth = getFirstAndLastDateOfMonth(DateUtils.getTimestamp(getConditions().get(0).getStartDT()), -1);
            Date[] timesInLmInThePrevMonth = getFirstAndLastDateOfMonth(DateUtils.getTimestamp(getConditions().get(1).getStartDT()), -1);

            getConditions().set(0, new BPRQueryStageCondition(DateUtils.getDateString(timesInFmInThePrevMonth[0]), DateUtils.getDateString(timesInFmInThePrevMonth[1])));
            getConditions().set(1, new BPRQueryStageCondition(DateUtils.getDateString(timesInLmInThePrevMonth[0]), DateUtils.getDateString(timesInLmInThePrevMonth[1])));
            // The query is posted 200 ms later; replies to queries posted for months already left
            // behind are discarded in queryStage.
            handler.sendEmptyMessageDelayed(MSG_QUERY_STAGE, 200);
        } else if (view.getId() == R.id.btn_date_fast_next) {
            // Both stages move forward one month together, mirroring the backward shift.
            Date[] timesInFmInTheNextMonth = getFirstAndLastDateOfMonth(DateUtils.getTimestamp(getConditions().get(0).getStartDT()), 1);
            Date[] timesInLmInTheNextMonth = getFirstAndLastDateOfMonth(DateUtils.getTimestamp(getConditions().get(1).getStartDT()), 1);

            getConditions().set(0, new BPRQueryStageCondition(DateUtils.getDateString(timesInFmInTheNextMonth[0]), DateUtils.getDateString(timesInFmInTheNextMonth[1])));
            getConditions().set(1, new BPRQueryStageCondition(DateUtils.getDateString(timesInLmInTheNextMonth[0]), DateUtils.getDateString(timesInLmInTheNextMonth[1])));
            handler.sendEmptyMessageDelayed(MSG_QUERY_STAGE, 200);
        }
    }

    /**
     * The picker gets the title, display type and default time in milliseconds, or null when no
     * default date is given; its result comes back as RCODE_DATE_TIME_PICKER.
     */
    private void showDatePickerActivity(String title, Date defaultDateTime, int[] displayType) {
        CommonUtils.startActivityForResult(
                getContext(),
                DateTimePickerActivity.class,
                CommonUtils.nBundle(
                        new String[]{"title", "displayType", "defaultDateTime"},
                        new Object[]{title, displayType, defaultDateTime == null ? null : defaultDateTime.getTime()}
                ),
                RCODE_DATE_TIME_PICKER
        );
    }

    /**
     * Shows the dlg_db layout as a dialog with only a close button.
     */
    public void onRightButtonClick(View view) {
        //弹出说明消息框
        CommonUtils.showDialog(getContext(), R.layout.dlg_db, null, null, "关闭", null, -1, true, null);
    }

    /**
     * 获取下一个锚点
     *
     * @param lineData
     * @param slotCount
     * @param isForward
     */
    public Entry getEntry(LineData lineData, final int slotCount, int currentIndex, boolean isForward) {
        Entry selectedEntry = null;
        boolean is_loop = true;
        int loopCount = 0;
        while (is_loop) {
            // The index wraps at both ends. Forward from
            // the last slot goes to 0, and backward from 0, or from -1 (nothing selected), goes to
            // the last slot. With 31 slots and nothing selected, forward starts at 0 and backward
            // at 30.
            currentIndex = isForward ? (++currentIndex < slotCount ? currentIndex : 0) : (--currentIndex >= 0 ? currentIndex : slotCount - 1);
            //向前或者向后搜索，第1个存在内容的锚点被设置为选中状态，对应选中的数据点
            try {
                selectedEntry = getAnchorEntryByXAxisIndex(lineData, currentIndex);
                //能够找到或者已经轮询了所有的索引位置仍然是没有找到那么就中断
                is_loop = !(selectedEntry != null || loopCount >= slotCount);
                loopCount++;
            } catch (Exception ex) {
                ex.printStackTrace();
                break;
            }
        }
        return selectedEntry;
    }

    //******************************************************业务处理操作**************************************************

    /**
     * 查询阶段数据
     *
     * @param queryStageConditions
     */
    public void queryStage(ArrayList<BPRQueryStageCondition> queryStageConditions) {
        // Start time of this request, used by the callback to work out how long the loading state
        // has been shown.
        this.runAtTime = System.currentTimeMillis();
        // The months asked for: a reply is shown only while they are still the chosen ones, so a
        // slower reply for months left behind does not replace a newer one.
        final String askedFor = GsonUtils.toJson(queryStageConditions);

        //显示加载状态
        updateViewState(WorkingState.NETWORK_REQUESTING);

        //发起网络请求
        ApiFactory.queryStage(this, getApp().getLoginUser(), queryStageConditions, (isOk, obj, data) -> {
            //处理加载完毕的逻辑
            if (isOk) {
                // Keeps the loading text up for a random minimum of whole seconds: with a random
                // value of 2 and a 700 ms request, the render waits 2000 - 700 = 1300 ms; if the
                // request took 2500 ms, Math.max clamps the wait to 0.
                long delay = Math.max(MathUtils.getRandomNumberInRange(1, 3) * 1000 - (System.currentTimeMillis() - this.runAtTime), 0);
                LogPrinter.v(String.format("最小时间：%d", delay));
                //数据延迟显示
                handler.postDelayed(() -> {
                    if (!askedFor.equals(GsonUtils.toJson(getConditions()))) return;
                    LogPrinter.v(String.format("===============执行完毕了...."));
                    // The reply object is cast to a reading list and replaces list; a reply of
                    // another type would throw here on the UI thread.
                    setList(((ArrayList<BPRInfo>) (obj)));
                    // The state is set before the chart is built, so an empty reply still runs the
                    // rest of this block with empty slots and zero counts.
                    if (getList().size() > 0) {
                        updateViewState(WorkingState.NETWORK_SUCCESS);
                    } else {
                        updateViewState(WorkingState.NETWORK_SUCCESS_NO_DATA);
                    }

                    // These dates come from the conditions current when the delayed display runs,
                    // which the check above has found equal to the ones sent with the request.
                    Date startDate1 = DateUtils.getDate(getConditions().get(0).getStartDT());
                    Date endDate1 = DateUtils.getDate(getConditions().get(0).getEndDT());

                    Date startDate2 = DateUtils.getDate(getConditions().get(1).getStartDT());
                    Date endDate2 = DateUtils.getDate(getConditions().get(1).getEndDT());

                    //分割数据
                    getList1().clear();
                    // Readings within the first stage's range go to list1 and every other reading
                    // in the reply goes to list2; each reading's date must parse with the
                    // yyyy-MM-dd HH:mm:ss pattern.
                    getList2().clear();
                    for (BPRInfo item : getList()) {
                        long readingTime = DateUtils.getTimestamp(item.getDate(), "yyyy-MM-dd HH:mm:ss");

                        if (DateUtils.betweenDateRange(readingTime, startDate1.getTime(), endDate1.getTime())) {
                            getList1().add(item);
                        } else {
                            getList2().add(item);
                        }
                    }

                    //确定当前两个数据区间中最大的X值
                    int maxDays1 = DateUtils.differentDays(startDate1, endDate1) + 1;
                    // Day counts are inclusive: a range from the first day to the last day of a
                    // 31-day month gives 30 + 1 = 31, and a 30-day month gives 30, so maxDays is
                    // 31.
                    int maxDays2 = DateUtils.differentDays(startDate2, endDate2) + 1;
                    //最大值比较
                    int maxDays = Math.max(maxDays1, maxDays2);

                    //构造完整的X坐标轴(按天聚汇数据)
                    formattedStage1Data = new ArrayList[maxDays];
                    // All three arrays get the longer month's length, so a slot index is valid in
                    // each of them.
                    formattedStage2Data = new ArrayList[maxDays];
                    xAixsTexts = new ArrayList[maxDays];

                    Calendar fromCalendar = Calendar.getInstance();
                    // Two calendars step one day at a time from each month's first day, so slot a
                    // pairs the same day number of both months; in the shorter month the last
                    // slots run into the next month and the label formatters blank them.
                    fromCalendar.setTime(startDate1);
                    Calendar toCalendar = Calendar.getInstance();
                    toCalendar.setTime(startDate2);
                    for (int a = 0; a < maxDays; a++) {
                        formattedStage1Data[a] = findDataByDate(getList1(), fromCalendar.getTime());
                        formattedStage2Data[a] = findDataByDate(getList2(), toCalendar.getTime());

                        //构造a对应的X轴显示的文字内容
                        ArrayList<Date> xDates = new ArrayList<Date>();
                        xDates.add(fromCalendar.getTime());
                        xDates.add(toCalendar.getTime());
                        xAixsTexts[a] = xDates;

                        //日期累加一天
                        fromCalendar.add(Calendar.DAY_OF_MONTH, 1);
                        toCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    }

                    //生成第一个月的曲线
                    ArrayList<LineDataSet> lineDataSet1_gt = newLineDataSets_new(formattedStage1Data, "第一条（第一个月），高压，红色", Color.parseColor("#e64d3d"), 0, true);
                    ArrayList<LineDataSet> lineDataSet1_lt = newLineDataSets_new(formattedStage1Data, "第一条（第一个月），低压，红色", Color.parseColor("#e64d3d"), lineDataSet1_gt.size(), false);

                    //生成第二个月的曲线
                    ArrayList<LineDataSet> lineDataSet2_gt = newLineDataSets_new(formattedStage2Data, "第二条（第二个月），高压，绿色", Color.parseColor("#2ccb6f"), lineDataSet1_gt.size() + lineDataSet1_lt.size(), true);
                    ArrayList<LineDataSet> lineDataSet2_lt = newLineDataSets_new(formattedStage2Data, "第二条（第二个月），低压，绿色", Color.parseColor("#2ccb6f"), lineDataSet1_gt.size() + lineDataSet1_lt.size() + lineDataSet2_gt.size(), false);

                    //----------------------------------------------------------------------------------------------
                    //开启动画
                    lineChart.animateXY(2000, 2000);
                    //重置报警线
                    lineChart.getAxisLeft().getLimitLines().clear();
                    //创建线动态数据
                    lineData = new LineData();
                    // This add order (first high, first low, second high, second low) must match
                    // the offsets passed above, or highlightValue would point at the wrong data
                    // set.
                    for (LineDataSet lineDataSet : lineDataSet1_gt) {
                        lineData.addDataSet(lineDataSet);
                    }
                    for (LineDataSet lineDataSet : lineDataSet1_lt) {
                        lineData.addDataSet(lineDataSet);
                    }

                    for (LineDataSet lineDataSet : lineDataSet2_gt) {
                        lineData.addDataSet(lineDataSet);
                    }
                    for (LineDataSet lineDataSet : lineDataSet2_lt) {
                        lineData.addDataSet(lineDataSet);
                    }
                    //设置数据
                    lineData.setHighlightEnabled(true);
                    // Highlighting is enabled on the data so the marker and the arrow buttons can
                    // select points.
                    lineChart.setData(lineData);

                    //计算2个数据集和的最大值
                    int[] vRange1 = getValueRange(formattedStage1Data);
                    // Each result is [largest, smallest] of the daily high averages, or {0, 1000}
                    // when every slot is empty.
                    int[] vRange2 = getValueRange(formattedStage2Data);
                    //这里是为了保证参考线能够上下的露出一部分，避免贴着边
                    int maxYVal = Math.max(180, Math.max(vRange1[0], vRange2[0]));
                    // The Y range always covers at least 40 to 180 and only widens: a largest
                    // daily high of 165 keeps the top at 180, while 195 raises it to 195.
                    int minYVal = Math.min(40, Math.min(vRange1[1], vRange2[1]));

                    //设置自定义的X轴文本渲染器
                    lineChart.setXAxisRenderer(new DoubleXLabelAxisRenderer(lineChart.getViewPortHandler(), lineChart.getXAxis(), lineChart.getTransformer(YAxis.AxisDependency.LEFT), new ValueFormatter() {
                        // Labels for the first month's dates: only slots 0, 5, 10 and so on up to
                        // 30 get text, and only while the slot's date is not after the first
                        // month's last moment; in a 30-day month slot 30 falls on the next month's
                        // first day and stays blank.
                        @Override
                        public String getFormattedValue(float value) {
                            //X轴固定显示31个刻度，超出当前天数的刻度不显示
                            if ((int) value < 0 || (int) value >= xAixsTexts.length) {
                                return "";
                            }
                            Date date = xAixsTexts[(int) value].get(0);  //这里的x是连续的索引值，所以取在value也是连续的并不是不连续的
                            if (((int) value % 5) == 0 && date.compareTo(endDate1) <= 0) {
                                return DateUtils.getDateString(date, "M月d日");
                            } else {
                                return "";
                            }
                        }
                    }));
                    // Same rule for the second month's dates, using the second date in each slot's
                    // pair and the second stage's end.
                    lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            if ((int) value < 0 || (int) value >= xAixsTexts.length) {
                                return "";
                            }
                            Date date = xAixsTexts[(int) value].get(1);  //这里的x是连续的索引值，所以取在value也是连续的并不是不连续的
                            if (((int) value % 5) == 0 && date.compareTo(endDate2) <= 0) {
                                return DateUtils.getDateString(date, "M月d日");
                            } else {
                                return "";
                            }
                        }
                    });

                    //注意这里X序列的0表示的是1号，所有lineChart设置了标签格式化器.setValueFormatter()
                    XAxis xAxis = lineChart.getXAxis();

                    // The X axis is fixed at slots 0 to 30 with 31 labels whatever maxDays is; the
                    // formatters return an empty string for any slot without a date pair.
                    xAxis.setAxisMinimum(0);
                    xAxis.setAxisMaximum(30);//2个阶段的最大值
                    xAxis.setLabelCount(31, true);//X坐标轴的区间值

                    //Y坐标轴设置
                    lineChart.getAxisLeft().setAxisMaximum(maxYVal);
                    // The left and right axes share the same range and integer labels, so both
                    // sides read alike.
                    lineChart.getAxisLeft().setAxisMinimum(minYVal);
                    lineChart.getAxisLeft().setLabelCount(10);
                    lineChart.getAxisLeft().setGranularity(1f);
                    lineChart.getAxisLeft().setGranularityEnabled(true);
                    lineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            return String.format("%d", ((int) value));
                        }
                    });

                    lineChart.getAxisRight().setAxisMaximum(maxYVal);
                    lineChart.getAxisRight().setAxisMinimum(minYVal);
                    lineChart.getAxisRight().setLabelCount(10);
                    lineChart.getAxisRight().setGranularity(1f);
                    lineChart.getAxisRight().setGranularityEnabled(true);
                    lineChart.getAxisRight().setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            return String.format("%d", ((int) value));
                        }
                    });

                    //获取用户的血压基准参考线设置基准血压
                    final BPRef bpRef = getApp().getLoginUser().getSettings().getBpref();
                    // When the user's minimum high reference is above zero, four dashed lines mark
                    // the user's high and low bands; otherwise two default lines are drawn at 140
                    // and 90.
                    if (bpRef.getMin().getHigh() > 0) {
                        lineChart.getAxisLeft().addLimitLine(createLimitedLine(bpRef.getMax().getHigh(), "", 0xFFFF8000));
                        lineChart.getAxisLeft().addLimitLine(createLimitedLine(bpRef.getMin().getHigh(), "理想高压区", 0xFFFF8000));
                        lineChart.getAxisLeft().addLimitLine(createLimitedLine(bpRef.getMax().getLow(), "", 0xFF44C4A1));
                        lineChart.getAxisLeft().addLimitLine(createLimitedLine(bpRef.getMin().getLow(), "理想低压区", 0xFF44C4A1));
                    } else {//显示默认的参考线
                        LimitLine ll1 = createLimitedLine(140, "高压参考线", 0xFFFF8000);
                        LimitLine ll2 = createLimitedLine(90, "低压参考线", 0xFF44C4A1);

                        lineChart.getAxisLeft().addLimitLine(ll1);
                        lineChart.getAxisLeft().addLimitLine(ll2);
                    }

                    //关闭图例
                    lineChart.getLegend().setEnabled(false);
                    //关闭底部描述
                    lineChart.getDescription().setEnabled(false);
                    //X轴标签显示在上下两侧
                    lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);

                    //取消选中
                    lineChart.highlightValue(null);

                    //bind the lineChart
                    myMarkerView = new MyMarkerView(getContext(),
                            //刷新浮窗内容
                            (view, entry) -> {
                                // Runs when a point is highlighted: the point's slot fills both
                                // months' rows, so a point on either month's curve shows that day
                                // in both months, with a dash for a day without readings.
                                EntryExtra entryExtra = ((EntryExtra) entry.getData());

                                LogPrinter.v(GsonUtils.toJson(entryExtra));

                                //当前点击的锚点
                                int anchorIndex = entryExtra.getxAxisIndex();

                                // The marker's fields are looked up from the root of the passed
                                // view.
                                View realView = view.getRootView();

                                //###################### 处理第一个月的浮窗 ######################
                                ((TextView) realView.findViewById(R.id.tv_date_1)).setText((formattedStage1Data[anchorIndex].size() > 0) ? DateUtils.getDateString(xAixsTexts[anchorIndex].get(0), "M月d日") : "——");
                                ((TextView) realView.findViewById(R.id.tv_content_1)).setText(getBPRDiscriString(formattedStage1Data[anchorIndex]));
                                ((TextView) realView.findViewById(R.id.tv_ts_1)).setText((formattedStage1Data[anchorIndex].size() > 0) ? StringUtil.generateSpannableText(String.format("%s", formattedStage1Data[anchorIndex].size()), new SpanInfo(new UnderlineSpan(), 0, String.format("%d", formattedStage1Data[anchorIndex].size()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE), new SpanInfo(new StyleSpan(Typeface.BOLD), 0, String.format("%d", formattedStage1Data[anchorIndex].size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)) : "——");


                                //###################### 处理第二个月的浮窗 ######################

                                ((TextView) realView.findViewById(R.id.tv_date_2)).setText(formattedStage2Data[anchorIndex].size() > 0 ? DateUtils.getDateString(xAixsTexts[anchorIndex].get(1), "M月d日") : "——");
                                ((TextView) realView.findViewById(R.id.tv_content_2)).setText(getBPRDiscriString(formattedStage2Data[anchorIndex]));
                                ((TextView) realView.findViewById(R.id.tv_ts_2)).setText(formattedStage2Data[anchorIndex].size() > 0 ? StringUtil.generateSpannableText(String.format("%s", formattedStage2Data[anchorIndex].size()), new SpanInfo(new UnderlineSpan(), 0, String.format("%d", formattedStage2Data[anchorIndex].size()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE), new SpanInfo(new StyleSpan(Typeface.BOLD), 0, String.format("%d", formattedStage2Data[anchorIndex].size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)) : "——");

                                // Keeps the arrow buttons in step with a point the user tapped on
                                // the chart.
                                setSelectedAxisIndex(entryExtra.getxAxisIndex());
                            },
                            //添加点击事件
                            view -> {
                                // Tapping a day's underlined count lists every reading of that
                                // slot for that month; nothing opens when no slot is selected or
                                // the slot is empty.
                                if (view.getId() == R.id.tv_ts_1) {
                                    if (getSelectedAxisIndex() >= 0 && formattedStage1Data[getSelectedAxisIndex()].size() > 0) {
                                        DialogXUtil.showDialog(DateUtils.getDateString(xAixsTexts[getSelectedAxisIndex()].get(0), "yy年M月d日"), getProcedureString(formattedStage1Data[getSelectedAxisIndex()]), "确定", null, null);
                                    }
                                } else if (view.getId() == R.id.tv_ts_2) {
                                    if (getSelectedAxisIndex() >= 0 && formattedStage2Data[getSelectedAxisIndex()].size() > 0) {
                                        DialogXUtil.showDialog(DateUtils.getDateString(xAixsTexts[getSelectedAxisIndex()].get(1), "yy年M月d日"), getProcedureString(formattedStage2Data[getSelectedAxisIndex()]), "确定", null, null);
                                    }
                                }
                            });
                    //-------------------------------------处理浮窗----------------------------------
                    //设置对应的视图
                    myMarkerView.setChartView(lineChart);
                    //设置视图为浮窗的视图
                    lineChart.setMarker(myMarkerView);

                    //设置支持触摸
                    lineChart.setTouchEnabled(true);
                    // Dragging and zooming on both axes are on, limited by the minimum visible
                    // ranges set below.
                    lineChart.setDragEnabled(true);
                    lineChart.setScaleXEnabled(true);
                    lineChart.setScaleYEnabled(true);
                    lineChart.setPinchZoom(true);

                    //数据不少于10条时最小可见范围为10
                    int minVisibleValue = 1;
                    // The threshold counts all readings in the reply, not slots: 12 readings give
                    // a minimum visible span of 10 on both axes, 9 readings give 1.
                    if (getList().size() >= 10) {
                        minVisibleValue = 10;
                    }
                    lineChart.setVisibleXRangeMinimum(minVisibleValue);
                    lineChart.setVisibleYRangeMinimum(minVisibleValue, null);

                    //刷新表示
                    lineChart.invalidate();

                    //设置图表标题
                    tvChartTitle.setText(String.format("%s 与 %s", DateUtils.getDateString(startDate1, "yyyy年M月"), DateUtils.getDateString(startDate2, "yyyy年M月")));
                    //更新统计信息
                    updateStatisticsInfo(getConditions(), getList1(), getList2());
                }, delay);
            } else {
                //失败
                updateViewState(WorkingState.NETWORK_FAIL);
            }
        });
    }


    //////////////////////////////////////////////////辅助函数区////////////////////////////////////////////////

    /**
     * 根据锚点索引获取Entry（数据点）
     *
     * @param lineData
     * @param anchorIndex
     * @return
     */
    public Entry getAnchorEntryByXAxisIndex(LineData lineData, int anchorIndex) {
        Entry selectedEntry = null;
        for (int i = 0; i < lineData.getDataSetCount(); i++) {
            for (int j = 0; j < lineData.getDataSets().get(i).getEntryCount(); j++) {
                Entry curEntry = lineData.getDataSets().get(i).getEntryForIndex(j);
                EntryExtra entryExtra = (((EntryExtra) curEntry.getData()));
                if (entryExtra.getxAxisIndex() == anchorIndex) {
                    selectedEntry = curEntry;
                    break;
                }
            }
            if (selectedEntry != null) {
                break;
            }
        }
        return selectedEntry;
    }

    /**
     * 根据日期查询数据
     *
     * @param list
     * @param date
     * @return
     */
    public ArrayList findDataByDate(ArrayList<BPRInfo> list, Date date) {
        // Matches readings whose date string contains the day as yyyy-MM-dd and stops at the first
        // miss after a match. This relies on one day's readings lying next to each other in the
        // list; a reading of that day after the first gap is not returned.
        String yyyymmdd = DateUtils.getDateString(date, "yyyy-MM-dd");
        ArrayList<BPRInfo> result = new ArrayList<>();
        boolean isFound = false;
        for (BPRInfo bprInfo : list) {
            if (bprInfo.getDate().contains(yyyymmdd)) {
                result.add(bprInfo);
                isFound = true;
            } else {
                if (isFound) break;//后面找不到了，表示已经找完了
            }
        }


        return result;
    }

    /**
     * 获取数组的值一个范围区间[0->最大值，1->最小值]
     *
     * @return
     */
    public int[] getValueRange(ArrayList[] list) {
        //计算最大值
        int[] valueRange = new int[]{0, 1000};
        for (ArrayList<BPRInfo> item : list) {
            if (item.size() > 0) {
                BPRSimple avgInfo = BPRAnalysisUtils.getAvgByList(item);
                valueRange[0] = Math.max(valueRange[0], avgInfo.getHigh());
                valueRange[1] = Math.min(valueRange[1], avgInfo.getHigh());
            }
        }
        return valueRange;
    }

    /**
     * 生成多条曲线
     *
     * @param list
     * @param title
     * @param color
     * @param beginIndex
     * @param isHighPressuer
     * @return
     */
    public ArrayList<LineDataSet> newLineDataSets_new(ArrayList<BPRInfo>[] list, String title, int color, int beginIndex, boolean isHighPressuer) {
        // Cuts the slots into runs of consecutive non-empty days, one data set per run, so no line
        // is drawn across a day without readings. Slots with data at 0-2 and 4 and an empty slot 3
        // give two sets, title-1 with data-set index beginIndex and title-2 with beginIndex + 1; a
        // lone day makes a one-point set.
        ArrayList<LineDataSet> result = new ArrayList<>();
        List<Entry> values = new ArrayList<>();
        //是否开始识别线
        boolean startDetectFlag = false;
        for (int a = 0; a < list.length; a++) {
            if (list[a].isEmpty()) {
                //加入了空数据，而且values中有数据（单独一天也自成一段），也就是出现了断点
                if (startDetectFlag && values.size() > 0) {
                    LineDataSet lineDataSet = newLineDataSet(values, String.format("%s-%d", title, (result.size() + 1)), color, isHighPressuer);
                    result.add(lineDataSet);

                    //重置对应的索引
                    beginIndex = beginIndex + 1;
                    values = new ArrayList<>();
                    //重置标识
                    startDetectFlag = false;
                }
            } else {
                //原始没有识别到断点线情况
                startDetectFlag = true;

                // The point's y is that day's average high or average low; its EntryExtra records
                // the position within the run, the run's data-set index and the slot.
                BPRSimple avgInfo = BPRAnalysisUtils.getAvgByList(list[a]);
                Entry curEntry = new Entry(a, isHighPressuer ? avgInfo.getHigh() : avgInfo.getLow());
                curEntry.setData(new EntryExtra(values.size(), beginIndex, a));  //将对应的数据设置为需要的东西
                values.add(curEntry);
            }
        }
        //加入有可能存在的最后一个数据节点
        if (!values.isEmpty()) {
            LineDataSet lineDataSet = newLineDataSet(values, String.format("%s-%d", title, (result.size() + 1)), color, isHighPressuer);
            result.add(lineDataSet);
        }
        return result;
    }

    /**
     * High curves get filled points of radius 5 and low curves hollow points of radius 4, so the
     * two are told apart by shape while sharing the month's colour.
     */
    public LineDataSet newLineDataSet(List<Entry> entries, String label, int color, boolean isHighLine) {
        LineDataSet lineDataSet = new LineDataSet(entries, label);
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setCircleRadius(isHighLine ? 5 : 4);  //设置两份不同点半径样式
        lineDataSet.setDrawCircleHole(!isHighLine);  //高压显示实心，低压显示空

        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);  //这里使用贝塞尔曲线
        lineDataSet.setCubicIntensity(0.15f);
        lineDataSet.setDrawHighlightIndicators(true);

        //线值样式
        lineDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // NaN values fall back to the library's default formatting; all others are cut to
                // whole numbers.
                if (Float.isNaN(value)) {
                    return super.getFormattedValue(value);
                } else {
                    return String.format("%d", ((int) value));
                }
            }
        });
        return lineDataSet;
    }

    /**
     * Builds one data set per run of non-empty slots, each closed when an empty slot follows, with
     * the same styling that newLineDataSet applies.
     */
    public ArrayList<LineDataSet> newLineDataSets(ArrayList<BPRInfo>[] list, String title, int color, int beginIndex, boolean isHighPressuer) {
        ArrayList<LineDataSet> result = new ArrayList<>();
        List<Entry> values = new ArrayList<>();
        for (int a = 0; a < list.length; a++) {
            if (list[a].size() == 0) {
                //加入了空数据，而且values中有数据表示这是断点
                if (values.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(values, String.format("%s-%d", title, (result.size() + 1)));
                    lineDataSet.setColor(color);
                    lineDataSet.setCircleColor(color);
                    lineDataSet.setCircleRadius(isHighPressuer ? 5 : 4);  //设置两份不同点半径样式
                    lineDataSet.setDrawCircleHole(!isHighPressuer);  //高压显示实心，低压显示空

                    lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);  //这里使用贝塞尔曲线
                    lineDataSet.setCubicIntensity(0.15f);
                    lineDataSet.setDrawHighlightIndicators(true);
                    //线值样式
                    lineDataSet.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            if (Float.isNaN(value)) {
                                return super.getFormattedValue(value);
                            } else {
                                return String.format("%d", ((int) value));
                            }
                        }
                    });
                    //加入对应的
                    result.add(lineDataSet);
                    //重置values索引
                    values = new ArrayList<>();
                    beginIndex = beginIndex + 1;
                }
            } else {
                BPRSimple avgInfo = BPRAnalysisUtils.getAvgByList(list[a]);
                Entry curEntry = new Entry(a, isHighPressuer ? avgInfo.getHigh() : avgInfo.getLow());
                curEntry.setData(new EntryExtra(values.size(), beginIndex, a));  //将对应的数据设置为需要的东西
                values.add(curEntry);
            }
        }
        return result;
    }

    /**
     * Dashed reference line (20 on, 10 off, phase 2), 2 wide, with a black 12-size label; the
     * callers pass orange for high and green for low.
     */
    public LimitLine createLimitedLine(int limitValue, String title, int color) {
        LimitLine upperLimit = new LimitLine(limitValue, title);
        upperLimit.setLineColor(color); //特别注意这个颜色要和点浮窗那里的颜色区分开来
        upperLimit.enableDashedLine(20f, 10f, 2f);  //可以只用来制作点状的线
        upperLimit.setLineWidth(2f);
        upperLimit.setTextColor(Color.parseColor("#ff000000"));
        upperLimit.setTextSize(12f);
        return upperLimit;
    }


    /**
     * Maps the request state to the tip and the chart panel; states other than the four handled
     * leave both unchanged.
     */
    public void updateViewState(WorkingState workingState) {
        if (workingState == WorkingState.NETWORK_REQUESTING) {
            tvTip.setText(String.format("正在加载数据..."));
            tvTip.setVisibility(View.VISIBLE);
            // Every 500 ms the tip is rebuilt with the dots at offsets 6 to 9 in light grey and
            // the first nCount % 4 of them in dark grey, so nCount 5 darkens one dot and nCount 7
            // darkens all three.
            tvTip.start(500, new TickerTextView.ITickerEvent() {
                @Override
                public void onTicker(int nCount) {
                    // The text is posted to the UI thread because views may only be changed there.
                    runOnUiThread(() -> {
                        SpannableString spanText = StringUtil.generateSpannableText("正在加载数据...", new SpanInfo(new ForegroundColorSpan(Color.parseColor("#e6e6e6")), 6, "正在加载数据...".length(), 0), new SpanInfo(new ForegroundColorSpan(Color.parseColor("#666666")), 6, 6 + nCount % 4, 0));
                        tvTip.setText(spanText);
                    });
                }

                @Override
                public void onSkipViewClicked() {

                }
            });
            pnlChart.setVisibility(View.GONE);
        } else if (workingState == WorkingState.NETWORK_SUCCESS) {
            tvTip.setText("");
            tvTip.setVisibility(View.GONE, true);
            pnlChart.setVisibility(View.VISIBLE);
        } else if (workingState == WorkingState.NETWORK_FAIL || workingState == WorkingState.NETWORK_SUCCESS_NO_DATA) {
            // Failure and an empty reply look the same; the tip becomes visible at once and the
            // no-data text is set 500 ms later.
            tvTip.setVisibility(View.VISIBLE, true);
            handler.postDelayed(() -> {
                tvTip.setText(String.format("（ 暂无数据 ）"));
            }, 500);
            pnlChart.setVisibility(View.GONE);
        }
    }

    /**
     * Fills both summary columns from the current conditions and the split lists: month label,
     * reading count, average high/low and ideal count. It also re-attaches the click handler of
     * the ideal-count title on every render.
     */
    public void updateStatisticsInfo(ArrayList<BPRQueryStageCondition> queryStageConditions, ArrayList<BPRInfo> list1, ArrayList<BPRInfo> list2) {
        final String tempText1 = String.format("%s", DateUtils.getDateString(DateUtils.getDate(queryStageConditions.get(0).getStartDT()), "yy年M月"));
        final String tempText2 = String.format("%s", DateUtils.getDateString(DateUtils.getDate(queryStageConditions.get(1).getStartDT()), "yy年M月"));

        tvDate1.setText(StringUtil.generateSpannableText(tempText1, new SpanInfo(new UnderlineSpan(), 0, tempText1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)));
        tvDate2.setText(StringUtil.generateSpannableText(tempText2, new SpanInfo(new UnderlineSpan(), 0, tempText2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)));

        tvCount1.setText(String.format("%d", list1.size()));
        tvCount2.setText(String.format("%d", list2.size()));

        BPRSimple avgInfo1 = BPRAnalysisUtils.getAvgByList(list1);
        BPRSimple avgInfo2 = BPRAnalysisUtils.getAvgByList(list2);

        this.tvAvg1.setText(String.format("%d/%d", avgInfo1.getHigh(), avgInfo1.getLow()));
        this.tvAvg2.setText(String.format("%d/%d", avgInfo2.getHigh(), avgInfo2.getLow()));

        //理想次数标题，点击查看基准血压
        this.tvLx.setText(StringUtil.generateSpannableText("理想次数", new SpanInfo(new UnderlineSpan(), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE), new SpanInfo(new ForegroundColorSpan(Color.parseColor("#FF3dae8f")), 0, 2, 0)));
        this.tvLx.setOnClickListener(view -> {

            //读取用户当前的基准血压
            int minHigh = MathUtils.useNonZeroValue(getApp().getLoginUser().getSettings().getBpref().getMin().getHigh(), 110);
            int maxHigh = MathUtils.useNonZeroValue(getApp().getLoginUser().getSettings().getBpref().getMax().getHigh(), 140);
            int minLow = MathUtils.useNonZeroValue(getApp().getLoginUser().getSettings().getBpref().getMin().getLow(), 70);
            int maxLow = MathUtils.useNonZeroValue(getApp().getLoginUser().getSettings().getBpref().getMax().getLow(), 90);

            // Each value is zero-padded to three digits so the four numbers line up; the padding
            // zeros are then painted transparent, keeping their width but hiding them.
            String tempMinHigh = String.format("%03d", minHigh);
            String tempMaxHigh = String.format("%03d", maxHigh);
            String tempMinLow = String.format("%03d", minLow);
            String tempMaxLow = String.format("%03d", maxLow);

            String message = String.format("基准血压 \n\n高压：%s 至 %s\n低压：%s 至 %s", tempMinHigh, tempMaxHigh, tempMinLow, tempMaxLow);

            //构建可变文本
            SpannableString styledMessage = new SpannableString(message);

            //找到最小高压的位置起点位置
            int diff = tempMinHigh.length() - String.valueOf(minHigh).length();
            // diff is the number of padding zeros: 90 becomes 090, giving diff 1, so one character
            // right after the label turns transparent.
            if (diff > 0) {
                int pos = message.indexOf("高压：") + "高压：".length();
                styledMessage.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), pos, pos + diff, 0);
            }

            //找到最大高压的位置起点位置
            diff = tempMaxHigh.length() - String.valueOf(maxHigh).length();
            if (diff > 0) {
                // The maximum high follows the first "至 " in the message, which is on the high
                // line.
                int pos = message.indexOf("至 " + tempMaxHigh) + "至 ".length();
                styledMessage.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), pos, pos + diff, 0);
            }

            //找到最小低压的位置起点位置
            diff = tempMinLow.length() - String.valueOf(minLow).length();
            if (diff > 0) {
                int pos = message.indexOf("低压：" + tempMinLow) + "低压：".length();
                styledMessage.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), pos, pos + diff, 0);
            }
            //找到最大低压的位置起点位置
            diff = tempMaxLow.length() - String.valueOf(maxLow).length();
            if (diff > 0) {
                // The search starts at the low line, so it finds that line's "至 " even when both
                // maxima have the same text.
                int pos = message.indexOf("至 " + tempMaxLow, message.indexOf("低压：")) + "至 ".length();
                styledMessage.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), pos, pos + diff, 0);
            }


            //弹窗，询问是否进入
            CommonUtils.showDialog(getContext(), styledMessage, "关闭", "去设置", (dlg, position) -> {
                switch (position) {
                    case DialogInterface.BUTTON_NEGATIVE://进入
                        CommonUtils.startActivityForResult(getContext(), BenchmarkActivity.class, null, RCODE_BENCHMARK);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                    default:
                        break;
                }
                dlg.dismiss();
            });
        });
        // Ideal counts come from getExpectedBPRlist against the user's stored reference settings.
        this.tvLx1.setText(String.format("%d", BPRAnalysisUtils.getExpectedBPRlist(getApp().getLoginUser().getSettings().getBpref(), getList1()).size()));
        this.tvLx2.setText(String.format("%d", BPRAnalysisUtils.getExpectedBPRlist(getApp().getLoginUser().getSettings().getBpref(), getList2()).size()));
    }

    /**
     * A dash for no readings, the single reading's own values for one, and the average for two or
     * more, all formatted as high/low.
     */
    public CharSequence getBPRDiscriString(ArrayList<BPRInfo> list) {
        if (list.size() == 0) {
            return "——";
        } else if (list.size() == 1) {
            return String.format("%d/%d", list.get(0).getHigh(), list.get(0).getLow());
        } else {
            //计算均值
            BPRSimple avgInfo1 = BPRAnalysisUtils.getAvgByList(list);
            return String.format("%d/%d", avgInfo1.getHigh(), avgInfo1.getLow());
        }
    }

    //-----------getters/setters-------------

    public ArrayList<BPRInfo> getList() {
        // Created on first access, so callers get an empty list before any reply instead of null.
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    /**
     * A null set here is replaced by an empty list on the next getList call.
     */
    public void setList(ArrayList<BPRInfo> list) {
        this.list = list;
    }

    /**
     * -1 means no slot is selected; getEntry then starts at slot 0 going forward and at the last
     * slot going backward.
     */
    public int getSelectedAxisIndex() {
        return selectedAxisIndex;
    }

    public void setSelectedAxisIndex(int selectedAxisIndex) {
        this.selectedAxisIndex = selectedAxisIndex;
    }


    /**
     * Created empty on first access; init fills it before any index access.
     */
    public ArrayList<BPRQueryStageCondition> getConditions() {
        if (conditions == null)
            conditions = new ArrayList<>();
        return conditions;
    }

    public void setConditions(ArrayList<BPRQueryStageCondition> conditions) {
        this.conditions = conditions;
    }

    public ArrayList<BPRInfo> getList1() {
        if (list1 == null)
            list1 = new ArrayList<>();
        return list1;
    }

    public void setList1(ArrayList<BPRInfo> list1) {
        this.list1 = list1;
    }

    public ArrayList<BPRInfo> getList2() {
        if (list2 == null)
            list2 = new ArrayList<>();
        return list2;
    }

    public void setList2(ArrayList<BPRInfo> list2) {
        this.list2 = list2;
    }

    /**
     * One line per reading with its time, high, low and heart rate, then each tag on its own line;
     * null readings are skipped and the last newline is trimmed.
     */
    public CharSequence getProcedureString(ArrayList<BPRInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (BPRInfo item : list) {
            if (item != null) {
                sb.append(String.format("%s 高压%d 低压%d 心率%d", DateUtils.getDateString(item.getDate(), "HH:mm"), item.getHigh(), item.getLow(), item.getHearts()));
                sb.append("\n");
                for (String tag : item.getTags()) {
                    sb.append(String.format("%s", tag));
                    sb.append("\n");
                }
            }
        }
        return sb.toString().trim();
    }

    /**
     * 获取指定日期当月的开始日期和结束日期
     *
     * @param timestamp
     * @return
     */
    public Date[] getFirstAndLastDateOfMonth(long timestamp) {
        return getFirstAndLastDateOfMonth(timestamp, 0);
    }

    /**
     * 获取指定日期当月的开始日期和结束日期
     *
     * @param timestamp
     * @return
     */
    public Date[] getFirstAndLastDateOfMonth(long timestamp, int monthDistance) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        if (monthDistance != 0) {
            cal.add(Calendar.MONTH, monthDistance);
        }
        Date firstDate = DateUtils.getDate(String.format("%d-%2d-01 00:00:00", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1));
        Date lastDate = DateUtils.getDate(String.format("%d-%2d-%2d 23:59:59", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));

        return new Date[]{firstDate, lastDate};
    }

    /**
     * 判断对应的日期和list中的另一个索引(0->1,1->0)是否处在同一个月，是的话提示用户选择其他的日期
     *
     * @param day
     * @param list
     * @param nCurrentSelectedIndex 当前正在选择的日期索引（0或者1）
     * @return
     */
    public boolean isSameMoth(Date day, ArrayList<BPRQueryStageCondition> list, int nCurrentSelectedIndex) {
        Date day2 = null;
        if (nCurrentSelectedIndex == 0) {
            day2 = DateUtils.getDate(list.get(1).getStartDT());
        } else if (nCurrentSelectedIndex == 1) {
            day2 = DateUtils.getDate(list.get(0).getStartDT());
        }
        String ym1 = DateUtils.getDateString(day, "yyyy-MM");
        String ym2 = DateUtils.getDateString(day2, "yyyy-MM");
        return ym1.equals(ym2);
    }
}
