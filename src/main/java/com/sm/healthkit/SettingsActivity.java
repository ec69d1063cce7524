/*
 * Settings screen: on each resume it refreshes the version text, login state, nickname and
 * new-version notice, and it adds a server-supplied menu for a logged-in user once per instance.
 * Panel taps open login or profile for a result, show contact or document pages, or start an
 * update check, while the title bar's right image offers to share a link card. checkUpdate runs on
 * a background thread, posts its result to the UI thread and stores it on the application, where
 * init reads it for the notice. onActivityResult closes this screen after a login, or when the
 * profile screen reports logout or code 2.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.sm.app.MyApplication;
import com.sm.bean.BaseAction;
import com.sm.bean.Menu;
import com.sm.bean.checkupdate.CheckUpdateInfo;
import com.sm.bean.remoteSetting.CustomMenu;
import com.sm.healthkit.user.LoginActivity;
import com.sm.logger.LogPrinter;
import com.sm.utils.CommonUtils;
import com.sm.utils.DialogXUtil;
import com.sm.utils.GsonUtils;
import com.sm.utils.WeChatShareUtils;
import com.sm.utils.webapp.WebViewActionProcess;
import com.sm.view.BaseActivity;
import com.sm.view.CustomMenuView;
import com.sm.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.tb_view)
    TitleBarView titleBarView;
    @BindView(R.id.tv_verinfo)
    TextView tvVersionInfo;
    @BindView(R.id.tv_user_state)
    TextView tvUserState;
    @BindView(R.id.iv_user_state)
    ImageView ivUserState;
    @BindView(R.id.tv_found_new_version)
    TextView tvFoundNewVersion;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    /**
     * Request code for the profile screen. The login screen uses LoginActivity.RCODE_USER_LOGIN, in
     * both onClick and onActivityResult, so the two must stay distinct.
     */
    final int RCODE_USER_PROF = 5;
    final int MSG_SHOW_MESSAGE = 6;
    /**
     * Set while an update check is running; onClick ignores the version panel while it is true, so
     * manual checks do not overlap. The silent check from onCreate sets it too.
     */
    boolean busy;
    /**
     * Menu taken from the logged-in user's app settings by init; getCustomMenu substitutes an
     * empty one when it is null.
     */
    CustomMenu customMenu;
    /**
     * Ensures addCustomMenu appends the menu views only once per activity instance, even though
     * init runs on every resume.
     */
    boolean customMenuAddOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        MobclickAgent.onEvent(this, "activity_settings");
        // A tap asks before sharing; a long press shares immediately with timeline true and
        // consumes the event.
        ImageView img = titleBarView.getRightImageButton().getImageView();
        img.setOnClickListener(this::onMenuRightButtonClick);
        img.setOnLongClickListener(v -> {
            shareAppToWx(true);
            return true;
        });
        //延迟查找更新
        new Handler().postDelayed(() -> {
            // In silent mode no loading or result dialogs appear; only the new-version text can
            // change.
            checkUpdate(true);
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled login, leaves the screen open, and onResume
        // refreshes it.
        if (resultCode == Activity.RESULT_OK) {
            // The login screen's request code. After a login, RESULT_OK is passed on to
            // whoever opened this screen, and this screen closes.
            if (requestCode == LoginActivity.RCODE_USER_LOGIN) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (requestCode == RCODE_USER_PROF) {
                // what defaults to 0, which matches neither branch and leaves this screen open; 2
                // passes RESULT_OK upward the same way a login does.
                int what = data.getIntExtra("what", 0);
                if (what == 1) {//点了退出登录
                    getApp().logout();
                    Toast.makeText(getContext(), "已退出登录", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (what == 2) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running init on every resume means that returning from login or profile refreshes what
        // is shown.
        init();
    }

    public void init() {
        String verusion = String.format("软件版本号 %s", "4.6.7");
        tvVersionInfo.setText(verusion);
        // A null or empty token counts as logged out; this flag drives the label, icon, nickname
        // and custom menu below.
        boolean bNeedLogin = TextUtils.isEmpty(getApp().getLoginUser().getToken());
        tvUserState.setText(bNeedLogin ? "点击登录" : "个人中心");
        ivUserState.setImageResource(bNeedLogin ? R.mipmap.ic_login : R.mipmap.ic_user2);
        // Cleared first so a stale notice disappears; for example, a stored prod code of 470
        // against an installed 467 shows the notice, while 467 shows nothing.
        tvFoundNewVersion.setText("");
        if (getApp().getDownloadInfo() != null) {
            if (getApp().getDownloadInfo().getProdVersionCode() > CommonUtils.getVersionCode(getContext())) {
                tvFoundNewVersion.setText(String.format("发现新版本 %s", getApp().getDownloadInfo().getProdVersionName()));
            }
        }
        if (bNeedLogin) {
            tvUserName.setText("");
        } else {
            tvUserName.setText(getApp().getLoginUser().getNickname());
        }
        if (!bNeedLogin) {
            LogPrinter.v(GsonUtils.toJson(getApp().getLoginUser().getApp().getCustomMenu()));
            setCustomMenu(getApp().getLoginUser().getApp().getCustomMenu());
            // getCustomMenu never returns null, so for a user without a menu an empty CustomMenu's
            // isEnable decides; the flag is set before adding, so the menu is appended only once.
            if (getCustomMenu().isEnable() && !isCustomMenuAddOk()) {
                setCustomMenuAddOk(true);
                addCustomMenu(getCustomMenu());
            }
        }
    }

    @OnClick({R.id.pnl_user_state, R.id.pnl_version, R.id.pnl_contact_us, R.id.pnl_ystk, R.id.pnl_yhxy})
    public void onClick(View v) {
        if (v.getId() == R.id.pnl_user_state) {
            if (TextUtils.isEmpty(getApp().getLoginUser().getToken())) {//未登录
                // Login and profile are opened for a result so onActivityResult can react to
                // logging in or logging out.
                CommonUtils.startActivityForResult(getContext(), LoginActivity.class, null, LoginActivity.RCODE_USER_LOGIN);
            } else {//已登录
                CommonUtils.startActivityForResult(getContext(), UserProfActivity.class, null, RCODE_USER_PROF);
            }
        } else if (v.getId() == R.id.pnl_contact_us) {
            // The link carries the user id only when logged in and an empty uid otherwise; parsing
            // as HTML turns the anchor into a link.
            String content = String.format("您有任何建议请联系我们，微信：example_wechat。<a href=%s >更多信息...</a>", "http://app.example/info.html?vn=4.6.7&vc=467&uid=" + (getApp().getLoginUser().isLoggedIn() ? getApp().getLoginUser().getId() : ""));
            DialogXUtil.showDialog("联系客服", Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY), "关闭", "复制微信号", (dialog, which) -> {
                // Copying is tied to BUTTON_NEGATIVE; whichever button is pressed, the dialog is
                // then dismissed.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    CommonUtils.copyStr(getContext(), "example_wechat");
                    Toast.makeText(getContext(), "微信号复制成功", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            });
        } else if (v.getId() == R.id.pnl_yhxy) {
            CommonUtils.startActivity(getContext(), BrowserActivity.class, CommonUtils.nBundle(new String[]{"url", "title"}, new String[]{"http://app.example/statics/service/service.htm", "用户协议"}));
        } else if (v.getId() == R.id.pnl_ystk) {
            CommonUtils.startActivity(getContext(), BrowserActivity.class, CommonUtils.nBundle(new String[]{"url", "title"}, new String[]{"http://app.example/statics/privacy/index-cn.htm", "隐私条款"}));
        } else if (v.getId() == R.id.pnl_version) {
            // Ignored while another check is running.
            if (!isBusy()) {
                checkUpdate(false);
            }
        }
    }

    /**
     * When silent is false, a loading dialog is shown and the outcome is reported in a message or
     * update dialog. busy stays set until the callback's UI-thread block clears it.
     */
    public void checkUpdate(boolean silent) {
        setBusy(true);
        //检查更新
        if (!silent) {
            getLoadingDailog().show();
        }
        // The application's checkUpdate is called off the main thread, and its callback posts all
        // view work with runOnUiThread.
        new Thread(() -> {
            getApp().checkUpdate(getContext(), MyApplication.UPDATE_INFO_URL, (success, info) -> {
                runOnUiThread(() -> {
                    setBusy(false);
                    if (!silent) {
                        getLoadingDailog().cancel();
                    }
                    if (success) {//成功
                        // Stored even when the version is not newer, so init compares against it
                        // on later resumes.
                        getApp().setDownloadInfo(info);
                        // Compares against a fixed 467; for example, a server code of 468 counts
                        // as new and 467 does not.
                        if (info.getProdVersionCode() > 467) {//有新版本
                            if (silent) {
                                runOnUiThread(() -> {
                                    tvFoundNewVersion.setText(String.format("发现新版本 %s", info.getProdVersionName()));
                                });
                            } else {
                                // With remind-only enabled, a plain message with the escaped text
                                // and the notice replace the application's update dialog.
                                if (info.getOnlyRemind().isEnable()) {
                                    MessageDialog.show("提示", Html.fromHtml(CheckUpdateInfo.EscapeUpdateMessage(info.getOnlyRemind().getMsg(), info), Html.FROM_HTML_MODE_LEGACY), "确定");
                                    tvFoundNewVersion.setText(String.format("发现新版本 %s", info.getProdVersionName()));
                                    getApp().setDownloadInfo(info);
                                } else {
                                    getApp().showUpdateDialog(info);
                                }
                            }
                        } else {
                            if (!silent) {
                                MessageDialog.show("提示", "已经是最新版本", "确定");
                            }
                        }
                    } else {
                        if (!silent) {
                            MessageDialog.show("提示", "获取更新信息失败", "确定");
                        }
                    }
                });
            });
        }).start();
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onMenuRightButtonClick(View view) {
        // Only the positive button shares, and the share starts 200 ms later, after dismiss has
        // run.
        DialogXUtil.showDialog("将此软件分享给您的微信好友", null, "确定", "取消", (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                new Handler().postDelayed(() -> {
                    shareAppToWx(false);
                }, 200);
            }
            dialog.dismiss();
        });
    }

    /**
     * timeline is passed through to the share helper; any exception while building or sending the
     * card is discarded, so a failed share shows nothing.
     */
    public void shareAppToWx(boolean timeline) {
        try {
            WeChatShareUtils weChatShareUtils = new WeChatShareUtils(this);
            weChatShareUtils.shareURLCard("血压笔记app", "给你推荐一个简单好用记录血压的小软件", "https://share.example/app", R.mipmap.ic_share_wx_thumb, timeline);
        } catch (Exception e) {
        }
    }

    public void onTestButtonCLick(View view) {
        openAppMarket(getContext());
    }

    /**
     * Appends one view per enabled item to pnl_menus in list order and skips disabled items. A
     * click serializes the item's action to JSON and hands it to WebViewActionProcess only when
     * the action's runtime class name contains JSONObject or is exactly BaseAction; other action
     * types do nothing.
     */
    public void addCustomMenu(CustomMenu menu) {
        ViewGroup pnl = findViewById(R.id.pnl_menus);
        for (Menu item : menu.getList()) {
            if (!item.isEnable()) {
                continue;
            }
            CustomMenuView customMenuView = new CustomMenuView(getContext());
            customMenuView.setMenuTitle(item.getTitle());
            customMenuView.setMenuSubTitle(item.getSubTitle());
            customMenuView.setIcon(item.getIcon());
            customMenuView.setOnClickListener(v -> {
                BaseAction action = item.getAction();
                String simpleName = action.getClass().getSimpleName();
                LogPrinter.v(String.format("simpleName=>%s , action is=>%s", simpleName, GsonUtils.toJson(action)));
                if (action.getClass().getSimpleName().contains("JSONObject") || "BaseAction".equals(simpleName)) {
                    String json = GsonUtils.toJson(action);
                    // When the event's dialog reports back, a serializable return value is run as
                    // a second event, and the dialog is dismissed either way.
                    WebViewActionProcess.doEvent(getContext(), json, (dialog, which, actionReturn) -> {
                        if (WebViewActionProcess.isSerializable(actionReturn)) {
                            LogPrinter.v(String.format("点击后的数据=>%s", GsonUtils.toJson(actionReturn)));
                            WebViewActionProcess.doEvent(getContext(), GsonUtils.toJson(actionReturn));
                        }
                        dialog.dismiss();
                    });
                }
            });
            pnl.addView(customMenuView);
        }
    }

    public CustomMenu getCustomMenu() {
        // Lazily creates an empty menu so callers never need a null check.
        if (customMenu == null) {
            customMenu = new CustomMenu();
        }
        return customMenu;
    }

    public void setCustomMenu(CustomMenu customMenu) {
        this.customMenu = customMenu;
    }

    public boolean isCustomMenuAddOk() {
        return customMenuAddOk;
    }

    public void setCustomMenuAddOk(boolean customMenuAddOk) {
        this.customMenuAddOk = customMenuAddOk;
    }

    public void openAppMarket(Context ctx) {
        // Opens this package's store listing through a market URI; NEW_TASK lets a non-activity
        // context start it, and a toast is shown when no app can handle the URI.
        String PackageName = ctx.getPackageName();
        try {
            Uri uri = Uri.parse("market://details?id=" + PackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
