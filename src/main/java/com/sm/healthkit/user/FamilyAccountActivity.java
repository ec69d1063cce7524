/*
 * Screen that manages a password-protected share link through which family can view the user's
 * records. On open it hides the main panel, runs an animated loading ticker, and fetches the
 * link's state. Each response replaces the cached UserShareURLVO, redraws the views, and persists
 * the state in local settings. The screen has two modes: 0 is the link view (enable or disable,
 * copy and share), and 1 is the settings view (access password and permission type). Every change
 * is sent through updateUserShareURL as a DTO carrying one field, and the busy flag blocks new
 * changes while one is pending.
 */
package com.sm.healthkit.user;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.common.utils.StringUtils;
import com.sm.api.ApiFactory;
import com.sm.bean.SpanInfo;
import com.sm.bean.user.UserProfile;
import com.sm.dto.UserShareURLDTO;
import com.sm.healthkit.R;
import com.sm.logger.LogPrinter;
import com.sm.utils.CommonUtils;
import com.sm.utils.DialogXUtil;
import com.sm.utils.GsonUtils;
import com.sm.utils.StringUtil;
import com.sm.utils.SystemUtils;
import com.sm.utils.WeChatShareUtils;
import com.sm.view.BaseActivity;
import com.sm.view.MyCheckBox;
import com.sm.view.TickerTextView;
import com.sm.view.TitleBarView;
import com.sm.vo.UserShareURLVO;

public class FamilyAccountActivity extends BaseActivity {
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.btn_copy)
    TextView btnCopy;
    /**
     * Unlike the annotated fields, the title bar and both checkboxes are looked up by hand in
     * onCreate.
     */
    TitleBarView titleBarView;
    /**
     * These are permission choices: index 0 stands for type 1 and index 1 for type 2.
     */
    MyCheckBox[] myCheckBoxes = new MyCheckBox[2];
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.tv_tip)
    TickerTextView tvTip;
    @BindView(R.id.tv_tixing)
    TextView tvWarmTips;
    @BindView(R.id.pnl_main)
    View pnlMain;
    boolean busy;
    /**
     * Read only through getUserShareURLVO, which creates an empty instance when none is set, so
     * views can be drawn before a response arrives.
     */
    private UserShareURLVO userShareURLVO;
    /**
     * 0 means the link view and 1 means the settings view. updateViews resets it to 0, and
     * onBackClick reads it.
     */
    int currentViewMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_account);
        ButterKnife.bind(this);
        titleBarView = findViewById(R.id.tb_view);
        myCheckBoxes[0] = findViewById(R.id.chk_qx_1);
        myCheckBoxes[1] = findViewById(R.id.chk_qx_2);
        init();
    }

    public void init() {
        pnlMain.setVisibility(View.GONE);
        tvTip.setText(String.format("正在加载数据..."));
        tvTip.setVisibility(View.VISIBLE);
        // The ticker fires every 500 ms. Each tick repaints the three trailing dots of the
        // 9-character loading text: first all of them light (indices 6 to 9), then the first index
        // % 4 of them dark. For example, tick 5 gives 5 % 4 = 1, so range 6 to 7 darkens one dot,
        // and tick 4 darkens none.
        tvTip.start(500, new TickerTextView.ITickerEvent() {
            @Override
            public void onTicker(int index) {
                // The span is built and applied inside runOnUiThread, so the view is touched only
                // on the main thread.
                runOnUiThread(() -> {
                    final String property = "正在加载数据...";
                    SpannableString info = StringUtil.generateSpannableText(property,
                            new SpanInfo(new ForegroundColorSpan(Color.parseColor("#e6e6e6")), 6, property.length(), 0),
                            new SpanInfo(new ForegroundColorSpan(Color.parseColor("#666666")), 6, (index % 4) + 6, 0)
                    );
                    tvTip.setText(info);
                });
            }

            @Override
            public void onSkipViewClicked() {
            }
        });

        titleBarView.getRightImageButton().getTextView().setText("");
        // Empty button text doubles as a disabled flag: updateViews sets text only when the link
        // is enabled, and a click on the empty button is ignored.
        titleBarView.getRightImageButton().setOnClickListener(v -> {
            if (StringUtils.isNullOrEmpty(titleBarView.getRightImageButton().getTextView().getText().toString())) {
                return;
            }
            changeToUpdatePasswordMode();
        });
        for (int i = 0; i < myCheckBoxes.length; i++) {
            // The tag stores the box's index, so the shared touch listener knows which permission
            // was touched.
            myCheckBoxes[i].findViewById(R.id.checkbox).setTag(i);
            myCheckBoxes[i].findViewById(R.id.checkbox).setOnTouchListener(onTouchListener);
        }
        getUserShareURL();
    }

    View.OnTouchListener onTouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While a request is pending, the touch is consumed (returns true), so the checkbox
            // cannot toggle.
            if(isBusy()){
                DialogXUtil.showTip("正在设置，请稍后...");
                return true;
            }
            if (event.getAction() ==  MotionEvent.ACTION_UP) {
                CheckBox cb=(CheckBox) v;
                int tag=(int)cb.getTag();
                // Touching the box that is already checked is consumed, so it cannot be unchecked,
                // and the pair behaves like radio buttons.
                if(cb.isChecked()){
                    return true;
                }
                // For an unchecked box, the other box is cleared and the matching type is sent,
                // for example index 0 sends type 1. Returning false lets the checkbox's own
                // handling check it.
                int type=tag == 0 ? 1 : 2;
                myCheckBoxes[tag == 0 ? 1 : 0].setChecked(false);
                updateShareURLType(type);
                return false;
            }
            return false;
        }
    };

    @OnClick({R.id.btn_confirm, R.id.btn_copy, R.id.btn_update_password})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            // State 1 means enabled, and the request asks for the opposite: from state 1 it sends
            // 2, and from any other state it sends 1.
            updateShareURLState(getUserShareURLVO().getState() != 1);
        } else if (id == R.id.btn_copy) {
            String info = String.format("【血压笔记】这是我最近的血压记录情况\n%s\n密码：%s", getUserShareURLVO().getUrl(), getUserShareURLVO().getPassword());
            CommonUtils.copyStr(getContext(), info);
            // Passing null hides the WeChat button on HarmonyOS. The share waits 500 ms after the
            // dialog closes.
            DialogXUtil.showDialog("温馨提示", "复制成功，将链接分享给您的家人或朋友后他们可以查看到您的血压记录", "确定", isHarmonyOS() ?null:"分享到微信", (dialog, which) -> {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    new Handler().postDelayed(() -> {
                        shareUserShareURLVOToWx(getApp().getLoginUser(), getUserShareURLVO());
                    }, 500);
                }
            });
        } else if (id == R.id.btn_update_password) {
            // Checks run in order (empty, same as current, under 6 characters, not alphanumeric),
            // and the first failure shows its dialog and stops. For example, "abc" passes the
            // first two checks and fails on length.
            String password = edPassword.getText().toString().trim();
            if (StringUtils.isNullOrEmpty(password)) {
                DialogXUtil.showDialog("密码不能为空");
                return;
            }
            if (password.equals(getUserShareURLVO().getPassword())){
                DialogXUtil.showDialog("不能与原密码相同");
                return;
            }
            if (password.length() < 6) {
                DialogXUtil.showDialog("密码至少6位");
                return;
            }
            if (!isAlphaNumeric(password)) {
                DialogXUtil.showDialog("密码只能是数字或字母");
                return;
            }
            // The keyboard is hidden before the request, so the later result dialog is not
            // covered.
            hideKeyboard(this);
            updateShareURLPassword(password);
        }
    }

    // 判断字符串是否为英文和数字的组合
    public boolean isAlphaNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        // The pattern is anchored and allows only ASCII letters and digits: "abc123" matches,
        // while "abc_12" and any non-Latin letter fail.
        return str.matches("^[a-zA-Z0-9]+$");
    }

    public void shareUserShareURLVOToWx(UserProfile userProfile, UserShareURLVO userShareURLVO) {
        WeChatShareUtils weChatShareUtils = new WeChatShareUtils(this);
        // The card link is the share URL with the password appended as a p parameter, while only
        // the bare URL is logged.
        String url = String.format("%s&p=%s", userShareURLVO.getUrl(), userShareURLVO.getPassword());
        LogPrinter.v(String.format("url=>%s", userShareURLVO.getUrl()));
        try {
            String nickName = userProfile.getNickname();
            String title = "血压笔记";
            // The card title is the user's nickname when one is set, and the default title
            // otherwise.
            if (!TextUtils.isEmpty(nickName)) {
                title = String.format("%s", nickName);
            }
            String desc = String.format("这是我最近的血压情况,密码：%s", userShareURLVO.getPassword());

            weChatShareUtils.shareURLCard(title, desc, url, R.mipmap.ic_share_wx_thumb, false);
        } catch (Exception ex) {
            String info = String.format("【血压笔记】这是我最近的血压记录情况\n%s\n密码：%s", getUserShareURLVO().getUrl(), getUserShareURLVO().getPassword());
            shareToWx(info);
        }
    }

    public void shareToWx(String info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The intent targets the WeChat share component directly. If nothing resolves it, the user
        // is asked to paste the copied text by hand instead.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, info);
        intent.setPackage("com.tencent.mm");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "分享到"));
        } else {
            DialogXUtil.showDialog("请手动将信息粘贴到微信中", true);
        }
    }

    public void onBackClick(View view) {
        // In settings mode, back returns to the link view through updateViews, which resets the
        // mode to 0, rather than closing the screen.
        if (currentViewMode == 0) {
            finish();
        } else {
            updateViews(getUserShareURLVO());
        }
    }

    public void getUserShareURL() {
        setBusy(true);
        ApiFactory.getShareURL(this, (success, data, message) -> {
            setBusy(false);
            if (success) {
                // A success with null data keeps the current cached object, so the views are drawn
                // from it, or from an empty one on first load.
                if (data != null) {
                    setUserShareURLVO((UserShareURLVO) data);
                }
                LogPrinter.v(String.format("info=>%s", GsonUtils.toJson(data)));
                updateViews(getUserShareURLVO());
                // The state is copied into local settings and saved, so other code can read it
                // without another request.
                getApp().getLocalSetting().setShareURLState(getUserShareURLVO().getState());
                getApp().saveLocalSettingToLocalStroage();
                // The main panel appears and the ticker hides only after a successful load. On
                // failure the callback does nothing.
                edPassword.setText(getUserShareURLVO().getPassword());
                pnlMain.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.GONE, true);
            }
        });
    }

    /**
     * This and the two methods below share one pattern: when not busy, build a DTO with a single
     * field set and send it; otherwise show a wait tip.
     */
    public void updateShareURLState(boolean state) {
        if (!isBusy()) {
            UserShareURLDTO dto = new UserShareURLDTO();
            // The boolean maps to the server's codes: true becomes 1 (enabled) and false becomes
            // 2.
            dto.setState(state ? 1 : 2);
            updateUserShareURL(dto);
        } else {
            DialogXUtil.showTip("正在设置，请稍后...");
        }

    }

    public void updateShareURLPassword(String password) {
        if (!isBusy()) {
            UserShareURLDTO dto = new UserShareURLDTO();
            dto.setPassword(password);
            updateUserShareURL(dto);
        } else {
            DialogXUtil.showTip("正在设置，请稍后...");
        }

    }

    public void updateShareURLType(int type) {
        if (!isBusy()) {
            UserShareURLDTO dto = new UserShareURLDTO();
            dto.setType(type);
            updateUserShareURL(dto);
        } else {
            DialogXUtil.showTip("正在设置，请稍后...");
        }

    }

    public void updateUserShareURL(UserShareURLDTO dto) {
        setBusy(true);
        // The password is read before the request so the callback can tell which change succeeded.
        String pwd = dto.getPassword();
        ApiFactory.updateShareURL(this, dto, (success, data, message) -> {
            setBusy(false);
            if (success) {
                if (data != null) {
                    setUserShareURLVO((UserShareURLVO) data);
                }
                LogPrinter.v(String.format("info=>%s", GsonUtils.toJson(data)));
                updateViews(getUserShareURLVO());
                getApp().getLocalSetting().setShareURLState(getUserShareURLVO().getState());
                getApp().saveLocalSettingToLocalStroage();
                edPassword.setText(getUserShareURLVO().getPassword());
                // The message is chosen by what the DTO carried: a password change shows one
                // dialog, a nonzero type shows another, and a state toggle shows none. Each dialog
                // is posted 200 ms later.
                if (!TextUtils.isEmpty(pwd)) {
                    new Handler().postDelayed(() -> {
                        DialogXUtil.showDialog("密码修改成功");
                    }, 200);
                } else if (dto.getType() != 0) {
                    new Handler().postDelayed(() -> {
                        DialogXUtil.showDialog("权限设置成功");
                    }, 200);
                }
            }
        });
    }

    /**
     * Both branches show the URL panel and hide the password panel. In the enabled state (1) the
     * button reads as close, copy is shown and the settings button gets text. Otherwise the button
     * reads as enable, copy is hidden and the settings text is cleared, which disables that
     * button.
     */
    public void updateViews(UserShareURLVO shareURLVO) {
        currentViewMode = 0;
        titleBarView.setMidText("亲友守护");
        if (shareURLVO.getState() == 1) {
            btnConfirm.setText("关闭");
            btnCopy.setVisibility(View.VISIBLE);
            tvWarmTips.setText("提醒：点击右上角可以修改亲友访问密码和权限");
            titleBarView.getRightImageButton().getTextView().setText("设置");
            findViewById(R.id.pnl_password).setVisibility(View.GONE);
            findViewById(R.id.pnl_url).setVisibility(View.VISIBLE);

        } else {
            btnConfirm.setText("启用");
            btnCopy.setVisibility(View.GONE);
            tvWarmTips.setText("提醒：该功能用于家人和医生远程了解您血压记录情况。启用后将生成一个带密码的访问链接，可以查看您的血压记录");
            titleBarView.getRightImageButton().getTextView().setText("");
            findViewById(R.id.pnl_password).setVisibility(View.GONE);
            findViewById(R.id.pnl_url).setVisibility(View.VISIBLE);
        }
    }

    public void changeToUpdatePasswordMode() {
        currentViewMode = 1;
        findViewById(R.id.pnl_password).setVisibility(View.VISIBLE);
        findViewById(R.id.pnl_url).setVisibility(View.GONE);
        // Clearing the right button's text disables it while the settings view is open.
        titleBarView.getRightImageButton().getTextView().setText("");
        titleBarView.setMidText("亲友权限设置");
        // Type 1 checks box 0, and any other type, including an unset one, checks box 1.
        int type = getUserShareURLVO().getType();
        myCheckBoxes[type == 1 ? 0 : 1].setChecked(true);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Lazy creation means this never returns null, even before the first response.
     */
    public UserShareURLVO getUserShareURLVO() {
        if (userShareURLVO == null) {
            this.userShareURLVO = new UserShareURLVO();
        }
        return userShareURLVO;
    }

    public void setUserShareURLVO(UserShareURLVO userShareURLVO) {
        this.userShareURLVO = userShareURLVO;
    }

    /**
     * When nothing has focus, the decor view's window token is used. Focus is cleared after
     * hiding, so the field does not keep a caret.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = activity.getWindow().getDecorView();
        }
        if (currentFocus == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        currentFocus.clearFocus();
    }

    public boolean isHarmonyOS(){
        return SystemUtils.isHarmonyOS(getContext());
    }
}
