/*
 * Lets the user choose a date span, an optional time-of-day window and label filters for a query,
 * then returns them to the caller. onCreate seeds the span from the launching intent and the
 * window and labels from the app-wide QueryCriteria. Date, time and label edits open other
 * activities for a result, and onActivityResult folds each result back into the fields. Each edit
 * is followed by a refresh of the labels on screen. On confirm the inputs are validated,
 * optionally confirmed in a dialog, and then finishWithBundle writes them both into the result
 * intent and back into the app-wide criteria before finishing.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.bean.QueryCriteria;
import com.sm.bean.SelectorInfo;
import com.sm.logger.LogPrinter;
import com.sm.utils.CommonUtils;
import com.sm.utils.DateUtils;
import com.sm.utils.DialogXUtil;
import com.sm.utils.GsonUtils;
import com.sm.utils.JSONFactory;
import com.sm.view.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

public class QueryActivity extends BaseActivity {

    @BindView(R.id.tv_date_start)
    TextView tvDateStart;
    @BindView(R.id.tv_date_end)
    TextView tvDateEnd;
    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.tv_with_labels)
    TextView tvWithLabel;
    @BindView(R.id.pnl_time_range)
    View pnlTimeRange;
    @BindView(R.id.pnl_more)
    View pnlMore;

    /**
     * Request codes that onActivityResult uses to tell a labels result from a date/time picker
     * result.
     */
    final int RCODE_QUERY_WITH_LABELS = 1;
    final int RCODE_DATE_TIME_PICKER = 2;

    /**
     * The chosen span; shown as whole days, but the stored values keep their time of day, e.g.
     * 00:00:01 and 23:59:59 from the quick-select buttons.
     */
    Date startDT, endDT;
    QueryCriteria queryCriteria;
    /**
     * Only the hour and minute of these matter to the screen and to the full-day check in
     * finishWithBundle; the getters fill in a default when they are null.
     */
    Date timeRangeFrom;
    Date timeRangeTo;
    /**
     * Which field the pending picker result belongs to: 0 start date, 1 end date, 2 window start,
     * 3 window end. onClick must set it before launching the picker, because onActivityResult
     * reads it back.
     */
    int selectDateForWhat = 0;

    //控制弹出提醒的开关
    public static boolean PROMPT_QUERY_WITH_LABELS = false;

    public void init() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);
        ButterKnife.bind(this);

        // getLongExtra defaults to 0, so a missing extra becomes the epoch instead of null; later
        // code dereferences these dates without checking.
        setStartDT(new Date(getIntent().getLongExtra("startDT", 0L)));
        setEndDT(new Date(getIntent().getLongExtra("endDT", 0L)));
        setQueryCriteria(getApp().getQueryCriteria());
        // A stored criteria without a window leaves these null, and the lazy getters then supply
        // the full-day defaults.
        setTimeRangeFrom(getQueryCriteria().getTimeRangeFrom());
        setTimeRangeTo(getQueryCriteria().getTimeRangeTo());

        updateDateTimeView(getStartDT(), getEndDT(), getTimeRangeFrom(), getTimeRangeTo());
        updateLabelView(getQueryCriteria());
        // The window section opens expanded only when the stored criteria already had a window;
        // finishWithBundle stores null for a full-day window, so such a query reopens collapsed.
        timeRangeArea(getQueryCriteria().getTimeRangeFrom() != null);

        MobclickAgent.onEvent(this, "activity_query");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RCODE_QUERY_WITH_LABELS) {
                // A value of 0 here means that label is unset, and getSelectedLablesCount counts
                // only values above 0.
                getQueryCriteria().setArm(data.getIntExtra("arm", 0));
                getQueryCriteria().setFeel(data.getIntExtra("feel", 0));
                getQueryCriteria().setScene(data.getIntExtra("scene", 0));
                getQueryCriteria().setNotes(JSONFactory.safeParseJSONArray(data.getStringExtra("note")));
                updateLabelView(getQueryCriteria());
            } else if (requestCode == RCODE_DATE_TIME_PICKER) {
                // The same result key serves every picker request; selectDateForWhat decides which
                // field receives it.
                final Date dt = new Date(data.getLongExtra("datetime", 0L));
                if (selectDateForWhat == 0) {//选择“起始日期”
                    setStartDT(dt);
                } else if (selectDateForWhat == 1) {//选择“结束日期”
                    setEndDT(dt);
                } else if (selectDateForWhat == 2) {//选择“时段开始时间”
                    setTimeRangeFrom(dt);
                } else if (selectDateForWhat == 3) {//选择“时段结束时间”
                    setTimeRangeTo(dt);
                }

                updateDateTimeView(getStartDT(), getEndDT(), getTimeRangeFrom(), getTimeRangeTo());
            }
        }
    }

    @OnClick({R.id.tv_date_start, R.id.tv_date_end, R.id.tv_time_start, R.id.tv_time_end, R.id.pnl_more, R.id.btn_confirm,
            R.id.pnl_shouqi, R.id.tv_time_fast_0})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_date_start) {
            selectDateForWhat = 0;//选择“起始日期”
            showDatePickerActivity(getStartDT());
        } else if (v.getId() == R.id.tv_date_end) {
            selectDateForWhat = 1;//选择“结束日期”
            showDatePickerActivity(getEndDT());
        } else if (v.getId() == R.id.tv_time_start) {
            selectDateForWhat = 2;//选择“时段开始时间”
            // The time pickers pass a different displayType set than the date picker; the codes
            // are understood by DateTimePickerActivity.
            showDatePickerActivity("开始时间", getTimeRangeFrom(), new int[]{3, 4});
        } else if (v.getId() == R.id.tv_time_end) {
            selectDateForWhat = 3;//选择“时段结束时间”
            showDatePickerActivity("结束时间", getTimeRangeTo(), new int[]{3, 4});
        } else if (v.getId() == R.id.pnl_more) {
            // Expanding or collapsing only toggles visibility; collapsing does not reset the
            // window, so finishWithBundle still writes whatever window is held.
            timeRangeArea(true);
        } else if (v.getId() == R.id.pnl_shouqi) {
            timeRangeArea(false);
        } else if (v.getId() == R.id.btn_confirm) {
            if (getStartDT() == null || getEndDT() == null) {
                DialogXUtil.showDialog("开始日期 和 结束日期 都必须选择");
                return;
            }
            // The reversed span is rejected only when the two dates fall on different calendar
            // days. For example, a start of 18:00 and an end of 09:00 on the same day passes,
            // because only the day is shown and compared.
            if (getEndDT().getTime() < getStartDT().getTime() && !DateUtils.getDateString(getStartDT(), "yyyy-MM-dd").equals(DateUtils.getDateString(getEndDT(), "yyyy-MM-dd"))) {
                DialogXUtil.showDialog("结束日期 必须要大于 开始日期");
                return;
            }
            LogPrinter.v(String.format("开始时间：%d , 结束时间：%d , 结束时间>开始时间:%s", getTimeRangeFrom().getTime(), getTimeRangeTo().getTime(), (getTimeRangeTo().getTime() > getTimeRangeFrom().getTime())));
            LogPrinter.v(String.format("开始时间：%s , 结束时间：%s", DateUtils.getDateString(getTimeRangeFrom(), "yyyy-MM-dd HH:mm:ss"), DateUtils.getDateString(getTimeRangeTo(), "yyyy-MM-dd HH:mm:ss")));
            // Compares full timestamps, so the picked window values must share a day part for the
            // hour comparison to hold; the presets all use one fixed day.
            if (getTimeRangeTo().getTime() < getTimeRangeFrom().getTime()) {
                DialogXUtil.showDialog("结束时间 必须要大于 开始时间");
                return;
            }
            // The reminder appears only when free-text notes are selected; arm, feel and scene
            // filters alone go straight to finish.
            if (getQueryCriteria().getNotes().length() > 0 && !PROMPT_QUERY_WITH_LABELS) {
                CommonUtils.showDialog(getContext(), "查询提醒", "开启标签过滤后仅会显示包含以下标签的数据：" + getQueryCriteria().getNotes().toString(),
                        false, "不再提醒", "取消", (dialog, which) -> {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                PROMPT_QUERY_WITH_LABELS = true;
                                // finishWithBundle is posted 200 ms later, so the dismiss call
                                // below runs before the activity finishes. Any other button only
                                // dismisses the dialog and leaves the user on the screen.
                                new Handler().postDelayed(() -> {
                                    finishWithBundle();
                                }, 200);
                            }
                            dialog.dismiss();
                        });
                return;
            }

            //其他情况直接退出
            finishWithBundle();
        } else if (v.getId() == R.id.tv_time_fast_0) {
            int color = Color.parseColor("#515151");
            DialogXUtil.showSelector("选择时段", new SelectorInfo[]{new SelectorInfo("早上 06:00-09:00", color), new SelectorInfo("中午 11:00-13:00", color), new SelectorInfo("晚上 18:00-22:00", color), new SelectorInfo("全天  00:00-23:59", color)},
                    (dialog, which) -> {
                        // A negative index means nothing was picked; the view is refreshed only
                        // after a real choice, and the dialog is dismissed either way.
                        if (which > -1) {
                            if (which == 0) {
                                setTimeRange(DateUtils.getDate("2024-01-01 06:00:00"), DateUtils.getDate("2024-01-01 09:00:00"));
                            } else if (which == 1) {
                                setTimeRange(DateUtils.getDate("2024-01-01 11:00:00"), DateUtils.getDate("2024-01-01 13:00:00"));
                            } else if (which == 2) {
                                setTimeRange(DateUtils.getDate("2024-01-01 18:00:00"), DateUtils.getDate("2024-01-01 22:00:00"));
                            } else if (which == 3) {
                                // The full-day preset ends at 23:59:59, which matches the 00:00
                                // and 23:59 check in finishWithBundle, so choosing it results in
                                // no window being stored.
                                setTimeRange(DateUtils.getDate("2024-01-01 00:00:00"), DateUtils.getDate("2024-01-01 23:59:59"));
                            }
                            updateDateTimeView(getStartDT(), getEndDT(), getTimeRangeFrom(), getTimeRangeTo());
                        }

                        dialog.dismiss();
                    });
        }
    }

    @OnClick({R.id.tv_fastselect_1, R.id.tv_fastselect_2, R.id.tv_fastselect_3, R.id.tv_fastselect_4})
    public void onFastDateSelectClick(View v) {
        // The local startDT and endDT shadow the fields and start as the current values. An early
        // return therefore changes nothing, and any id not matched below writes the same span
        // back.
        final Date preStartDT = getStartDT();
        final Date preEndDT = getEndDT();
        Date startDT = preStartDT;
        Date endDT = preEndDT;

        // Every quick-select step is measured from the end date, so a span of several months moves
        // by the year or month that contains its end.
        final Calendar calendar = DateUtils.getCalendar(preEndDT);
        int nowYear = calendar.get(Calendar.YEAR);

        if (v.getId() == R.id.tv_fastselect_1) {
            //前一年
            if (nowYear <= 2022) {
                return;
            }
            // The whole previous year is used, starting at 00:00:01, matching the month buttons.
            startDT = DateUtils.getDate(String.format("%s-01-01 00:00:01", nowYear - 1));
            endDT = DateUtils.getDate(String.format("%s-12-31 23:59:59", nowYear - 1));
        } else if (v.getId() == R.id.tv_fastselect_2) {
            //后一年
            if (nowYear >= DateUtils.getNowYear()) {
                return;
            }
            startDT = DateUtils.getDate(String.format("%s-01-01 00:00:01", nowYear + 1));
            endDT = DateUtils.getDate(String.format("%s-12-31 23:59:59", nowYear + 1));
        } else if (v.getId() == R.id.tv_fastselect_3) {
            // Calendar clamps the day when the month shrinks, e.g. 2024-03-31 becomes 2024-02-29,
            // and day 1 is set right after. Like the year buttons, the month runs from 00:00:01 on
            // day 1 to 23:59:59 on its last day.
            calendar.add(Calendar.MONTH, -1);
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 1);
            //前一月
            if (calendar.getTimeInMillis() < DateUtils.getTimestamp("2022-01-01 00:00:01")) {
                return;
            }
            startDT = calendar.getTime();
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
            endDT = calendar.getTime();
        } else if (v.getId() == R.id.tv_fastselect_4) {
            //后一月
            calendar.add(Calendar.MONTH, 1);
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 1);
            // The next month is refused when its first second lies in the future. For example,
            // with the end date in the current month, the next month starts after now and the span
            // stays put.
            if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                return;
            }
            startDT = calendar.getTime();
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
            endDT = calendar.getTime();
        }

        setStartDT(startDT);
        setEndDT(endDT);
        updateDateTimeView(getStartDT(), getEndDT(), getTimeRangeFrom(), getTimeRangeTo());
    }

    @OnClick({R.id.tv_with_labels})
    public void onWithLabelsClick(View v) {
        // The current criteria is passed as JSON, so the labels screen edits a copy; the changes
        // come back only through onActivityResult.
        CommonUtils.startActivityForResult(getContext(), QueryWithLabelsActivity.class, CommonUtils.nBundle("queryCriteria", GsonUtils.toJson(getQueryCriteria(), QueryCriteria.class)), RCODE_QUERY_WITH_LABELS);
    }

    public void onBackClick(View v) {
        finish();
    }

    public void finishWithBundle() {
        // The caller receives only the span in milliseconds through the intent; the window and the
        // labels travel through the app-wide criteria set below.
        Intent intent = new Intent();
        intent.putExtra("dateStart", getStartDT().getTime());
        intent.putExtra("dateEnd", getEndDT().getTime());
        setResult(Activity.RESULT_OK, intent);

        getQueryCriteria().setStartTime(getStartDT());
        getQueryCriteria().setEndTime(getEndDT());
        getQueryCriteria().setTimeRangeFrom(getTimeRangeFrom());
        getQueryCriteria().setTimeRangeTo(getTimeRangeTo());

        //如果是全天，则不设置时段
        if ("00:00".equals(DateUtils.getDateString(getTimeRangeFrom(), "HH:mm")) && "23:59".equals(DateUtils.getDateString(getTimeRangeTo(), "HH:mm"))) {
            getQueryCriteria().setTimeRangeFrom(null);
            getQueryCriteria().setTimeRangeTo(null);
        }

        // Stored before finish() so that the caller and the next onCreate both see the updated
        // criteria.
        getApp().setQueryCriteria(getQueryCriteria());

        finish();
    }

    private void showDatePickerActivity(Date currDate) {
        showDatePickerActivity("选择日期", currDate, new int[]{0, 1, 2});
    }

    private void showDatePickerActivity(String title, Date currDate, int[] displayType) {
        Activity activity = getContext();
        String[] keys = new String[]{"title", "displayType", "defaultDateTime",};
        // A null current date sends a null default, leaving the picker to choose its own starting
        // value.
        Object[] objs = new Object[]{title, displayType, currDate == null ? null : currDate.getTime()};
        Bundle bundle = CommonUtils.nBundle(keys, objs);
        CommonUtils.startActivityForResult(activity, DateTimePickerActivity.class, bundle, RCODE_DATE_TIME_PICKER);
    }

    /**
     * Every argument is dereferenced, so none may be null. The callers pass the getters, whose
     * window values are never null. Seconds are dropped, so 23:59:59 shows as 23点59分.
     */
    public void updateDateTimeView(final Date dateStart, final Date dateEnd, final Date timeRangeFrom, final Date timeRangeTo) {
        tvDateStart.setText(DateUtils.getDateString(dateStart.getTime(), "yyyy年M月d日"));
        tvDateEnd.setText(DateUtils.getDateString(dateEnd.getTime(), "yyyy年M月d日"));

        tvTimeStart.setText(DateUtils.getDateString(timeRangeFrom.getTime(), "HH点mm分"));
        tvTimeEnd.setText(DateUtils.getDateString(timeRangeTo.getTime(), "HH点mm分"));
    }

    public void updateLabelView(QueryCriteria queryCriteria) {
        int labelCount = getSelectedLablesCount(queryCriteria);
        // The badge shows the count, e.g. arm 2, scene 1 and three notes give 1 + 1 + 3 = 5, shown
        // as 标签5 and marked selected.
        if (labelCount > 0) {
            tvWithLabel.setText(String.format("标签%d", labelCount));
            tvWithLabel.setSelected(true);
        } else {
            tvWithLabel.setText("标签");
            tvWithLabel.setSelected(false);
        }
    }

    /**
     * The two panels are mutually exclusive: the window section replaces the "more" entry while it
     * is open.
     */
    public void timeRangeArea(boolean enabled) {
        if (enabled) {
            pnlMore.setVisibility(View.GONE);
            pnlTimeRange.setVisibility(View.VISIBLE);
        } else {
            pnlMore.setVisibility(View.VISIBLE);
            pnlTimeRange.setVisibility(View.GONE);
        }
    }

    public Date getStartDT() {
        return startDT;
    }

    public void setStartDT(Date startDT) {
        this.startDT = startDT;
    }

    public Date getEndDT() {
        return endDT;
    }

    public void setEndDT(Date endDT) {
        this.endDT = endDT;
    }

    /**
     * Created on first use so that callers never see null, even when the app-wide store held none.
     */
    public QueryCriteria getQueryCriteria() {
        if (queryCriteria == null) {
            queryCriteria = new QueryCriteria();
        }
        return queryCriteria;
    }

    public void setQueryCriteria(QueryCriteria queryCriteria) {
        this.queryCriteria = queryCriteria;
    }

    /**
     * Arm, feel and scene add one each when above 0, and each note in the JSON array adds one.
     * getNotes() must therefore be non-null.
     */
    public int getSelectedLablesCount(QueryCriteria queryCriteria) {
        int labelCount = 0;
        if (queryCriteria.getArm() > 0) {
            labelCount++;
        }
        if (queryCriteria.getFeel() > 0) {
            labelCount++;
        }
        if (queryCriteria.getScene() > 0) {
            labelCount++;
        }
        if (queryCriteria.getNotes().length() > 0) {
            labelCount += queryCriteria.getNotes().length();
        }
        return labelCount;
    }

    public Date getTimeRangeFrom() {
        // The default is the start of a fixed day at 00:00:00. Together with the end default it
        // forms the full-day window that finishWithBundle turns back into null.
        if (timeRangeFrom == null) {
            timeRangeFrom = DateUtils.getDate("2024-01-01 00:00:00");
        }
        return timeRangeFrom;
    }

    public void setTimeRangeFrom(Date timeRangeFrom) {
        this.timeRangeFrom = timeRangeFrom;
    }

    public Date getTimeRangeTo() {
        if (timeRangeTo == null) {
            timeRangeTo = DateUtils.getDate("2024-01-01 23:59:59");
        }
        return timeRangeTo;
    }

    public void setTimeRangeTo(Date timeRangeTo) {
        this.timeRangeTo = timeRangeTo;
    }

    /**
     * Null arguments are skipped, so one end of the window can be changed while the other is kept.
     */
    public void setTimeRange(Date timeRangeFrom, Date timeRangeTo) {
        if (timeRangeFrom != null) {
            setTimeRangeFrom(timeRangeFrom);
        }
        if (timeRangeTo != null) {
            setTimeRangeTo(timeRangeTo);
        }
    }
}
