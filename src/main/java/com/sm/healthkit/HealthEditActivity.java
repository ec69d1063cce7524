/*
 * Lets the user add a new blood-pressure record or view, edit and delete an existing one. Blood
 * pressure, heart rate, optional glucose, lipid and weight values, the measurement time and note
 * labels all go into one BPRInfo. Values can also come back from other screens as activity
 * results: multi-reading measurement, note selection, the date-time picker and capture input. Each
 * result is matched to its request code and fills the form. Saving and deleting run through
 * ApiFactory on a new thread and finish with RESULT_OK on success. When the pattern in the user's
 * ad settings allows it for the current open count, a WebView ad panel is loaded with a JavaScript
 * bridge.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.donkingliang.labels.LabelsView;
import com.sm.api.ApiFactory;
import com.sm.bean.BPRInfo;
import com.sm.bean.BaseHealth;
import com.sm.bean.ProcessInfo;
import com.sm.bean.Range;
import com.sm.bean.VerfiyUserInfo;
import com.sm.bean.nativeaction.ClassNativeBundle;
import com.sm.bean.nativeaction.TestWebViewNativeAction;
import com.sm.bean.remoteSetting.InnerPageAd;
import com.sm.config.Config;
import com.sm.healthkit.user.LoginActivity;
import com.sm.logger.LogPrinter;
import com.sm.utils.CommonUtils;
import com.sm.utils.DateUtils;
import com.sm.utils.DialogXUtil;
import com.sm.utils.GsonUtils;
import com.sm.utils.StringUtil;
import com.sm.utils.ToastUtil;
import com.sm.utils.YuvToRgbConverter;
import com.sm.utils.webapp.WebAppInterface;
import com.sm.utils.webapp.WebViewActionProcess;
import com.sm.view.BaseActivity;
import com.sm.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class HealthEditActivity extends BaseActivity {

    @BindView(R.id.tb_view)
    TitleBarView titleBarView;

    @BindView(R.id.ed_hearts)
    EditText edHearts;
    @BindView(R.id.ed_high)
    EditText edHigh;
    @BindView(R.id.ed_low)
    EditText edLow;
    @BindView(R.id.ed_datetime)
    TextView edDateTime;
    @BindView(R.id.pnl_edit)
    View pnlEdit;
    @BindView(R.id.pnl_edit_oprations)
    View pnEditOprations;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.btn_edit_mode)
    TextView tvEditMode;
    @BindView(R.id.tv_cal_hearts)
    TextView tvCalHearts;
    @BindView(R.id.tv_cal_high)
    TextView tvCalHigh;
    @BindView(R.id.tv_cal_low)
    TextView tvCalLow;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    @BindView(R.id.tv_cal_note)
    TextView tvNoteHistory;
    @BindView(R.id.labels)
    LabelsView labelsView;

    @BindView(R.id.ed_xt)
    EditText edXt;
    @BindView(R.id.ed_xz)
    EditText edXz;
    @BindView(R.id.ed_weight)
    EditText edWeight;
    @BindView(R.id.ed_note)
    EditText edNote;
    @BindView(R.id.pnl_glu)
    View pnlGlu;
    @BindView(R.id.pnl_tg)
    View pnlTg;
    @BindView(R.id.pnl_weight)
    View pnlWeight;


    /**
     * True while the form is read-only. setEditTextEnable keeps it in sync, and refreshNotes reads
     * it to enable or disable the labels, so setEditTextEnable must run before refreshNotes.
     */
    boolean locked = false;

    /**
     * The record being edited or created. Edit mode sets it from the "data" extra; otherwise
     * getHealthRecorder creates an empty one on first use.
     */
    BPRInfo healthRecorder;
    /**
     * Measurement process returned by the multi-meter screen. It is held here until save and
     * copied into the record only if it has at least one entry.
     */
    ProcessInfo tempProcessInfo;
    boolean editMode;
    /**
     * Set while a save request is in flight so that a second confirm tap only shows a toast.
     */
    boolean busy;
    /**
     * Day (yyyy-MM-dd) taken once in init and compared with the chosen measurement date to detect
     * historical entries.
     */
    String today;

    InnerPageAd innerPageAd;
    @BindView(R.id.pnl_ad)
    View pnlAd;
    @BindView(R.id.webview)
    WebView webView;
    /**
     * When true, the ad panel is never loaded, whatever the pattern says.
     */
    boolean noInnerPageAd;
    final int WEBVIEW_ERROR = 404;
    YuvToRgbConverter yuvToRgbConverter;

    /**
     * Request codes that onActivityResult uses to tell the returning screens apart.
     */
    final int RCODE_MULIT_METER = 5;
    final int RCODE_NOTE_SELECTOR = 6;
    final int RCODE_DATE_TIME_PICKER = 7;
    final int RCODE_CAPTURE_INPUT = 8;

    final int MSG_TIP_PAY = 1001;

    VerfiyUserInfo verfiyUserInfo;


    /**
     * Static, so once the user picks "不再提醒" the historical-date prompt stays off for every later
     * instance of this activity in the same process.
     */
    public static boolean PROMPT_IS_PASSED_DATETIME = false;

    /**
     * Bound to the looper of the thread that builds the activity. Delayed UI work and MSG_TIP_PAY
     * messages therefore run on that thread.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only MSG_TIP_PAY is handled. It shows the pay dialog for the stored verfiyUserInfo.
            switch (msg.what) {
                case MSG_TIP_PAY:
                    showPayInfo(getVerfiyUserInfo());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);

        // 防息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The open counter is bumped before init, so showAd sees the count that includes this
        // opening.
        getApp().setHealthEdithActivityOpenTimes(getApp().getHealthEdithActivityOpenTimes()+1);
        init();

        MobclickAgent.onEvent(this, "activity_health");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the form keeps whatever it already held.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RCODE_MULIT_METER) {
                edHigh.setText(data.getStringExtra("high"));
                edLow.setText(data.getStringExtra("low"));
                edHearts.setText(data.getStringExtra("hearts"));
                // Stores the returned process as a temporary value; the record itself changes only
                // when confirm is pressed.
                setTempProcessInfo(GsonUtils.fromJson(data.getStringExtra("process"), ProcessInfo.class));
                edNote.requestFocus();
            } else if (requestCode == RCODE_NOTE_SELECTOR) {
                // Arm, feel and scene default to 0 when missing, which refreshNotes treats as "no
                // label".
                int arm = data.getIntExtra("arm", 0);
                int medicineTaked = data.getIntExtra("medicineTaked", 0);
                int feel = data.getIntExtra("feel", 0);
                int scene = data.getIntExtra("scene", 0);
                String note = data.getStringExtra("note");

                getHealthRecorder().setArm(arm);
                getHealthRecorder().setFeel(feel);
                getHealthRecorder().setScene(scene);
                // The comma-separated note replaces the record's tags completely. For example,
                // "a,b" becomes the list [a, b].
                getHealthRecorder().setTags(new ArrayList<>(Arrays.asList(note.split(","))));
                refreshNotes(getHealthRecorder());
            } else if (requestCode == RCODE_DATE_TIME_PICKER) {
                // A missing datetime extra gives 0, which is formatted as that timestamp rather
                // than rejected.
                long time = data.getLongExtra("datetime", 0);
                edDateTime.setText(DateUtils.getDateString(time, "yyyy-MM-dd HH:mm"));
            } else if (requestCode == RCODE_CAPTURE_INPUT) {
                // Only high, low and heart rate are taken from the captured values.
                String baseHealthJson = data.getStringExtra("baseHealth");
                BaseHealth baseHealth = GsonUtils.fromJson(baseHealthJson, BaseHealth.class);
                updateViewByBaseHealth(baseHealth);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    public void init() {
        // Fixed at init time, so an activity left open past midnight still compares against the
        // day it was opened.
        today = DateUtils.getDateString("yyyy-MM-dd");// 今天日期

        pnlEdit.setVisibility(View.GONE);
        pnEditOprations.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.VISIBLE);
        tvCalHigh.setVisibility(View.GONE);
        tvCalLow.setVisibility(View.GONE);
        tvCalHearts.setVisibility(View.GONE);
        tvDetails.setVisibility(View.GONE);
        tvDetails.setText("详情");

        // 是否允许输入血糖、血脂、体重？
        pnlGlu.setVisibility(View.GONE);
        pnlTg.setVisibility(View.GONE);
        pnlWeight.setVisibility(View.GONE);
        // The optional panels stay hidden for logged-out users even if local settings enable them.
        if (getApp().getLoginUser().isLoggedIn()) {
            pnlGlu.setVisibility(getApp().getLocalSetting().isGlu() ? View.VISIBLE : View.GONE);
            pnlTg.setVisibility(getApp().getLocalSetting().isTg() ? View.VISIBLE : View.GONE);
            pnlWeight.setVisibility(getApp().getLocalSetting().isWeight() ? View.VISIBLE : View.GONE);
        }

        // An existing record passed as JSON turns on edit mode. A "baseHealth" extra only
        // pre-fills the three main values and leaves creation mode on.
        if (getIntent().hasExtra("data")) {
            setHealthRecorder(GsonUtils.fromJson(
                    getIntent().getStringExtra("data"), BPRInfo.class));
            setEditMode(true);
        } else if (getIntent().hasExtra("baseHealth")) {// 将来自拍照的设置到界面
            BaseHealth baseHealth = GsonUtils.fromJson(getIntent().getStringExtra("baseHealth"), BaseHealth.class);
            updateViewByBaseHealth(baseHealth);
        }

        if (isEditMode()) {// 编辑模式
            edDateTime.setText(DateUtils.getDateString(DateUtils.getDate(getHealthRecorder().getDate()), "yyyy-MM-dd HH:mm"));
            edHigh.setText(String.valueOf(getHealthRecorder().getHigh()));
            edLow.setText(String.valueOf(getHealthRecorder().getLow()));
            edHearts.setText(String.valueOf(getHealthRecorder().getHearts()));
            edNote.setText(String.join(",", getHealthRecorder().getTags()));
            pnlEdit.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.GONE);

            setEditTextEnable(false);
            refreshNotes(getHealthRecorder());
            // The details link appears only when the record holds more than one process entry.
            if (getHealthRecorder().getProcess().getProcess().size() > 1) {
                tvDetails.setVisibility(View.VISIBLE);
            }

            // "###.##" drops trailing zeros and keeps at most two decimals, so 5.60 shows as
            // "5.6". Zero or negative values leave the field empty.
            DecimalFormat decimalFormat = new DecimalFormat("###.##");
            edXt.setText(getHealthRecorder().getGlu() > 0 ?
                    decimalFormat.format(getHealthRecorder().getGlu()) : "");
            edXz.setText(getHealthRecorder().getTg() > 0 ?
                    decimalFormat.format(getHealthRecorder().getTg()) : "");
            edWeight.setText(getHealthRecorder().getWeight() > 0 ?
                    decimalFormat.format(getHealthRecorder().getWeight()) : "");

        } else {// 创建模式
            edDateTime.setText(DateUtils.getDateString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));// 设置测量时间
            pnlEdit.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.VISIBLE);
            // Focus is requested after 500 ms instead of immediately, so it lands after the layout
            // is set up.
            handler.postDelayed(() -> {
                edHigh.requestFocus();// 默认设置焦点
            }, 500);
        }

        titleBarView.setMidText(isEditMode() ? "编辑数据" : "添加数据");
        titleBarView.setLeftText("返回");

        pnlAd.setVisibility(View.GONE);
        LogPrinter.v("=====用户信息："+GsonUtils.toJson(getApp().getLoginUser()));
        if (getApp().getLoginUser().isLoggedIn()) {
            setInnerPageAd(getApp().getLoginUser().getAd().getInnerPageAd());
            setNoInnerPageAd(getApp().getLoginUser().getAd().isNoInnerPageAd());
        }
        // Logged-out users keep the default InnerPageAd from getInnerPageAd and noInnerPageAd
        // stays false, so the decision then rests on that default's enable flag and pattern.
        if (!isNoInnerPageAd() &&
                getInnerPageAd().isEnable() && showAd(getInnerPageAd().getPattern(), getApp().getHealthEdithActivityOpenTimes())) {// 显示广告
            LogPrinter.v("应该显示广告................");
            // Posted instead of called directly, so the WebView is set up after init returns.
            handler.postDelayed(() -> showInnerPageAd(webView, getInnerPageAd()), 0);// 显示广告
        }
    }

    public void onRightButtonClick(View view) {
        CommonUtils.startActivityForResult(getContext(), CaptureInputActivity.class, null, RCODE_CAPTURE_INPUT);
    }

    @OnClick({R.id.btn_confirm, R.id.btn_edit_confirm, R.id.btn_edit_mode, R.id.btn_edit_cancel, R.id.btn_edit_delete, R.id.tv_details, R.id.tv_cal_high})
    public void onClick(View v) {

        // The keyboard hide request is followed by a 100 ms pause of the calling thread before the
        // button is handled.
        CommonUtils.hidKeyboard(this);

        try {
            Thread.sleep(100);
        } catch (Exception ignored) {

        }

        // 未登录，强制登录
        if (!getApp().getLoginUser().isLoggedIn()) {
            // Every button bound to this handler is blocked until the user is logged in.
            CommonUtils.startActivityForResult(getContext(), LoginActivity.class, null, LoginActivity.RCODE_USER_LOGIN);
            return;
        }
        if (v.getId() == R.id.btn_confirm || v.getId() == R.id.btn_edit_confirm) {// 确定按钮/编辑模式确认

            // 日期
            long date = DateUtils.getTimestamp(edDateTime.getText().toString(),"yyyy-MM-dd HH:mm");
            // An unparseable date gives a non-positive timestamp and stops the save.
            if(date<=0){
                ToastUtil.errorShortToast("时间格式不对");
                return;
            }
            // 高压
            String tipText = checkInput(edHigh.getText().toString(), Config.RANGE_HIGH, "高压");
            // Checks stop at the first failure in a fixed order: date, high, low, heart rate, then
            // glucose, lipid and weight. Only the first problem is shown.
            if (!TextUtils.isEmpty(tipText)) {
                DialogXUtil.showDialog(tipText);
                return;
            }
            // 低压
            tipText = checkInput(edLow.getText().toString(), Config.RANGE_LOW, "低压");
            if (!TextUtils.isEmpty(tipText)) {
                DialogXUtil.showDialog(tipText);
                return;
            }
            // 心率
            tipText = checkInput(edHearts.getText().toString(), Config.RANGE_SPEED, "心率");
            if (!TextUtils.isEmpty(tipText)) {
                DialogXUtil.showDialog(tipText);
                return;
            }
            // 血糖（可选项）
            boolean hasGlu = getApp().getLocalSetting().isGlu();
            boolean hasTg = getApp().getLocalSetting().isTg();
            boolean hasWeight = getApp().getLocalSetting().isWeight();

            // Optional fields are checked, and later stored, only when their local setting is on.
            // Empty input passes here and is stored as 0 later.
            if (hasGlu) {
                tipText = checkInput(edXt.getText().toString(), Config.RANGE_GLU, "血糖", true);
                if (!TextUtils.isEmpty(tipText)) {
                    DialogXUtil.showDialog(tipText);
                    return;
                }
            }

            // 血脂（可选项）
            if (hasTg) {
                tipText = checkInput(edXz.getText().toString(), Config.RANGE_TG, "血脂", true);
                if (!TextUtils.isEmpty(tipText)) {
                    DialogXUtil.showDialog(tipText);
                    return;
                }
            }
            // 体重（可选项）
            if (hasWeight) {
                tipText = checkInput(edWeight.getText().toString(), Config.RANGE_WEIGHT, "体重", true);
                if (!TextUtils.isEmpty(tipText)) {
                    DialogXUtil.showDialog(tipText);
                    return;
                }
            }

            int high, low, hearts;
            // checkInput accepts decimals, but these three fields are parsed as int. For example,
            // "120.5" passes the range check, then makes parseInt throw, and the catch shows the
            // general error dialog.
            try {
                high = Integer.parseInt(edHigh.getText().toString());
                low = Integer.parseInt(edLow.getText().toString());
                hearts = Integer.parseInt(edHearts.getText().toString());

                // An empty or absent temporary process leaves the record's existing process
                // untouched.
                if (getTempProcessInfo() != null && getTempProcessInfo().getProcess().size() > 0) {
                    getHealthRecorder().setProcess(getTempProcessInfo());
                }

                getHealthRecorder().setHigh(high);
                getHealthRecorder().setLow(low);
                getHealthRecorder().setHearts(hearts);
                getHealthRecorder().setDate(DateUtils.getDateString(date, "yyyy-MM-dd HH:mm:ss"));
                // The user id is filled only when empty, so an edited record keeps the id it
                // already had.
                if(TextUtils.isEmpty(getHealthRecorder().getUserid())){
                    getHealthRecorder().setUserid(getApp().getLoginUser().getId());
                }

                // Tag entries equal to this exact literal are removed before the record is sent.
                getHealthRecorder().getTags().removeIf(e -> e.equals("　+　"));

                String strXt = edXt.getText().toString();
                String strXz = edXz.getText().toString();
                String strWeight= edWeight.getText().toString();
                // 血糖数据（可选项）
                if (hasGlu) {
                    // An empty optional field is stored as 0, which init later shows as an empty
                    // field.
                    float xt = Float.parseFloat(TextUtils.isEmpty(strXt) ? "0" : strXt);
                    getHealthRecorder().setGlu(xt);

                }

                // 血脂数据（可选项）
                if (hasTg) {
                    float xz = Float.parseFloat(TextUtils.isEmpty(strXz) ? "0" : strXz);
                    getHealthRecorder().setTg(xz);
                }

                // 体重数据（可选项）
                if (hasWeight) {
                    float weight = Float.parseFloat(TextUtils.isEmpty(strWeight) ? "0" : strWeight);
                    getHealthRecorder().setWeight(weight);
                }

                // 如果当前日期不是"今天"
                if(!PROMPT_IS_PASSED_DATETIME && !DateUtils.getDateString(date, "yyyy-MM-dd").equals(today)) {
                    // Shown only for dates on a day other than today while the prompt is still on.
                    // The positive button turns the prompt off and saves; the other button only
                    // dismisses, so nothing is saved.
                    CommonUtils.showDialog(getContext(), "时间提醒", "提醒您正在保存的是一条历史数据", false, "不再提醒","取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                PROMPT_IS_PASSED_DATETIME = true;
                                saveRecord(getHealthRecorder());
                            }
                            dialog.dismiss();
                        }
                    });
                }else{
                    saveRecord(getHealthRecorder());
                }

            } catch (Exception ex) {
                // Any exception from the parsing and assignment above ends in the same error
                // dialog without saving.
                ex.printStackTrace();
                DialogXUtil.showDialog("血压信息填写错误");
                return;
            }

        } else if (v.getId() == R.id.btn_edit_mode) {// 切换到编辑模式

            // Switching to editing hides the details link and shows the confirm, cancel and delete
            // row.
            tvEditMode.setVisibility(View.GONE);
            pnEditOprations.setVisibility(View.VISIBLE);
            setEditTextEnable(true);
            refreshNotes(getHealthRecorder());
            tvDetails.setVisibility(View.GONE);

        } else if (v.getId() == R.id.btn_edit_cancel) {// 切换到阅读模式

            tvEditMode.setVisibility(View.VISIBLE);
            pnEditOprations.setVisibility(View.GONE);
            setEditTextEnable(false);
            refreshNotes(getHealthRecorder());
            if (getHealthRecorder().getProcess().getProcess().size() > 1) {
                tvDetails.setVisibility(View.VISIBLE);
            }

        } else if (v.getId() == R.id.btn_edit_delete) {// 删除

            // Deletion runs only after the positive button; the dialog is dismissed first either
            // way.
            CommonUtils.showDialog(getContext(), String.format("确定要删除吗?"), "", false, "确定", "取消", (dialog, which) -> {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {// 确定
                    delete(this, getHealthRecorder());
                }
            });

        } else if (v.getId() == R.id.tv_details) {// 查看详情

            // A process from a newer measurement in this session takes priority over the one saved
            // in the record.
            String process = null;
            if (getTempProcessInfo() != null) {
                process = GsonUtils.toJson(getTempProcessInfo());
            } else {
                process = GsonUtils.toJson(getHealthRecorder().getProcess());
            }

            CommonUtils.startActivityForResult(getContext(), MulitMeterActivity.class, CommonUtils.nBundle(
                    new String[]{"title", "process", "viewMode"},
                    new Object[]{"血压测量详情", process, true}), RCODE_MULIT_METER);
        }
    }

    @OnClick({R.id.ed_datetime})
    public void onDateTimePickerClick(View v) {
        // If the field does not parse as "yyyy-MM-dd HH:mm", the picker opens at the current time.
        long now = System.currentTimeMillis();

        long dateTime = DateUtils.getTimestamp(edDateTime.getText().toString(),"yyyy-MM-dd HH:mm");
        if (dateTime <= 0) {
            dateTime = now;
        }

        CommonUtils.startActivityForResult(getContext(), DateTimePickerActivity.class, CommonUtils.nBundle(
                new String[]{"title", "displayType", "defaultDateTime"},
                new Object[]{"血压测量时间", new int[]{0, 1, 2, 3, 4}, dateTime}),
                RCODE_DATE_TIME_PICKER);

    }

    /**
     * Enables or disables all input fields together and keeps locked as their inverse.
     */
    public void setEditTextEnable(boolean enabled) {
        edDateTime.setEnabled(enabled);
        edHigh.setEnabled(enabled);
        edLow.setEnabled(enabled);
        edHearts.setEnabled(enabled);
        edNote.setEnabled(enabled);

        edXt.setEnabled(enabled);
        edXz.setEnabled(enabled);
        edWeight.setEnabled(enabled);

        locked = !enabled;
    }

    public void onBackClick(View v) {
        finish();
    }

    /**
     * Never returns null; creates an empty record on first access so creation mode has something
     * to fill.
     */
    public BPRInfo getHealthRecorder() {
        if (healthRecorder == null) {
            healthRecorder = new BPRInfo();
        }
        return healthRecorder;
    }

    public void setHealthRecorder(BPRInfo healthRecorder) {
        this.healthRecorder = healthRecorder;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * The busy flag rejects a second save while one is pending and is cleared in both result
     * branches of the callback.
     */
    public void saveRecord(BPRInfo healthRecorder) {
        if (isBusy()) {
            Toast.makeText(getContext(), "正在保存，请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }

        setBusy(true);

        new Thread(() -> {
            ApiFactory.save(this, healthRecorder, (isOk, rspObj, msg) -> {
                if (isOk) {
                    // Flags the main screen to reload its data before returning RESULT_OK.
                    getApp().setMainActivityNeedRefreshData(true);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    CommonUtils.showDialog(getContext(), isEditMode() ? "更新失败" : "添加失败", "", true, "确定","", null);
                }
                setBusy(false);
            });
        }).start();
    }

    /**
     * 检测输入是否越界
     */
    public String checkInput(String inputStr, Range range, String tipTitle, boolean allowEmpty) {
        // Range form of checkInput that takes its bounds from the Range.
        return checkInput(inputStr, range.getMin(), range.getMax(), tipTitle, allowEmpty);
    }

    public String checkInput(String inputStr, Range range, String tipTitle) {
        return checkInput(inputStr, range.getMin(), range.getMax(), tipTitle, false);
    }

    /**
     * 输入检测
     */
    public String checkInput(String inputStr, float min, float max, String tipTitle, boolean allowEmpty) {
        // Returns null when valid, or the message to show. With allowEmpty, empty input is
        // accepted; without it, empty input gets "%s不能为空". Any parse failure is caught and
        // reported as out of range, so "abc" gets the same message as a value past the bounds.
        try {
            if (allowEmpty) {
                if (!TextUtils.isEmpty(inputStr)) {
                    float value = Float.parseFloat(inputStr);
                    if (value < min || value > max) {
                        throw new Exception();
                    }
                }
            } else {
                if (TextUtils.isEmpty(inputStr)) {
                    return String.format("%s不能为空", tipTitle);
                }

                // Bounds are inclusive. With min 40 and max 200, "200" returns null and "201"
                // throws into the catch, giving "%s超出范围".
                float value = Float.parseFloat(inputStr);
                if (value < min || value > max) {
                    throw new Exception();
                }
            }

            return null;

        } catch (Exception ex) {
            return String.format("%s超出范围", tipTitle);
        }

    }

    @OnFocusChange({R.id.ed_high, R.id.ed_low, R.id.ed_hearts, R.id.ed_note, R.id.ed_datetime})
    public void onEditFocusChange(View v, boolean hasFocus) {
        // All three calculator links are hidden first. The one matching the focused field is then
        // shown, so focus on the note or date field leaves none visible.
        tvCalHigh.setVisibility(View.GONE);
        tvCalLow.setVisibility(View.GONE);
        tvCalHearts.setVisibility(View.GONE);
        if (hasFocus) {
            if (v.getId() == R.id.ed_high) {
                tvCalHigh.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.ed_low) {
                tvCalLow.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.ed_hearts) {
                tvCalHearts.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.tv_cal_high, R.id.tv_cal_low, R.id.tv_cal_hearts})
    public void onCalClick(View v) {
        // 隐藏软件键盘
        CommonUtils.hidKeyboard(this);

        // Opens the multi-meter screen with the current process. Its result comes back under
        // RCODE_MULIT_METER and refills the high, low and heart-rate fields.
        String process = null;
        if (getTempProcessInfo() != null) {
            process = GsonUtils.toJson(getTempProcessInfo());
        } else {
            process = GsonUtils.toJson(getHealthRecorder().getProcess());
        }

        CommonUtils.startActivityForResult(getContext(), MulitMeterActivity.class, CommonUtils.nBundle("process", process), RCODE_MULIT_METER);

    }

    /**
     * Sends the whole record as JSON so the selector can start from the current arm, feel, scene
     * and tags.
     */
    @OnClick(R.id.tv_cal_note)
    public void onNoteHistoryClick(View v) {
        CommonUtils.startActivityForResult(getContext(), RemarkSelectorActivity.class, CommonUtils.nBundle(
                "health", GsonUtils.toJson(getHealthRecorder(),BPRInfo.class)), RCODE_NOTE_SELECTOR);
    }

    /**
     * 刷新标识
     */
    public void refreshNotes(BPRInfo recorder) {
        // Builds the label list: arm, feel and scene first, then free tags.
        ArrayList<String> notes = new ArrayList<>();

        // Arm, feel and scene are 1-based indexes into the Config arrays, with 0 meaning unset.
        // For example, arm 2 shows NOTE_ARM[1].
        if (recorder.getArm() > 0) {
            notes.add(Config.NOTE_ARM[recorder.getArm() - 1]);
        }
        if (recorder.getFeel() > 0) {
            notes.add(Config.NOTE_FEEL[recorder.getFeel() - 1]);
        }
        if (recorder.getScene() > 0) {
            notes.add(Config.NOTE_SCENE[recorder.getScene() - 1]);
        }

        if (recorder.getTags().size() > 0) {
            notes.addAll(recorder.getTags());
        }
        // Each label is enabled according to locked at the time of this call, so refreshNotes must
        // be called again after locking changes.
        labelsView.setLabels(notes, (l, position, data) -> {
            l.setEnabled(!locked);
            return data;
        });

        // Clicking a label opens the note selector only while the date field is enabled, which
        // follows the edit state set by setEditTextEnable.
        labelsView.setOnLabelClickListener((label, data, position) -> {
            if (edDateTime.isEnabled()) {
                CommonUtils.startActivityForResult(getContext(), RemarkSelectorActivity.class, CommonUtils.nBundle(
                        "health", GsonUtils.toJson(getHealthRecorder(),BPRInfo.class)), RCODE_NOTE_SELECTOR);
            }
        });


        // The "history note" entry is shown only while editing and only when there are no labels
        // yet.
        if (locked) {
            tvNoteHistory.setVisibility(View.GONE);
        } else {
            tvNoteHistory.setVisibility(notes.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public ProcessInfo getTempProcessInfo() {
        return tempProcessInfo;
    }

    public void setTempProcessInfo(ProcessInfo tempProcessInfo) {
        this.tempProcessInfo = tempProcessInfo;
    }


    /**
     * Returns three HTML strings for high, low and heart rate, one font-tagged segment per record,
     * in list order.
     */
    public String[] getFormatData(ArrayList<BaseHealth> datas, int currentIndex) {

        // 格式化内容

        StringBuilder sbHigh = new StringBuilder();
        StringBuilder sbLow = new StringBuilder();
        StringBuilder sbHearts = new StringBuilder();

        int index = 0;
        for (BaseHealth record : datas) {
            // The record at currentIndex is drawn black and the others light grey.
            String fontColor = index == currentIndex ? "#000000" : "#e6e6e6";

            // Each value is followed by zeros in white font. The padding argument is 5 minus the
            // digit count, so 120 passes 2 and 80 passes 3.
            sbHigh.append(String.format("<font color=%s>%d</font><font color='#ffffff'>%s</font>", fontColor,
                    record.getHigh(), StringUtil.padRight("0", 5 - String.valueOf(record.getHigh()).length(), '0')));

            sbLow.append(String.format("<font color=%s>%d</font><font color='#ffffff'>%s</font>", fontColor,
                    record.getLow(), StringUtil.padRight("0", 5 - String.valueOf(record.getLow()).length(), '0')));

            sbHearts.append(String.format("<font color=%s>%d</font><font color='#ffffff'>%s</font>", fontColor,
                    record.getHearts(), StringUtil.padRight("0", 5 - String.valueOf(record.getHearts()).length(), '0')));

            index++;
        }

        return new String[]{sbHigh.toString(), sbLow.toString(), sbHearts.toString()};
    }

    public void showPayInfo(VerfiyUserInfo info) {
        // On the positive button, opens BrowserActivity at the info URL with "{wxid}" replaced by
        // the logged-in user's wxid.
        CommonUtils.showDialog(getContext(), info.getMsg(), "确定", "取消", (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                String wxid = getApp().getLoginUser().getWxid();
                CommonUtils.startActivity(getContext(), BrowserActivity.class,
                        CommonUtils.nBundle(
                                new String[]{"url", "title"},
                                new String[]{info.getUrl().replace("{wxid}", wxid), "血压笔记VIP用户"}));
            }
            dialog.dismiss();
        });
    }

    /**
     * Same pattern as saveRecord, but without the busy flag: on success returns RESULT_OK and
     * finishes, otherwise shows a failure dialog.
     */
    public void delete(Activity activity, BPRInfo bprInfo) {
        new Thread(() -> {
            ApiFactory.delete(activity, bprInfo, (isOk, rspObj, msg) -> {
                if (isOk) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    CommonUtils.showDialog(getContext(), "删除失败");
                }
            });
        }).start();
    }

    public VerfiyUserInfo getVerfiyUserInfo() {
        return verfiyUserInfo;
    }

    public void setVerfiyUserInfo(VerfiyUserInfo verfiyUserInfo) {
        this.verfiyUserInfo = verfiyUserInfo;
    }


    /**
     * 是否显示广告
     */
    public boolean showAd(String pattern, int times) {
        // An empty pattern never shows the ad.
        if (TextUtils.isEmpty(pattern)) {
            return false;
        }

        // The open count picks a character of the pattern cyclically, and '1' means show. For
        // example, with pattern "1010", count 2 gives index 2, which is '1' (show), and count 3
        // gives index 3, which is '0' (no ad).
        return pattern.charAt(times % pattern.length()) == '1';
    }

    // 显示内广告
    public void showInnerPageAd(WebView webView, InnerPageAd ecAdSettings) {

        String url = ecAdSettings.getUrl();
        // The ad page's host is kept so that navigation can be split between this WebView and
        // outside apps. It is null when the URL is empty.
        final String adHost = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removes itself on first call, so the height is set once from the first measured
                // width.
                webView.removeOnLayoutChangeListener(this);
                float ratio = ecAdSettings.getWebviewAspectRatio();
                if (ratio != 0) {
                    // Height follows the configured aspect ratio. For example, width 1080 with
                    // ratio 2.0 gives 540 px. A ratio of 0 keeps the layout height.
                    int height = Math.round(v.getWidth() / ratio);
                    ViewGroup.LayoutParams params = webView.getLayoutParams();
                    params.height = height;
                    webView.setLayoutParams(params);
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String newUrl = request.getUrl().toString();
                LogPrinter.v(String.format("webview 跳转:%s", request.getUrl().toString()));
                // Non-http schemes return false and are loaded by the WebView itself.
                if (newUrl.startsWith("http")) {
                    // 广告页以外的页面交给系统浏览器打开；其他域名的子框架不在此加载(它们也能调用 dlsoft 接口)
                    if (!TextUtils.equals(adHost, request.getUrl().getHost())) {
                        // An http(s) URL on another host is always blocked here. Main-frame
                        // navigations are handed to an external viewer, and subframes are simply
                        // dropped. A missing viewer is ignored.
                        if (request.isForMainFrame()) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                        return true;
                    }
                    // Pages on the ad host load inside the WebView.
                    return super.shouldOverrideUrlLoading(view, request);
                }
                return false;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // Sends a WEBVIEW_ERROR message; the handler's switch has no case for this value.
                Message msg = handler.obtainMessage();
                msg.what = WEBVIEW_ERROR;
                handler.sendMessage(msg);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The ad panel becomes visible only once loading reports 100 percent.
                if (newProgress == 100) {
                    // 加载完成显示

                    handler.postDelayed(() -> {
                        pnlAd.setVisibility(View.VISIBLE);
                    }, 0);
                }
            }
        });

        // 与 Web 侧约定的注入对象名为"dlsoft"
        webView.addJavascriptInterface(
                new WebAppInterface(this, new WebAppInterface.OnWebAppNativeEvent() {
                    // Bridge callbacks from page script. Native actions and alerts go to
                    // WebViewActionProcess, and the close action hides the ad panel.
                    @Override
                    public void androidNativeAction(String data) {
                        WebViewActionProcess.doEvent(getContext(), data);
                    }

                    @Override
                    public void androidCloseAction(String data) {
                        pnlAd.setVisibility(View.GONE);
                    }

                    @Override
                    public void androidAlertAction(String msg) {
                        LogPrinter.v(msg);
                        // The alert callback re-dispatches its parameter as a new action, as JSON,
                        // only when WebViewActionProcess reports it serializable; the dialog is
                        // dismissed either way.
                        WebViewActionProcess.doEvent(getContext(), msg, (dialog, which, param) -> {
                            if (WebViewActionProcess.isSerializable(param)) {
                                WebViewActionProcess.doEvent(getContext(), GsonUtils.toJson(param));
                            }
                            dialog.dismiss();
                        });
                    }
                }), "dlsoft");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Loading starts only after the clients and the bridge are attached, so the first page
        // already has them.
        webView.loadUrl(url);

    }

    /**
     * Calls parseTest with null; parseTest then uses its own fixed JSON.
     */
    public void onTestButtonClick(View v) {
        parseTest(null);
    }

    public void parseTest(String json) {
        // The argument is overwritten, so the fixed JSON below is always what gets parsed.
        json = "{\"actionType\":\"class\",\"data\":{\"className\":\"com.sm.healthkit.BrowserActivity\",\"bundle\":{\"url\":\"https://www.sina.com\",\"title\":\"全国天气预报\",\"fixTitle\":true}}}";

        TestWebViewNativeAction action = GsonUtils.fromJson(json, TestWebViewNativeAction.class);
        // For a "class" action, the generic data is turned back into JSON and parsed again as
        // ClassNativeBundle.
        if ("class".equals(action.getActionType())) {
            String data = GsonUtils.toJson(action.getData());

            ClassNativeBundle bundle = GsonUtils.fromJson(data, ClassNativeBundle.class);

        }
    }

    /**
     * Never returns null; a default InnerPageAd is created when no settings were set.
     */
    public InnerPageAd getInnerPageAd() {
        if (innerPageAd == null) {
            innerPageAd = new InnerPageAd();
        }
        return innerPageAd;
    }

    public void setInnerPageAd(InnerPageAd ecAdSettings) {
        this.innerPageAd = ecAdSettings;
    }

    public boolean isNoInnerPageAd() {
        return noInnerPageAd;
    }

    public void setNoInnerPageAd(boolean noInnerPageAd) {
        this.noInnerPageAd = noInnerPageAd;
    }

    /**
     * Created lazily on first request and then reused.
     */
    public YuvToRgbConverter getYuvToRgbConverter() {
        if(yuvToRgbConverter == null) {
            yuvToRgbConverter = new YuvToRgbConverter(HealthEditActivity.this);
        }
        return yuvToRgbConverter;
    }

    public void setYuvToRgbConverter(YuvToRgbConverter yuvToRgbConverter) {
        this.yuvToRgbConverter = yuvToRgbConverter;
    }

    /**
     * Fills only high, low and heart rate; the date, notes and optional fields stay as they were.
     */
    public void updateViewByBaseHealth(BaseHealth baseHealth){
        edHigh.setText(String.valueOf(baseHealth.getHigh()));
       edLow.setText(String.valueOf(baseHealth.getLow()));
        edHearts.setText(String.valueOf(baseHealth.getHearts()));
    }
}
