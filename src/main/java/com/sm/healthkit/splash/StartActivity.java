/*
 * Runs the launch screen and decides when to hand over to MainActivity. On first launch a policy
 * dialog must be accepted. After that, `handler` runs the startup chain one message at a time:
 * `checkUpdate`, then `initUser`. Alongside that chain it runs either a splash-ad chain
 * (`initAdUntils`, then `showAdSplash`, with failures moving to the next provider) or the default
 * countdown. Every path ends by calling `startMainActivity`. That method acts only on the call
 * that finds every shared flag satisfied, so calling it early or repeatedly just does nothing.
 */
package com.sm.healthkit.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.sm.ad.GeneralADUtils;
import com.sm.api.ApiFactory;
import com.sm.api.bean.BaseResponse;
import com.sm.api.retrofit2.MyRetrofit;
import com.sm.bean.checkupdate.CheckUpdateInfo;
import com.sm.bean.remoteSetting.AdSettings;
import com.sm.bean.user.UserProfile;
import com.sm.healthkit.MainActivity;
import com.sm.healthkit.R;
import com.sm.logger.LogPrinter;
import com.sm.sp.SPHelper;
import com.sm.utils.CommonUtils;
import com.sm.utils.DateUtils;
import com.sm.utils.FileUtils;
import com.sm.utils.GsonUtils;
import com.sm.utils.SuperLinkClickSpan;
import com.sm.view.BaseActivity;
import com.sm.view.CommonDialog;
import com.sm.view.TickerTextView;

import java.util.List;

public class StartActivity extends BaseActivity {
    @BindView(R.id.ttv)
    TickerTextView tickerTextView;
    @BindView(R.id.pnl_ad)
    RelativeLayout mSplashContainer;
    @BindView(R.id.pnl_bottom)
    View pnlBottom;
    @BindView(R.id.pnl_mid)
    View pnlDefaultSplash;
    @BindView(R.id.tv_debug_info)
    TextView tvDebugInfo;
    @BindView(R.id.bottomText)
    TextView tvCopyingRightInfo;
    /**
     * Tip shown at startup; it is read without advancing the stored cursor.
     */
    String healthTips;
    @BindView(R.id.pnl_warm_tips)
    View pnlHealthTips;
    @BindView(R.id.tv_tips)
    TextView tvHealthTips;


    /**
     * Set by `initUser` after a successful login, or at once when nobody is logged in. Until then
     * `startMainActivity` stays blocked.
     */
    boolean initUserOk;

    /**
     * True while the remind-only update dialog is open, which blocks `startMainActivity`. It is
     * also set before the full update dialog, and nothing here resets it on that path.
     */
    boolean isUpdateDialogShowing;

    public boolean isUpdateUserOk() {
        return updateUserOk;
    }

    public void setUpdateUserOk(boolean updateUserOk) {
        this.updateUserOk = updateUserOk;
    }

    /**
     * Set after a successful login. `showAdSplash` reads it to decide whether to show the
     * forced-ad tip at once or leave that to `initUser`.
     */
    boolean updateUserOk;

    /**
     * Set when the default countdown completes; it is one of the two ways to meet the splash
     * condition in `startMainActivity`.
     */
    boolean defaultSplashOk;
    /**
     * Index into `adUtils` of the provider being tried; `MSG_AD_FAIL` advances it.
     */
    int currentADindex;

    public GeneralADUtils getCurrentAdUtils() {
        return currentAdUtils;
    }

    public void setCurrentAdUtils(GeneralADUtils currentAdUtils) {
        this.currentAdUtils = currentAdUtils;
    }

    GeneralADUtils currentAdUtils;
    /**
     * 0 until the ad reports, 1 when it closes, -1 when it fails. Any non-zero value meets the
     * splash condition in `startMainActivity`.
     */
    int adSplashResult;
    boolean confirmPoliciesOk;

    /**
     * Set in `onStop`. While it is true `startMainActivity` does nothing; `onResume` clears it and
     * retries.
     */
    boolean activityPaused;

    /**
     * Number of providers that have failed, compared with `adUtils.length` to decide between
     * trying the next provider and falling back.
     */
    int adFailCount;

    /**
     * Set when the ad is clicked; with a forced startup ad, this (or every provider failing) is
     * what lets `startMainActivity` proceed.
     */
    boolean adClicked;

    public int getCurrentADindex() {
        return currentADindex;
    }

    public void setCurrentADindex(int currentADindex) {
        this.currentADindex = currentADindex;
    }

    public int getAdFailCount() {
        return adFailCount;
    }

    public void setAdFailCount(int adFailCount) {
        this.adFailCount = adFailCount;
    }

    /**
     * `what` codes handled by `handler`.
     */
    final int MSG_CHECK_UPDAPTE = 1001;
    final int MSG_CHECK_UPDAPTE_OK = 1002;
    final int MSG_AD_INIT = 2001;
    final int MSG_AD_REQUEST = 2002;
    final int MSG_AD_FAIL = 2003;
    final int MSG_SHOW_DEFAULT_SPLASH = 1005;
    final int MSG_START_MAIN_ACTIVITY = 1006;

    public boolean isConfirmPoliciesOk() {
        return confirmPoliciesOk;
    }

    public void setConfirmPoliciesOk(boolean confirmPoliciesOk) {
        this.confirmPoliciesOk = confirmPoliciesOk;
    }

    public int getAdSplashResult() {
        return adSplashResult;
    }

    public void setAdSplashResult(int adSplashResult) {
        this.adSplashResult = adSplashResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);

        // Only one provider is listed, so one failure exhausts the chain: `adFailCount` becomes 1,
        // 1 < 1 is false, and the default splash runs.
        adUtils = new GeneralADUtils[]{getApp().getCsjAdUtils()};

        LogPrinter.v(String.format("=========广告时长：%s", 5));
        tickerTextView.setText("正在初始化");
        // `showDefaultSplash` compares the ticker's value against this count of 5.
        tickerTextView.setCountDownSeconds(5);
        tvCopyingRightInfo.setText(String.format("Copyright©" + " 2022-%s Example Studio All Rights Reserved", DateUtils.getDateString("yyyy")));
        tvDebugInfo.setVisibility(LogPrinter.isDebug ? View.VISIBLE : View.GONE);
        pnlBottom.setVisibility(View.GONE);
        // Reads the stored acceptance; a false value sends startup through the dialog branch
        // below.
        setConfirmPoliciesOk(getApp().hasConfirmPolicies(getContext()));

        //隐私政策
        if (!isConfirmPoliciesOk()) {
            // The countdown starts behind the dialog. Its call to `startMainActivity` stays
            // blocked until the policies are accepted and `initUser` has run.
            showDefaultSplash();
            showPrivacy((di, i) -> {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    // Stored so later launches skip the dialog; then the update check starts the
                    // chain. On this path no tip is loaded and no ad is requested.
                    getApp().setConfirmPolicies(getContext(), true);
                    setConfirmPoliciesOk(true);
                    handler.sendEmptyMessage(MSG_CHECK_UPDAPTE);

                    di.dismiss();
                } else {
                    //点击取消按钮
                    di.dismiss();
                    finish();
                }
            });

            // Stops the normal startup steps below from running until the dialog is answered.
            return;
        }

        //1、获取健康提示
        healthTips = getHealthTip(false);
        tvHealthTips.setText(healthTips);
        //2、检查更新（如果更新了将不会继续执行以下逻辑）
        handler.sendEmptyMessage(MSG_CHECK_UPDAPTE);
        //3、登录（当且仅当之前已登录成功）在检查更新后执行
        //4、开屏广告、默认开屏
        if (getApp().getLoginUser().isLoggedIn() && getApp().getLoginUser().getAd().isEnable()) {
            // Ads are requested only when a user is logged in and their ad settings are enabled;
            // otherwise the countdown is the splash.
            handler.sendEmptyMessage(MSG_AD_INIT);
        } else {
            showDefaultSplash();
        }
    }

    public void onBackClick(View view) {

    }

    @Override
    protected void onResume() {
        // Only the first resume after `onStop` retries. The 1000 ms delay comes before
        // `startMainActivity` re-checks its conditions.
        if (isActivityPaused()) {
            setActivityPaused(false);

            new Handler().postDelayed(() -> startMainActivity(), 1000);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        setActivityPaused(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    GeneralADUtils[] adUtils = null;

    public boolean isActivityPaused() {
        return activityPaused;
    }

    public void setActivityPaused(boolean activityPaused) {
        this.activityPaused = activityPaused;
    }

    /**
     * Created during field setup, so it uses the looper of the thread constructing the activity.
     * Every startup step posted here runs in order on that thread.
     */
    final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_UPDAPTE:
                    checkUpdate();
                    break;
                case MSG_CHECK_UPDAPTE_OK:
                    initUser();
                    break;


                case MSG_AD_INIT:
                    // Picks the provider for the current index; the next line logs that provider's
                    // settings.
                    setCurrentAdUtils(adUtils[getCurrentADindex()]);
                    LogPrinter.v(String.format("=========广告初始化：%s", GsonUtils.toJson(getCurrentAdUtils().getAdSettings())));
                    initAdUntils(getCurrentAdUtils());
                    break;
                case MSG_AD_REQUEST:
                    showAdSplash(StartActivity.this, getCurrentAdUtils(), mSplashContainer, pnlBottom);
                    break;
                case MSG_AD_FAIL:
                    LogPrinter.v(String.format("==========广告请求失败：%s", GsonUtils.toJson(getCurrentAdUtils().getAdSettings())));
                    // Worked through: with 2 providers the first failure gives 1 < 2, so index 1
                    // is initialised. The second failure gives 2 < 2, which is false, so the
                    // default splash runs.
                    setAdFailCount(getAdFailCount() + 1);
                    if (getAdFailCount() < adUtils.length) {
                        setCurrentADindex(getCurrentADindex() + 1);
                        this.sendEmptyMessage(MSG_AD_INIT);
                    } else {
                        // Lets `startMainActivity` skip the forced-click requirement once no
                        // provider can show an ad.
                        adAllfailed = true;
                        showDefaultSplash();
                    }
                    break;


                case MSG_SHOW_DEFAULT_SPLASH:
                    showDefaultSplash();
                    break;
                case MSG_START_MAIN_ACTIVITY:
                    startMainActivity();
                    break;
                default:
                    break;
            }
        }
    };
    boolean adAllfailed;

    /**
     * 广告初始化及加载
     */
    public void initAdUntils(GeneralADUtils adUtils) {

        // Success means the SDK is already initialised, so the request goes straight out. Any
        // other state initialises first.
        switch (adUtils.getInitState()) {
            case GeneralADUtils.INIT_STATE_SUCCESS://已初始化

                handler.sendEmptyMessage(MSG_AD_REQUEST);
                break;
            default://未初始化
                // Both outcomes are posted back through `handler` rather than handled inside the
                // callback, so they run in the same message order as the other steps.
                adUtils.initAd(getApp(), (isSucc, msg) -> {
                    if (isSucc) {
                        handler.sendEmptyMessage(MSG_AD_REQUEST);
                    } else {
                        LogPrinter.v(String.format("============广告初始化失败=>%s", GsonUtils.toJson(adUtils.getAdSettings())));
                        handler.sendEmptyMessage(MSG_AD_FAIL);
                    }

                });
                break;
        }

    }


    public void showDefaultSplash() {
        // Replaces any earlier ticker listener. Only `onTicker` affects flow; a skip click is only
        // logged.
        tickerTextView.setTickerEvent(new TickerTextView.ITickerEvent() {

            @Override
            public void onTicker(int remainSeconds) {
                // With the count of 5 set in `onCreate`, this fires once the reported value
                // reaches 5 or more.
                if (remainSeconds >= tickerTextView.getCountDownSeconds()) {
                    setDefaultSplashOk(true);
                    startMainActivity();
                }
            }

            @Override
            public void onSkipViewClicked() {
                LogPrinter.v2("onSkipViewClicked");
            }
        });

        tickerTextView.start();
    }

    public void checkUpdate() {
        //检查更新
        getApp().checkUpdate(this, (isOK, updateInfo) -> {
            if (isOK) {
                if (updateInfo != null) {
                    // Stored before the version comparison, so `showUpdateDialog` below can read
                    // it back.
                    getApp().setDownloadInfo(updateInfo);
                    // Only a version code greater than 467 opens a dialog; 467 or lower continues
                    // startup.
                    if (updateInfo.getProdVersionCode() > 467) {

                        isUpdateDialogShowing = true;

                        // Remind-only mode: OK or back clears the flag and continues the chain.
                        // `setCancelable(false)` keeps other dismissals from closing the dialog.
                        if (updateInfo.getOnlyRemind().isEnable()) {//仅提示，跳过更新过程
                            MessageDialog.show("提示", Html.fromHtml(CheckUpdateInfo.EscapeUpdateMessage(updateInfo.getOnlyRemind().getMsg(), updateInfo)), "确定")
                                    .setOkButtonClickListener((dialog, v) -> {
                                        isUpdateDialogShowing = false;
                                        handler.sendEmptyMessage(MSG_CHECK_UPDAPTE_OK);
                                        return false;
                                    }).setOnBackPressedListener(baseDialog -> {
                                        isUpdateDialogShowing = false;
                                        handler.sendEmptyMessage(MSG_CHECK_UPDAPTE_OK);
                                        return false;
                                    }).setCancelable(false);
                            return;
                        } else {

                            // Full update: nothing posts `MSG_CHECK_UPDAPTE_OK` here, so
                            // `initUser` does not run and `startMainActivity` stays blocked.
                            DownloadInfo downloadInfo = getApp().getDownloadInfo();
                            getApp().showUpdateDialog(downloadInfo);
                            return;
                        }
                    } else {//无更新
                        handler.sendEmptyMessage(MSG_CHECK_UPDAPTE_OK);
                    }

                } else {
                    handler.sendEmptyMessage(MSG_CHECK_UPDAPTE_OK);
                }
            } else {
                handler.sendEmptyMessage(MSG_CHECK_UPDAPTE_OK);
            }
        });
    }

    public void startMainActivity() {

        // Read on every call, so refreshed settings from `initUser` take effect.
        boolean force = getApp().getLoginUser().getAd().getStartupAd().isForce();

        LogPrinter.v(String.format("isInitUserOk:%s , isConfirmPoliciesOk:%s , 默认splashOk或广告OK:%s , 强制点击广告：%s , adClicked:%s , adAllfailed:%s , isActivityPaused:%s , 更新提示窗口正在显示：%s",
                isInitUserOk(), isConfirmPoliciesOk(), (isDefaultSplashOk() || getAdSplashResult() != 0), force, adClicked, adAllfailed, isActivityPaused(), isUpdateDialogShowing));

        // Example: ads enabled, force true, the ad closed (result 1) and no click. The last clause
        // fails and nothing happens until a click is recorded or every provider has failed.
        if (!isDestroyed() && !isFinishing()
                && !isActivityPaused()
                && isInitUserOk()
                && isConfirmPoliciesOk()
                && (isDefaultSplashOk() || getAdSplashResult() != 0)
                && isUpdateDialogShowing == false
                && (!getApp().getLoginUser().getAd().isEnable()//广告未开启
                || adAllfailed//广告全部拉取失败
                || !force
                || force && adClicked//强制广告
                )
        ) {
            CommonUtils.startActivity(getContext(), MainActivity.class, null);


            // Finishing removes the splash, so back from MainActivity does not return here.
            finish();
        }
    }

    public void initUser() {
        // A logged-in user is logged in again to refresh the profile and token. Only success sets
        // `initUserOk`; failure shows a retry dialog.
        if (getApp().getLoginUser().isLoggedIn()) {
            ApiFactory.login(this, getApp().getLoginUser(), (isOK, rspObj, extra) -> {
                String errmsg = "";
                if (isOK) {
                    getApp().setUser((UserProfile) rspObj);
                    // The profile is saved and its token pushed into the shared Retrofit instance,
                    // so later requests use the fresh token.
                    getApp().saveUserToLocalStroage();
                    //刷新retrofit配置
                    MyRetrofit.getInstance().setToken(getApp().getLoginUser().getToken());
                    LogPrinter.v(String.format("======================TOKEN刷新成功========================"));
                    setUpdateUserOk(true);
                    // The refreshed ad settings now exist, so the forced-click tip is shown here
                    // for an ad that appeared before login finished.
                    showAdForceTip(pnlBottom, getApp().getLoginUser().getAd());
                    setInitUserOk(true);
                    startMainActivity();
                } else {
                    try {
                        // The reply may be null or of another type. The cast then throws and the fallback
                        // message is used.
                        errmsg = String.format("错误代码：%s\r\n客服微信：support_example", ((BaseResponse) rspObj).getCode());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        errmsg = "同时在线人数过多";
                    }
                    CommonUtils.showDialog(getContext(), "" + errmsg, "取消", "重试", (dialog, which) -> {
                        dialog.dismiss();

                        // `BUTTON_NEGATIVE` repeats the login; any other button closes the
                        // activity.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                initUser();
                                break;
                            default:
                                finish();
                                break;
                        }
                    });

                }

            });
        } else {
            // With nobody logged in there is nothing to refresh, so this gate opens at once.
            setInitUserOk(true);
            startMainActivity();
        }
    }

    public boolean isInitUserOk() {
        return initUserOk;
    }

    public void setInitUserOk(boolean initUserOk) {
        this.initUserOk = initUserOk;
    }

    public boolean isDefaultSplashOk() {
        return defaultSplashOk;
    }

    public void setDefaultSplashOk(boolean defaultSplashOk) {
        this.defaultSplashOk = defaultSplashOk;
    }

    public void showAdSplash(Activity activity, GeneralADUtils generalADUtils, ViewGroup mSplashContainer, View pnlBottom) {
        // Maps ad events to state. Show updates the bottom panel, a click sets `adClicked`, close
        // records 1 and tries to start main, and failure records -1 and moves to the next
        // provider.
        generalADUtils.requestAD(activity, mSplashContainer, eventType -> {
            LogPrinter.v(String.format("=================EventType:%d", eventType));
            switch (eventType) {
                case GeneralADUtils.ADReqeustListener.AD_EVENT_SHOW://显示
                    LogPrinter.v(String.format("=================走了这里啊????====================================="));
                    tvDebugInfo.setText(String.format("%s", generalADUtils.getAdSettings().getName()));
                    // Hiding the countdown view also means the default splash path is not running
                    // visibly while an ad shows.
                    tickerTextView.setVisibility(View.GONE);//开屏广告时，不显示默认的倒计时
                    // Passing `true` advances the stored cursor, so the next launch shows the
                    // following tip.
                    showHealthTip(pnlBottom);
                    if (isUpdateUserOk()) {
                        showAdForceTip(pnlBottom, getApp().getLoginUser().getAd());
                    } else {
                        //暂时什么都不用做，等待checkUpdate->initUser逻辑执行完成后会进行强制广告的显示
                    }
                    break;
                case GeneralADUtils.ADReqeustListener.AD_EVENT_AD_CLICK://广告点击
                    adClicked = true;
                    break;
                case GeneralADUtils.ADReqeustListener.AD_EVENT_CLOSED://通过
                    setAdSplashResult(1);
                    handler.sendEmptyMessage(MSG_START_MAIN_ACTIVITY);

                    break;
                case GeneralADUtils.ADReqeustListener.AD_EVENT_FAIL://失败
                    setAdSplashResult(-1);
                    handler.sendEmptyMessage(MSG_AD_FAIL);
                    break;
                default:
                    break;
            }
        });
    }


    public String getHealthTip(boolean goForward) {
        // Tips are read from the asset file on each call. A null or empty list returns an empty
        // string and leaves the stored cursor untouched.
        List<String> list = FileUtils.readAssetsTextFile(getAssets(), "health_tips.txt");
        int cursor = 0;

        if (list != null && !list.isEmpty()) {
            cursor = SPHelper.dbGetInt(getContext(), SPHelper.KEY_WARM_TIP_CURSOR, 0);

            // Example: 3 tips and a stored cursor of 2 returns the third tip and stores 3. On the
            // next call 3 > 2, so the cursor resets to 0.
            if (cursor > list.size() - 1 || cursor < 0) {
                cursor = 0;
            }

            String tip = list.get(cursor);
            LogPrinter.v(String.format("cursor:%s , 内容:%s", cursor, tip));

            if (goForward) {
                cursor++;
                SPHelper.dbSetValue(getContext(),
                        SPHelper.KEY_WARM_TIP_CURSOR, cursor);
            }
            return tip;
        }
        return "";
    }

    public void showHealthTip(View pnlBottom) {
        String healthTip = getHealthTip(true);

        tvHealthTips.setText(healthTip);
        pnlHealthTips.setVisibility(View.VISIBLE);

        pnlBottom.setVisibility(View.VISIBLE);
    }

    //显示广告设置中的强制点击提示
    public void showAdForceTip(View pnlBottom, AdSettings adSettings) {
        // The tip is replaced only when the ad is forced and has text. The bottom panel is made
        // visible either way.
        if (adSettings.getStartupAd().isForce() && !TextUtils.isEmpty(adSettings.getStartupAd().getText())) {
            String message = adSettings.getStartupAd().getText();

            // `tv_tips` is the same view bound to `tvHealthTips`, so this overwrites the health
            // tip with the HTML message. `LinkMovementMethod` makes its links clickable.
            TextView tvTips = findViewById(R.id.tv_tips);
            tvTips.setMovementMethod(LinkMovementMethod.getInstance());
            tvTips.setText(Html.fromHtml(message));
            findViewById(R.id.tv_tips_tieshi).setVisibility(View.GONE);
            findViewById(R.id.bottomText).setVisibility(View.GONE);
            findViewById(R.id.pnl_warm_tips).setVisibility(View.VISIBLE);
        }
        pnlBottom.setVisibility(View.VISIBLE);
    }

    /**
     * 显示隐私政策
     *
     * @param onClickListener 点击回调
     */
    public void showPrivacy(DialogInterface.OnClickListener onClickListener) {
        // The dialog is not cancelable, so only its two buttons close it. Each one forwards to the
        // listener with `BUTTON_POSITIVE` or `BUTTON_NEGATIVE`. The message view is filled after
        // `show()` with a spannable that has two clickable spans.
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setLayoutId(R.layout.privacy_dialog_layout)
                .setTitle("服务条款及隐私政策");

        dialog.setMessage("动态文本,会在运行时替换成正式内容...")
                .setPositive("同意")
                .setNegtive("拒绝")
                .setSingle(false)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        //同意
                        if (onClickListener != null) {
                            onClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                        //拒绝
                        if (onClickListener != null) {
                            onClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
        //设置文本信息
        TextView tvMessage = dialog.getMessageTextView();
        // A transparent highlight removes the colour flash when a span is tapped.
        tvMessage.setHighlightColor(Color.TRANSPARENT);
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString spannableString = new SpannableString("我们依据相关法律制定了《用户协议》和《隐私政策》。" +
                "请您仔细阅读并充分理解先关条款，方便您了解自己的权利。\n\n感谢您信任并使用！");
        //用户协议
        spannableString.setSpan(new SuperLinkClickSpan(getContext(), "http://health.example/statics/service/service.htm", "用户协议"),
                11, 11 + 6, 0);

        //隐私政策
        spannableString.setSpan(new SuperLinkClickSpan(getContext(), "http://health.example/statics/privacy/index-cn.htm", "隐私政策"),
                18, 18 + 6, 0);

        tvMessage.setText(spannableString);
    }


}
