/*
 * Shows a user's blood-pressure records, fetched page by page from the server, either as a flat
 * sortable list or, in the traditional mode, as per-day rows with morning, noon and evening slots.
 * Every load goes through the handler: MSG_QUERY calls query with the stored date range. query
 * builds a BPRQueryCondition from the app's QueryCriteria and calls ApiFactory.query, and its
 * callback appends the page to the shared list and renders it through updateListView or
 * updateListViewByTraditional. resetListViewAndOrderState must run before a fresh first-page
 * query. Child screens (add, edit, search, settings, login) report back through onActivityResult,
 * which resets the list and queries again.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.util.TextInfo;
import com.sm.adapter.HealthRecorderAdapter;
import com.sm.adapter.TraditionalHealthRecorderAdapter;
import com.sm.api.ApiFactory;
import com.sm.api.exception.ServerErrorType;
import com.sm.bean.BPRInfo;
import com.sm.bean.BPRQueryCondition;
import com.sm.bean.BPRef;
import com.sm.bean.ColSetting;
import com.sm.bean.LocalSetting;
import com.sm.bean.OrderInfo;
import com.sm.bean.PageBPR;
import com.sm.bean.QueryCriteria;
import com.sm.bean.SpanInfo;
import com.sm.bean.TraditionalRecord;
import com.sm.healthkit.user.LoginActivity;
import com.sm.inter.DialogXCallback;
import com.sm.logger.LogPrinter;
import com.sm.sp.SPHelper;
import com.sm.utils.CommonUtils;
import com.sm.utils.DateUtils;
import com.sm.utils.DialogXUtil;
import com.sm.utils.DownloadUtil;
import com.sm.utils.GsonUtils;
import com.sm.utils.SortHelper;
import com.sm.utils.StringUtil;
import com.sm.view.BaseActivity;
import com.sm.view.TitleBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView listView;

    /**
     * Adapter for the flat list. updateListView creates it on demand, and
     * resetListViewAndOrderState and changeDisplayMode set it to null so the next render builds a
     * new one over the current list.
     */
    HealthRecorderAdapter adapter;

    /**
     * Adapter for the per-day view, created on demand by updateListViewByTraditional and cleared
     * the same way as the flat adapter.
     */
    TraditionalHealthRecorderAdapter traditionalAdapter;
    @BindView(R.id.pnl_header)
    View pnlHeader;

    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * Records loaded so far across all fetched pages. getList creates it on first use, query
     * appends each new page, and only resetListViewAndOrderState empties it.
     */
    ArrayList<BPRInfo> list;

    @BindView(R.id.btn_test)
    Button btnTest;

    @BindView(R.id.tv_scroll_tip)
    TextView tvScrollTip;

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
     * child screen returned.
     */
    final int RCODE_QUERY_CONDITION = 1;
    final int RCODE_RECORD_ADD = 2;
    final int RCODE_RECORD_EDIT = 3;
    final int RCODE_SETTINGS = 5;
    final int RCODE_EXPORT_PDF = 6;
    final int RCODE_CONTRAST = 7;

    /**
     * Used for the camera-capture input screen. onActivityResult handles it only when the result
     * is not RESULT_OK.
     */
    final int RCODE_CAPTURE_INPUT_DIRECT = 8;

    /**
     * Handler message codes; MSG_HIDE_SCROLL_TIP works out to 4098.
     */
    final int MSG_QUERY = 4097;
    final int MSG_HIDE_SCROLL_TIP = MSG_QUERY + 1;

    @BindView(R.id.tb_view)
    TitleBarView titleBarView;


    @BindView(R.id.pnl_ask_ai)
    View pnlAskAi;

    /**
     * 成员变量
     */
    OrderInfo lastOrderInfo;
    /**
     * Date range used by every MSG_QUERY, paging included. init sets a default, and a search
     * result replaces it.
     */
    Date queryStartDT;
    Date queryEndDT;

    /**
     * Helper
     */
    SortHelper sortHelper;


    /**
     * Time-of-day slots returned by getPeriod. Readings in DAY_OF_OTHER get no slot in the per-day
     * rows.
     */
    final int DAY_OF_MORNING = 1;
    final int DAY_OF_NOON = 2;
    final int DAY_OF_EVENING = 3;
    final int DAY_OF_OTHER = 0;
    /**
     * 用于列表上部的标题、6列
     */
    View[] filedPanels = new View[6];

    /**
     * 是否已准备好的新版APK文件。
     */
    boolean updateAPKfileReady = false;

    /**
     * 最新版apk文件路径
     */
    String updateAPKfilePath = "";

    /**
     * True while a request started by query is in flight. The MSG_QUERY handler and onResume skip
     * new loads while it is set.
     */
    boolean queryBusying;

    /**
     * 总页数，来自上次查询的结果
     */
    int pageCount = 1;

    /**
     * 本次要查询的页码，默认从1开始
     */
    int pageIndex = 1;

    /**
     * 上一次的可视编号，默认从0开始
     */
    int firstVisibleItemIndex = 0;

    /**
     * 长按列表项时的位置
     */
    int longClickItemId;

    /**
     * 弹出菜单
     */
    PopMenu popMenu;

    /**
     * 是否传统记录模式，默认否；用于清晨、中午、晚上三张表格连在一起的模式
     */
    boolean traditionalMode;

    /**
     * 传统格式的记录列表。
     */
    List<TraditionalRecord> traditionalRecords;

    /**
     * 是否全部数据已经加载完毕，用户向下滚动加载下一页的时候，分页不能超过总页数。
     */
    boolean allDataLoaded;

    /**
     * Applies the colour of the tapped swatch to the long-pressed row and stores it under "<record
     * id>-bgc", so updateListView can restore it after later loads. A colour of 0 deletes that key
     * instead. Then the list is refreshed and the menu closed.
     */
    public View.OnClickListener setBkgColorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int selectItemId = getLongClickItemId();
            // The swatch's tag must be a colour string that Color.parseColor accepts. A result of
            // 0 (fully transparent) is treated as clearing the colour.
            int bkgColor = Color.parseColor(v.getTag().toString());
            getList().get(selectItemId).setBackgroundColor(bkgColor);
            if (bkgColor != 0) {
                SPHelper.dbSetValue(getContext(), String.format("%s-bgc", getList().get(selectItemId).getId()), bkgColor);
            } else {
                SPHelper.dbDelete(getContext(), String.format("%s-bgc", getList().get(selectItemId).getId()));
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (getPopMenu() != null) {
                getPopMenu().dismiss();
            }
        }
    };
    /**
     * Bound to the looper of the thread that constructs the activity. Routing loads through
     * messages lets scroll, resume and result callbacks ask for a query without calling it
     * directly.
     */
    final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QUERY:
                    if (!isQueryBusying()) {
                        // Widens the stored range by one millisecond at each end before the
                        // same-day check inside query runs.
                        query(getQueryStartDT().getTime() - 1L, getQueryEndDT().getTime() + 1L);
                    }
                    break;
                case MSG_HIDE_SCROLL_TIP:
                    tvScrollTip.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views must be bound before init, because init uses them right away.
        ButterKnife.bind(this);

        init();
        // Only a logged-in user triggers the first load. Otherwise the list stays empty and shows
        // the no-data tip set by init.
        if (getApp().getLoginUser().isLoggedIn()) {
            handler.sendEmptyMessage(MSG_QUERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogPrinter.v(String.format("requestCode:%s resultCode:%s", requestCode, resultCode));
        // Each successful return clears the list, paging and sort state before queuing a page-1
        // load, so new results never mix with rows from the previous query.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RCODE_QUERY_CONDITION) {
                resetListViewAndOrderState();
                // The search screen returns its range as millisecond extras; a missing extra
                // becomes 0.
                long startTime = data.getLongExtra("dateStart", 0);
                long endTime = data.getLongExtra("dateEnd", 0);

                // These dates feed every later MSG_QUERY, including the paging started by
                // scrolling.
                setQueryStartDT(new Date(startTime));
                setQueryEndDT(new Date(endTime));
                handler.sendEmptyMessage(MSG_QUERY);
            } else if (requestCode == RCODE_RECORD_ADD) {
                // Clears the app's refresh flag so that onResume, which Android runs after this
                // callback, does not queue a second reload.
                if (getApp().isMainActivityNeedRefreshData()) {
                    getApp().setMainActivityNeedRefreshData(false);
                }
                resetListViewAndOrderState();
                handler.sendEmptyMessage(MSG_QUERY);
            } else if (requestCode == RCODE_RECORD_EDIT) {
                resetListViewAndOrderState();
                handler.sendEmptyMessage(MSG_QUERY);
            } else if (requestCode == LoginActivity.RCODE_USER_LOGIN) {
                // 登录返回
                resetListViewAndOrderState();
                handler.sendEmptyMessage(MSG_QUERY);
            } else if (requestCode == RCODE_SETTINGS) {
                if (getApp().isMainActivityNeedRefreshData()) {
                    getApp().setMainActivityNeedRefreshData(false);
                }
                resetListViewAndOrderState();
                handler.sendEmptyMessage(MSG_QUERY);
            }
        } else if (requestCode == RCODE_CAPTURE_INPUT_DIRECT) {
            if (getApp().getLocalSetting().getDefaultInputMode() == LocalSetting.INPUT_MODE_CAMERA_CAPTURE) {
                CommonUtils.startActivityForResult(getContext(), HealthEditActivity.class, null, RCODE_RECORD_ADD);
            }
        }

        // Runs for any result code from settings. With no token the whole screen is set up again
        // through init; otherwise only the AI entry points are refreshed. An "update" extra starts
        // the installer download.
        if (requestCode == RCODE_SETTINGS) {
            if (TextUtils.isEmpty(getApp().getLoginUser().getToken())) {
                init();
            } else {
                updateAiViews();
            }

            if(data!=null&&data.getBooleanExtra("update", false)){
                downloadAPK(getApp().getServerVersion().getUrl());
            }
        }
    }

    /**
     * 需要刷新数据时，重置列表并重新查询
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed here so the reload happens once. After 500 ms the reset and the
        // queued query run together on the handler.
        if (getApp().isMainActivityNeedRefreshData()) {
            getApp().setMainActivityNeedRefreshData(false);
            LogPrinter.v(String.format("onResume是否需要刷新：%s", isQueryBusying()));
            updateAiViews();
            if (!isQueryBusying()) {
                handler.postDelayed(() -> {
                    resetListViewAndOrderState();
                    handler.sendEmptyMessage(MSG_QUERY);
                }, 500);

            }
        }
    }

    /**
     * 查询(从服务端)指定时间范围的血压记录
     *
     * @param startMillis [起始时间戳,毫秒]
     * @param endMillis   [结束时间戳,毫秒]
     */
    public void query(long startMillis, long endMillis) {
        // Uses the current pageIndex, so callers advance or reset it before sending MSG_QUERY.
        query(startMillis, endMillis, getPageIndex(), null);
    }

    /**
     * 查询指定时间范围的血压记录
     *
     * @param startMillis [起始时间戳,毫秒]
     * @param endMillis   [结束时间戳,毫秒]
     */
    public void query(long startMillis, long endMillis, int pageIndex, ApiFactory.IQueryListener<PageBPR> queryListener) {
        /*
          如果你要查询的是同一天，比如仅仅查询2022-01-01这一天的，
          那么开始时间应为：2022-01-01 00:00:01
          结束时间应是：   2022-01-01 23:59:59
         */
        String startDateString = DateUtils.getDateString(startMillis, "yyyy-MM-dd");
        String endDateString = DateUtils.getDateString(endMillis, "yyyy-MM-dd");
        // The dates are compared as yyyy-MM-dd strings, so only the calendar day matters, not the
        // time of day.
        if (startDateString.equals(endDateString)) {
            startDateString = DateUtils.getDateString(startMillis, "yyyy-MM-dd");
            startMillis = DateUtils.getTimestamp(String.format("%s 00:00:01", startDateString), "yyyy-MM-dd HH:mm:ss");
            endMillis = DateUtils.getTimestamp(String.format("%s 23:59:59", startDateString), "yyyy-MM-dd HH:mm:ss");
        }
        // The extra filters (time window, arm, feel, scene, tags) come from the app-wide
        // QueryCriteria, not from the method's arguments.
        QueryCriteria queryCriteria = getApp().getQueryCriteria();

        Date startTime = queryCriteria.getTimeRangeFrom();

        Date endTime = queryCriteria.getTimeRangeTo();
        BPRQueryCondition condition = new BPRQueryCondition();
        condition.setStartDT(DateUtils.getDateString(startMillis, "yyyy-MM-dd HH:mm:ss"));
        condition.setEndDT(DateUtils.getDateString(endMillis, "yyyy-MM-dd HH:mm:ss"));
        if (startTime != null && endTime != null) {
            // The time-of-day filter is sent unless the window is exactly 00:00:00 to 23:59:59.
            // For example, 06:00:00 to 09:00:00 sets startTime and endTime, while a full-day
            // window leaves both unset.
            if (!("00:00:00".equals(DateUtils.getDateString(startTime, "HH:mm:ss")) && "23:59:59".equals(DateUtils.getDateString(endTime, "HH:mm:ss")))) {
                condition.setStartTime(DateUtils.getDateString(startTime, "HH:mm:ss"));
                condition.setEndTime(DateUtils.getDateString(endTime, "HH:mm:ss"));
            }
        }

        condition.setArm(queryCriteria.getArm());
        condition.setFeel(queryCriteria.getFeel());
        condition.setScene(queryCriteria.getScene());

        // Copies each note tag from the criteria into the condition's tag list.
        for (int i = 0; i < queryCriteria.getNotes().length(); i++) {
            String tag = queryCriteria.getNotes().optString(i);
            if (tag != null) {
                condition.getTags().add(tag);
            }
        }

        condition.setPageIndex(pageIndex);
        query(condition, queryListener);
    }

    /**
     * 查询
     */
    public void query(BPRQueryCondition condition, ApiFactory.IQueryListener<PageBPR> queryListener) {

        // Without a login this opens the login screen and returns before the busy flag is set, so
        // no request is made.
        if (getApp().getLoginUser().isLoggedIn()) {
            condition.setUserid(getApp().getLoginUser().getId());
        } else {
            CommonUtils.startActivityForResult(getContext(), LoginActivity.class, null, LoginActivity.RCODE_USER_LOGIN);
            return;
        }
        setQueryBusying(true);
        // Page 1 shows progress in the inline tip because the list is empty. Later pages keep the
        // rows visible and show a waiting dialog instead.
        if (condition.getPageIndex() <= 1) {
            if (tvTip.getVisibility() != View.VISIBLE) {
                tvTip.setVisibility(View.VISIBLE);
            }
            tvTip.setText("正在加载数据...");
        } else {
            showWaittingDialog();
        }

        // The callback clears the tip text first. A caller-supplied listener gets the raw result
        // and the list is left untouched; otherwise the page is merged into the list and rendered.
        ApiFactory.query(this, condition, (success, data, error) -> {
            tvTip.setText("");
            if (queryListener != null) {
                queryListener.done(success, data, error);
            } else {
                if (success) {

                    LogPrinter.v2("fuck", GsonUtils.toJson(data));
                    // Paging state comes from the server response, not from the page that was
                    // requested.
                    setPageCount(data.getPages());
                    setPageIndex(data.getCurrent());

                    // Pages are appended, so the list grows as the user scrolls.
                    getList().addAll(data.getRecords());

                    if (isTraditionalMode()) {

                        if (getTraditionalRecords().isEmpty()) {
                            setTraditionalRecords(convertToTraditionalRecords(getList()));
                        } else {
                            // 重新合并全部记录，跨页的同一天仍在一行
                            getTraditionalRecords().clear();
                            getTraditionalRecords().addAll(convertToTraditionalRecords(getList()));
                            LogPrinter.v("走这里......");
                        }
                        updateListViewByTraditional(getTraditionalRecords(), getApp().getLoginUser().getSettings().getBpref());
                    } else {
                        updateListView(getList(), getApp().getLoginUser().getSettings().getBpref());
                    }

                    // For example, after page 3 of 3 this becomes true, and the scroll listener
                    // stops asking for pages until a reset sets it back to false.
                    allDataLoaded = getPageIndex() >= getPageCount();
                } else {
                    // A missing or general error opens a dialog whose handler reissues the same
                    // condition and listener. Other errors only show the no-data tip, and only
                    // when nothing has been loaded yet.
                    if (error == null || error == ServerErrorType.ERROR_GENRAL) {
                        CommonUtils.showDialog(getContext(), "数据加载超时啦", "取消", "重试", (dialog, which) -> {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                query(condition, queryListener);
                            }
                            dialog.dismiss();
                        });
                    } else {
                        if (getList().isEmpty()) {
                            tvTip.setText("（ 暂无数据 ）");
                        }
                    }
                }
            }

            // The busy flag and waiting dialog are cleared on every path, including when a
            // listener handled the result.
            setQueryBusying(false);
            dismissWaittingDialog();
        });
    }


    public void init() {

        // Reads the saved display mode so the first render after a query uses the matching layout.
        setTraditionalMode(getApp().getLocalSetting().isTraditionalDisplayMode());
        tvScrollTip.setVisibility(View.GONE);

        listView.setSelector(R.drawable.transparent);

        titleBarView.getLeftButton().setTextColor(Color.BLACK);
        titleBarView.getLeftButton().setPadding(20, 0, 0, 0);

        /**
         * 初始化列表标题
         */
        filedPanels[0] = findViewById(R.id.pnl_title_0);
        filedPanels[1] = findViewById(R.id.pnl_title_1);
        filedPanels[2] = findViewById(R.id.pnl_title_2);
        filedPanels[3] = findViewById(R.id.pnl_title_3);
        filedPanels[4] = findViewById(R.id.pnl_title_4);
        filedPanels[5] = findViewById(R.id.pnl_title_5);
        // Clears the sort arrow on every column header.
        for (View v : filedPanels) {
            ImageView ivOrder = v.findViewById(R.id.iv_order);
            ivOrder.setImageDrawable(null);
        }

        // Resets the shared search criteria before the default range is written into it below.
        getApp().setQueryCriteria(null);

        /**
         * 初始化列表头
         */
        pnlHeader.setVisibility(View.GONE);
        // The default range runs from 2022-01-01 00:00:01 to 23:59:59 on the last day of the month
        // of the calendar that DateUtils.getCalendar returns. For a calendar in a 30-day month,
        // the end is the 30th at 23:59:59.
        setQueryStartDT(DateUtils.getDate("2022-01-01 00:00:01"));
        Calendar cal = DateUtils.getCalendar();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        setQueryEndDT(cal.getTime());

        LogPrinter.v(String.format("开始日期:%s 结束日期:%s"
                , DateUtils.getDateString(getQueryStartDT(), "yyyy-MM-dd HH:mm:ss")
                , DateUtils.getDateString(getQueryEndDT(), "yyyy-MM-dd HH:mm:ss")));

        getApp().getQueryCriteria().setStartTime(getQueryStartDT());
        getApp().getQueryCriteria().setEndTime(getQueryEndDT());

        // The reset also sets the list view's adapter to null, so running init again (as
        // onActivityResult does after settings) empties the visible list.
        resetListViewAndOrderState();
        tvTip.setText("（ 暂无数据 ）");
        tvTip.setVisibility(View.VISIBLE);

        // In list mode, a long press opens a colour menu for the pressed row. Returning true
        // consumes the event so no click follows. The position is saved for setBkgColorListener,
        // and the menu is saved so that listener can dismiss it.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {

            if (isTraditionalMode()) {
                return true;
            }

            setLongClickItemId(position);

            PopMenu.build().setCustomView(new OnBindView<PopMenu>(R.layout.popmenu_m2) {
                @Override
                public void onBind(PopMenu dialog, View v) {
                    v.findViewById(R.id.tv_clr_1).setOnClickListener(setBkgColorListener);
                    v.findViewById(R.id.tv_clr_2).setOnClickListener(setBkgColorListener);
                    v.findViewById(R.id.tv_clr_3).setOnClickListener(setBkgColorListener);
                    v.findViewById(R.id.tv_clr_4).setOnClickListener(setBkgColorListener);

                    setPopMenu(dialog);
                }
            }).setRadius(30).show();

            return true;
        });


        // In list mode, tapping a row opens the editor with the record serialised as JSON. In the
        // traditional mode, taps go through the adapter callback set in
        // updateListViewByTraditional instead.
        listView.setOnItemClickListener((parent, view, position, id) -> {

            if (isTraditionalMode()) {
                return;
            }

            String paramSTR = GsonUtils.toJson(getList().get(position), BPRInfo.class);
            CommonUtils.startActivityForResult(getContext(), HealthEditActivity.class, CommonUtils.nBundle("data", paramSTR), RCODE_RECORD_EDIT);
        });
        // Drives the paging. When scrolling stops with the last item visible and more pages
        // remain, the next page index is set and MSG_QUERY is queued.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (!allDataLoaded) {
                            handler.sendEmptyMessage(MSG_HIDE_SCROLL_TIP);
                            // The query callback later replaces pageIndex with the page the server
                            // reports as current.
                            setPageIndex(getPageIndex() + 1);
                            handler.sendEmptyMessage(MSG_QUERY);
                        } else {
                            LogPrinter.v2("fuck", "已经是最后一页了....");
                        }
                    }

                    // A visible scroll tip is hidden half a second after scrolling stops.
                    if (tvScrollTip.getVisibility() == View.VISIBLE) {
                        handler.sendEmptyMessageDelayed(MSG_HIDE_SCROLL_TIP, 500);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Recomputes the age tip only when the first visible row changes, and only for
                // indexes inside the list that backs the current mode.
                if (firstVisibleItemIndex != firstVisibleItem) {
                    if (firstVisibleItem >= 0 && firstVisibleItem < (isTraditionalMode() ? getTraditionalRecords().size() : getList().size())) {
                        firstVisibleItemIndex = firstVisibleItem;

                        // Date of the top row in the current mode, parsed with the pattern
                        // yyyy-MM-dd HH:mm:ss.
                        String firstVisibleItemDate = isTraditionalMode() ? getTraditionalRecords().get(firstVisibleItemIndex).getDateTime() : getList().get(firstVisibleItemIndex).getDate();
                        long itemTimestamp = DateUtils.getTimestamp(firstVisibleItemDate, "yyyy-MM-dd HH:mm:ss");

                        long currTimestamp = System.currentTimeMillis();

                        // Under 10 days hides the tip, and 10 to 30 days only cancels a pending
                        // hide. Above 365 days it shows whole years: 800 days gives 2.19, shown as
                        // 2. Otherwise it shows days/31 months: 100 days gives 3, while 31 to 92
                        // days give at most 2 and return without showing anything.
                        int days = DateUtils.differentDays(itemTimestamp, currTimestamp);
                        if (days >= 10) {
                            handler.removeMessages(MSG_HIDE_SCROLL_TIP);
                            if (days > 30) {
                                String dateTip = "";
                                if (days > 365) {
                                    float nian = (float) days / 365.0f;
                                    dateTip = String.format("%d年前", (int) nian);
                                } else {
                                    int yue = days / 31;
                                    if (yue <= 2) {
                                        return;
                                    }
                                    dateTip = String.format("%d个月前", yue);
                                }

                                // Shown only when the fast-scroll tip setting is on.
                                if (getApp().getLocalSetting().isFastRollingTip()) {
                                    tvScrollTip.setText(dateTip);
                                    tvScrollTip.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            tvScrollTip.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        View menuAdd = findViewById(R.id.menu_add);

        // A long press on the add button opens the input screen opposite to the one a normal tap
        // opens in onClick.
        menuAdd.setOnLongClickListener(v -> {

            if (getApp().getLocalSetting().getDefaultInputMode() == LocalSetting.INPUT_MODE_NORMAL) {
                CommonUtils.startActivityForResult(getContext(), CaptureInputActivity.class, CommonUtils.nBundle("fromMainActivity", true), RCODE_CAPTURE_INPUT_DIRECT);
            } else {
                CommonUtils.startActivityForResult(getContext(), HealthEditActivity.class, null, RCODE_RECORD_ADD);
            }
            return true;
        });

        updateAiViews();


    }

    /**
     * When AI is enabled, the AI panel replaces the title bar's right image button; otherwise the
     * button shows and the panel is hidden.
     */
    public void updateAiViews() {
        if (isAiEnable()) {
            titleBarView.getRightImageButton().setVisible(View.GONE);
            pnlAskAi.setVisibility(View.VISIBLE);
        } else {
            titleBarView.getRightImageButton().setVisible(View.VISIBLE);
            pnlAskAi.setVisibility(View.GONE);
        }
    }

    /**
     * 重置列表、分页与排序状态
     */
    private void resetListViewAndOrderState() {
        // Besides clearing data and paging, this sets both adapters to null so the next render
        // builds a fresh one over the current list. It also detaches the list view's adapter so
        // the screen empties at once. The sort order falls back to the default from
        // getLastOrderInfo.
        allDataLoaded = false;
        setPageIndex(1);
        setPageCount(1);
        getList().clear();
        setLastOrderInfo(null);
        adapter = null;
        traditionalAdapter = null;
        getTraditionalRecords().clear();
        for (View v : filedPanels) {
            ImageView ivOrder = v.findViewById(R.id.iv_order);
            ivOrder.setImageDrawable(null);
        }
        listView.setAdapter(adapter);
    }

    /**
     * 更新列表
     * */
    public void updateListView(ArrayList<BPRInfo> list, BPRef bprConfig) {

        if (getApp().getLoginUser().isLoggedIn()) {
            // All six header panels are hidden first. Then each enabled ColSetting shows and
            // titles the panel at its colIndex, which must be between 0 and 5.
            List<ColSetting> colSettings = getApp().getLocalSetting().getColSettingsObjects();
            for (View v : filedPanels) {
                v.setVisibility(View.GONE);
            }
            for (ColSetting colSetting : colSettings) {
                filedPanels[colSetting.getColIndex()].setVisibility(colSetting.isEnable() ? View.VISIBLE : View.GONE);
                if (colSetting.isEnable()) {
                    ((TextView) filedPanels[colSetting.getColIndex()].findViewById(R.id.tv_filed_title)).setText(colSetting.getTitle());
                }
            }

            for (BPRInfo info : list) {
                // Reapplies background colours saved by setBkgColorListener; the default 0 means
                // no saved colour.
                int bkgColor = SPHelper.dbGetInt(getContext(), String.format("%s-bgc", info.getId()), 0);
                if (bkgColor != 0) {
                    info.setBackgroundColor(bkgColor);
                }
            }
        }

        // The adapter is built once after each reset and afterwards is only notified of changes to
        // the list it was given.
        if (this.adapter == null) {
            this.adapter = new HealthRecorderAdapter(getContext(), list, bprConfig, R.layout.adapter_healthrecorder, getApp().getLocalSetting());
            listView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }

        // An empty or null list shows the no-data tip and hides the column header.
        tvTip.setVisibility(list == null || list.size() <= 0 ? View.VISIBLE : View.GONE);
        if (list == null || list.size() <= 0) {
            tvTip.setText("（ 暂无数据 ）");
        }
        pnlHeader.setVisibility(list == null || list.size() <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 用于显示传统格式的数据列表
     * */
    public void updateListViewByTraditional(List<TraditionalRecord> list, BPRef bprConfig) {

        if (this.traditionalAdapter == null) {
            // A tap on a cell reports its row and column, and the record in that row's column slot
            // opens in the editor.
            this.traditionalAdapter = new TraditionalHealthRecorderAdapter(getContext(), list, bprConfig, getApp().getLocalSetting(), (rowIndex, columnIndex) -> {
                BPRInfo bprInfo = getTraditionalRecords().get(rowIndex).getBPRInfoByIndex(columnIndex);
                String paramSTR = GsonUtils.toJson(bprInfo, BPRInfo.class);
                CommonUtils.startActivityForResult(getContext(), HealthEditActivity.class, CommonUtils.nBundle("data", paramSTR), RCODE_RECORD_EDIT);
            });
            listView.setAdapter(this.traditionalAdapter);

            ((TextView) filedPanels[0].findViewById(R.id.tv_filed_title)).setText("日期");
            ((TextView) filedPanels[1].findViewById(R.id.tv_filed_title)).setText("早上");
            ((TextView) filedPanels[2].findViewById(R.id.tv_filed_title)).setText("中午");
            ((TextView) filedPanels[3].findViewById(R.id.tv_filed_title)).setText("晚上");


            // The traditional layout uses the first four header panels (date and three periods)
            // and hides the rest. Sort arrows are cleared because this view cannot be sorted.
            for(int i=0;i<filedPanels.length;i++){
                filedPanels[i].setVisibility(i <= 3 ? View.VISIBLE : View.GONE);
                ImageView ivOrder = filedPanels[i].findViewById(R.id.iv_order);
                ivOrder.setImageDrawable(null);
            }
        } else {
            this.traditionalAdapter.notifyDataSetChanged();
        }

        tvTip.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        if (list == null || list.isEmpty()) {
            tvTip.setText("（ 暂无数据 ）");
        }
        pnlHeader.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
    }


    /**
     * 列表头列项点击时、会触发此事件。
     *
     * @param v [要显示为排序提示的视图]
     */
    public void onTitleColumnClick(View v) {

        // Sorting applies only to the flat list, and only when it has data and an adapter.
        if (getList().isEmpty()) {
            return;
        }

        if (adapter == null) {
            return;
        }

        if (isTraditionalMode()) {
            return;
        }

        // Each header panel's tag holds its column index, which is used to look up the matching
        // ColSetting.
        int colIndex = Integer.parseInt(v.getTag().toString());

        ColSetting colSetting = getApp().getLocalSetting().getColSettingsObjects().get(colIndex);
        // Clicking the current sort column reverses the direction; a different column starts
        // ascending.
        if (colSetting.getFiled().equals(getLastOrderInfo().getField())) {
            getLastOrderInfo().setAsc(!getLastOrderInfo().isAsc());
        } else {
            getLastOrderInfo().setField(colSetting.getFiled());
            getLastOrderInfo().setAsc(true);
        }

        // Replaces the list with the sorted result and notifies the adapter.
        setList(getSortHelper().sort(getList(), getLastOrderInfo()));
        adapter.notifyDataSetChanged();

        for (View _v : filedPanels) {

            ImageView ivOrder = _v.findViewById(R.id.iv_order);
            ivOrder.setImageDrawable(null);
        }
        ImageView ivOrder = v.findViewById(R.id.iv_order);

        ivOrder.setImageResource(getLastOrderInfo().isAsc() ? R.mipmap.ic_order_asc_2 : R.mipmap.ic_order_desc_3);

        String tip = String.format("按『%s』%s显示", colSetting.getTitle(), getLastOrderInfo().isAsc() ? "从低到高" : "从高到底");
        CharSequence tip_ss = StringUtil.generateSpannableText(tip, new SpanInfo(new ForegroundColorSpan(Color.parseColor("#ff211c")), 1, 5));

        DialogXUtil.showTip(tip_ss);
    }

    /**
     * 按钮点击事件总入口
     */
    @OnClick({R.id.menu_add, R.id.ib_db, R.id.ib_scatter, R.id.menu_note, R.id.menu_settings, R.id.tv_tip, R.id.pnl_ask_ai})
    public void onClick(View v) {

        // The add button and the empty-list tip open the editor in normal input mode, or the
        // capture screen in any other mode.
        if (v.getId() == R.id.menu_note) {
            CommonUtils.startActivity(getContext(), NoteActivity.class, null);
        } else if (v.getId() == R.id.menu_add ||
                v.getId() == R.id.tv_tip) {
            if (getApp().getLocalSetting().getDefaultInputMode() == LocalSetting.INPUT_MODE_NORMAL) {
                CommonUtils.startActivityForResult(getContext(), HealthEditActivity.class, null, RCODE_RECORD_ADD);
            } else {
                CommonUtils.startActivityForResult(getContext(), CaptureInputActivity.class, CommonUtils.nBundle("fromMainActivity", true), RCODE_CAPTURE_INPUT_DIRECT);
            }
        } else if (v.getId() == R.id.menu_settings) {
            // The settings button opens the main popup menu. btn_0 (the display-mode switch) shows
            // only when AI is enabled, and every item goes to onMenuItemClick with the dialog so
            // it can be dismissed.
            PopMenu.build().setCustomView(new OnBindView<PopMenu>(R.layout.popmenu_selector) {
                @Override
                public void onBind(PopMenu dialog, View v) {

                    v.findViewById(R.id.btn_0).setVisibility(isAiEnable() ? View.VISIBLE : View.GONE);
                    v.findViewById(R.id.btn_0).setOnClickListener(btn -> onMenuItemClick(dialog, btn));
                    v.findViewById(R.id.btn_1).setOnClickListener(btn -> onMenuItemClick(dialog, btn));
                    v.findViewById(R.id.btn_2).setOnClickListener(btn -> onMenuItemClick(dialog, btn));
                    v.findViewById(R.id.btn_3).setOnClickListener(btn -> onMenuItemClick(dialog, btn));
                    v.findViewById(R.id.btn_4).setOnClickListener(btn -> onMenuItemClick(dialog, btn));
                }
            }).setRadius(30).setMenuTextInfo(new TextInfo().setFontSize(20)).setDialogLifecycleCallback(new DialogLifecycleCallback<PopMenu>() {
                @Override
                public void onShow(PopMenu dialog) {
                    super.onShow(dialog);
                    // Removes the menu box's default padding once the menu is shown.
                    dialog.getDialogImpl().boxBody.setPadding(0, 0, 0, 0);
                }
            }).show();
        } else if (v.getId() == R.id.ib_db) {
            if (getApp().getLoginUser().isLoggedIn()) {
                CommonUtils.startActivityForResult(getContext(), StageActivity.class, null, RCODE_CONTRAST);
            } else {
                CommonUtils.startActivityForResult(getContext(), LoginActivity.class, null, LoginActivity.RCODE_USER_LOGIN);
            }
        } else if (v.getId() == R.id.ib_scatter) {
            if (getApp().getLoginUser().isLoggedIn()) {
                if (getList().size() > 0) {
                    // The scatter screen gets the records through the app object, not through the
                    // intent.
                    getApp().setList(getList());
                    CommonUtils.startActivityForResult(getContext(), ScatterActivity.class, null, 0);
                } else {
                    CommonUtils.showDialog(getContext(), "没有要可视化的数据");
                }
            } else {
                CommonUtils.startActivityForResult(getContext(), LoginActivity.class, null, LoginActivity.RCODE_USER_LOGIN);
            }
        } else if (v.getId() == R.id.pnl_ask_ai) {
            // Ignores taps while the AI panel is hidden.
            if (v.getVisibility() == View.VISIBLE) {
                CommonUtils.startActivityForResult(getContext(), AiChatActivity.class, null, 0);
            }
        }
    }

    public ArrayList<BPRInfo> getList() {

        // Created on first use, so callers never get null.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<BPRInfo> list) {
        this.list = list;
    }

    public OrderInfo getLastOrderInfo() {

        if (lastOrderInfo == null) {
            // The default order is the date field with false as the second argument.
            // onTitleColumnClick changes the returned object in place.
            lastOrderInfo = new OrderInfo("date", false);
        }
        return lastOrderInfo;
    }

    public void setLastOrderInfo(OrderInfo lastOrderInfo) {
        this.lastOrderInfo = lastOrderInfo;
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

    @Override
    public void onPermissionResult(boolean allGranted, String[] permissions, int[] grantResults) {
        super.onPermissionResult(allGranted, permissions, grantResults);
    }

    public void onBackClick(View view) {
    }

    public void onDisplayModeChangeClick(View v) {
        // Acts only when the view that triggered it is visible.
        if (v.getVisibility() == View.VISIBLE) {
            changeDisplayMode();
        }
    }

    public void changeDisplayMode() {
        // Leaving the per-day view drops its rows and both adapters, then renders the flat list.
        // Entering it asks for confirmation first. Either way the new mode is saved to local
        // settings so init restores it next time. Without a login, the login screen opens instead.
        if (getApp().getLoginUser().isLoggedIn()) {
            if (isTraditionalMode()) {
                setTraditionalMode(false);
                // Clearing this means getTraditionalRecords hands back an empty list, so the rows
                // are rebuilt from getList on the next switch.
                setTraditionalRecords(null);
                this.traditionalAdapter = null;
                this.adapter = null;

                updateListView(getList(), getApp().getLoginUser().getSettings().getBpref());
                getApp().getLocalSetting().setTraditionalDisplayMode(isTraditionalMode());
                getApp().saveLocalSettingToLocalStroage();
            } else {
                DialogXUtil.showDialog("切换到『医师视图』", null, "确定", "取消", new DialogXCallback() {
                    @Override
                    public void onButtonClick(CustomDialog customDialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The rebuild runs 200 ms later, after the confirmation dialog has
                            // been dismissed, and builds rows only if none exist yet.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (getTraditionalRecords().isEmpty()) {
                                        setTraditionalRecords(convertToTraditionalRecords(getList()));
                                    }

                                    setTraditionalMode(true);
                                    updateListViewByTraditional(getTraditionalRecords(), getApp().getLoginUser().getSettings().getBpref());
                                    getApp().getLocalSetting().setTraditionalDisplayMode(isTraditionalMode());
                                    getApp().saveLocalSettingToLocalStroage();
                                }
                            }, 200);

                        }
                        customDialog.dismiss();
                    }
                });
            }
        } else {
            CommonUtils.startActivityForResult(getContext(), LoginActivity.class, null, LoginActivity.RCODE_USER_LOGIN);
        }
    }

    @OnClick({R.id.btn_test, R.id.btn_update})
    public void testButtonClick(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            if (v.getId() == R.id.btn_test) {

            } else if (v.getId() == R.id.btn_update) {

            }
        }
    }

    public void onMenuItemClick(PopMenu dialog, View view) {
        // Handles the popup menu items and always dismisses the menu afterwards.
        switch (view.getId()) {
            case R.id.btn_0:
                changeDisplayMode();
                break;
            case R.id.btn_1:

                LogPrinter.v2("开始日期：" + DateUtils.getDateString(getQueryStartDT().getTime(), "yyyy年M月d日"));
                LogPrinter.v2("结束日期：" + DateUtils.getDateString(getQueryEndDT().getTime(), "yyyy年M月d日"));

                // The search screen gets the current range as millisecond extras and returns the
                // new one as dateStart and dateEnd.
                CommonUtils.startActivityForResult(getContext(), QueryActivity.class, CommonUtils.nBundle(new String[]{"startDT", "endDT"}
                        , new Long[]{getQueryStartDT().getTime()
                                , getQueryEndDT().getTime()}), RCODE_QUERY_CONDITION);
                break;
            case R.id.btn_2:
                if (getApp().getLoginUser().isLoggedIn()) {
                    // The report screen gets the loaded records serialised as JSON in the intent.
                    String paramSTR = GsonUtils.getGson().toJson(getList());
                    CommonUtils.startActivity(getContext(), ReportActivity.class, CommonUtils.nBundle("data", paramSTR));
                } else {
                    CommonUtils.startActivityForResult(getContext(), LoginActivity.class, null, LoginActivity.RCODE_USER_LOGIN);
                }
                break;
            case R.id.btn_3:
                if (getApp().getLoginUser().isLoggedIn()) {
                    if (getList().size() > 0) {
                        // The PDF screen reads the records from the app object; an empty list only
                        // shows a dialog.
                        getApp().setList(getList());
                        CommonUtils.startActivityForResult(getContext(), PDFActivity.class, null, RCODE_EXPORT_PDF);
                    } else {
                        CommonUtils.showDialog(getContext(), "没有要打印的数据");
                    }
                } else {
                    CommonUtils.startActivityForResult(getContext(), LoginActivity.class, null, LoginActivity.RCODE_USER_LOGIN);
                }
                break;
            case R.id.btn_4:
                CommonUtils.startActivityForResult(getContext(), SettingsActivity.class, null, RCODE_SETTINGS);
                break;
        }
        dialog.dismiss();
    }


    /**
     * 将标准的血压记录列表(单排)转换为清晨、中午、晚上三排的数组，用于显示在医师模式中。
     * <p>
     * 同一天同一时段有多条记录时，按时间顺序追加到新的行中展示。
     */
    public List<TraditionalRecord> convertToTraditionalRecords(ArrayList<BPRInfo> _list) {
        // Sorts with the same date OrderInfo as the default list order before grouping. _list is
        // reassigned, so the in-place sort below works on SortHelper's result.
        OrderInfo oi = new OrderInfo("date", false);
        _list = getSortHelper().sort(_list, oi);
        // 同一天内按时间升序排序，不同日期之间保持原有顺序
        _list.sort(new Comparator<BPRInfo>() {
            @Override
            public int compare(BPRInfo t, BPRInfo t1) {

                Date dt1 = DateUtils.getDate(t.getDate());
                Date dt2 = DateUtils.getDate(t1.getDate());

                if (DateUtils.getDateString(dt1, "yyyy/MM/dd").equals(DateUtils.getDateString(dt2, "yyyy/MM/dd"))) {
                    return Long.compare(dt1.getTime(), dt2.getTime());
                } else {
                    return 0;
                }
            }
        });

        // Groups consecutive records of the same day. A new date opens a row that holds only the
        // date. Each reading then takes the first row of that day with its period slot free, or
        // else opens a new row. Readings at 07:00, 08:00 and 19:00 give row 1 with 07:00 morning
        // and 19:00 evening, and row 2 with 08:00 morning.
        ArrayList<TraditionalRecord> records = new ArrayList<>();
        String currDate = "";
        int startPos = 0;

        for (BPRInfo info : _list) {

            int period = getPeriod(info);
            String date = DateUtils.getDateString(info.getDate(), "yyyy/MM/dd");
            // Only the previous record's date is kept, so a date that comes back after another
            // date starts a new group.
            if (!date.equals(currDate)) {
                records.add(new TraditionalRecord(info.getDate(), null, null, null));
                startPos = records.size() - 1;
                currDate = date;
            }

            // A DAY_OF_OTHER reading still opens the date row above but is not placed in any slot.
            if (period == DAY_OF_OTHER) {
                continue;
            }

            boolean inserted = false;

            for (int i = startPos; i < records.size(); i++) {
                if (period == DAY_OF_MORNING && records.get(i).getSwBPRInfo() == null) {
                    records.get(i).setSwBPRInfo(info);
                    inserted = true;
                    break;
                } else if (period == DAY_OF_NOON && records.get(i).getZwBPRInfo() == null) {
                    records.get(i).setZwBPRInfo(info);
                    inserted = true;
                    break;
                } else if (period == DAY_OF_EVENING && records.get(i).getXwBPRInfo() == null) {
                    records.get(i).setXwBPRInfo(info);
                    inserted = true;
                    break;
                }
            }

            if (!inserted) {
                if (period == DAY_OF_MORNING) {
                    records.add(new TraditionalRecord(info.getDate(), info, null, null));
                } else if (period == DAY_OF_NOON) {
                    records.add(new TraditionalRecord(info.getDate(), null, info, null));
                } else if (period == DAY_OF_EVENING) {
                    records.add(new TraditionalRecord(info.getDate(), null, null, info));
                }
            }
        }

        return records;
    }


    /**
     * 返回记录所属的时段：
     * <p>
     * 00:01 ~ 11:00 为清晨(DAY_OF_MORNING)
     * 11:01 ~ 14:30 为中午(DAY_OF_NOON)
     * 14:31 ~ 23:59 为晚上(DAY_OF_EVENING)
     * 其余为 DAY_OF_OTHER
     */
    public int getPeriod(BPRInfo info) {
        // The windows are checked in order and the first match wins. A time matching none stays
        // DAY_OF_OTHER; boundary handling follows DateUtils.isTimeInRange.
        int period = DAY_OF_OTHER;
        Date currDT = DateUtils.getDate(info.getDate());
        if (DateUtils.isTimeInRange(currDT, "00:01", "11:00")) {
            period = DAY_OF_MORNING;
        } else if (DateUtils.isTimeInRange(currDT, "11:01", "14:30")) {
            period = DAY_OF_NOON;
        } else if (DateUtils.isTimeInRange(currDT, "14:31", "23:59")) {
            period = DAY_OF_EVENING;
        }
        return period;
    }


    /**
     * 下载最新版apk
     *
     * @param url
     */
    public void downloadAPK(String url) {
        // Downloads into health/apk under the app cache directory and shows the percentage in the
        // title bar. On success it records the path and launches the installer. On failure it
        // restores the title and shows a dialog whose handler can download again from the server
        // version's URL.
        Toast.makeText(getContext(), "正在下载安装包,请稍后...", Toast.LENGTH_SHORT).show();
        String dir = getContext().getCacheDir() + String.format("/health/apk/");
        DownloadUtil.getInstance().download(url, dir, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                titleBarView.setLeftText(String.format("我的血压"));
                setUpdateAPKfileReady(true);
                setUpdateAPKfilePath(path);
                CommonUtils.installAPK(getContext(), path);
            }

            @Override
            public void onDownloading(int progress) {
                // For example, progress 42 shows as "正在下载新版本 42%...".
                titleBarView.setLeftText(String.format("正在下载新版本 %d%s", progress, "%..."));
            }

            @Override
            public void onDownloadFailed() {
                titleBarView.setLeftText(String.format("我的血压"));
                CommonUtils.showDialog(getContext(), "下载失败", "关闭", "重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            downloadAPK(getApp().getServerVersion().getUrl());
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    public boolean isUpdateAPKfileReady() {
        return updateAPKfileReady;
    }

    public void setUpdateAPKfileReady(boolean updateAPKfileReady) {
        this.updateAPKfileReady = updateAPKfileReady;
    }

    public String getUpdateAPKfilePath() {
        return updateAPKfilePath;
    }

    public void setUpdateAPKfilePath(String updateAPKfilePath) {
        this.updateAPKfilePath = updateAPKfilePath;
    }

    public boolean isQueryBusying() {
        return queryBusying;
    }

    public void setQueryBusying(boolean queryBusying) {
        this.queryBusying = queryBusying;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public SortHelper getSortHelper() {
        // Created on first use.
        if (sortHelper == null) {
            sortHelper = new SortHelper();
        }
        return sortHelper;
    }

    public void setSortHelper(SortHelper sortHelper) {
        this.sortHelper = sortHelper;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Position in the flat list of the last long-pressed row, read by setBkgColorListener.
     */
    public int getLongClickItemId() {
        return longClickItemId;
    }

    public void setLongClickItemId(int longClickItemId) {
        this.longClickItemId = longClickItemId;
    }

    public PopMenu getPopMenu() {
        return popMenu;
    }

    public void setPopMenu(PopMenu popMenu) {
        this.popMenu = popMenu;
    }

    public boolean isTraditionalMode() {
        return traditionalMode;
    }

    public void setTraditionalMode(boolean traditionalMode) {
        this.traditionalMode = traditionalMode;
    }

    public List<TraditionalRecord> getTraditionalRecords() {
        // Created on demand. changeDisplayMode sets the field to null when leaving the per-day
        // view, so this then returns a new empty list.
        if (this.traditionalRecords == null) {
            this.traditionalRecords = new ArrayList<>();
        }
        return traditionalRecords;
    }

    public void setTraditionalRecords(List<TraditionalRecord> traditionalRecords) {
        this.traditionalRecords = traditionalRecords;
    }

    public boolean isAiEnable() {
        // AI features need a logged-in user whose app profile enables AI, plus the local AI
        // assistant setting turned on.
        return getApp().getLoginUser() != null && getApp().getLoginUser().getApp().isAiEnable() && getApp().getLocalSetting().isAiAssistantEnable();
    }
}
