/*
 * Shows the logged-in user's profile and local preferences as labelled rows and lets each row be
 * edited. init fills every label from the app's login user and local settings. Rows that need
 * input open another screen under a request code, and onActivityResult refreshes labels or saves
 * the birth date through the API when that screen returns. Toggle rows flip a local setting,
 * persist it and redraw through updateViewsByLocalSettings. Logout and benchmark changes report
 * back to the calling screen through a result intent whose "what" extra is 1 or 2.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.api.ApiFactory;
import com.sm.bean.BPRef;
import com.sm.bean.Device;
import com.sm.bean.LocalSetting;
import com.sm.bean.user.UserProfile;
import com.sm.healthkit.user.BindUserNameActivity;
import com.sm.healthkit.user.FamilyAccountActivity;
import com.sm.logger.LogPrinter;
import com.sm.utils.CommonUtils;
import com.sm.utils.DateUtils;
import com.sm.utils.DialogXUtil;
import com.sm.view.BaseActivity;

public class UserProfActivity extends BaseActivity {

    @BindView(R.id.tv_birth)
    TextView tvBirth;

    @BindView(R.id.tv_device)
    TextView tvDevice;

    @BindView(R.id.tv_benchmark)
    TextView tvBenchmark;

    @BindView(R.id.tv_nickname)
    TextView tvNickName;

    @BindView(R.id.tv_bind_username)
    TextView tvUserName;

    @BindView(R.id.pnl_user_ai)
    View pnlUserAi;

    @BindView(R.id.pnl_bind_username)
    View pnlBindUserName;

    @BindView(R.id.tv_user_bggs_state)
    TextView tvUserDefaultExportFileFormat;

    @BindView(R.id.tv_user_lrms_state)
    TextView tvUserDefaultInputMode;

    @BindView(R.id.tv_user_qysh_state)
    TextView tvUserShareURLState;

    @BindView(R.id.tv_user_fast_rolling_state)
    TextView tvUserFastRollingTip;

    @BindView(R.id.tv_user_ai_state)
    TextView tvUserAiState;

    /**
     * Request codes passed with each child screen and matched in onActivityResult, so each must
     * differ from the others.
     */
    final int RCODE_UPDATE_DEVICE = 1;
    final int RCODE_BENCHMARK = 2;
    final int RCODE_UPDATE_NICKNAME = 3;
    final int RCODE_ADVANCED_SETTING = 4;
    final int RCODE_BIRTH = 7;
    final int RCODE_BIND_USER_NAME = 8;
    final int RCODE_USER_SHARE_URL = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_prof);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results returned with RESULT_OK are acted on in this block.
        if (resultCode == RESULT_OK) {
            if (requestCode == RCODE_UPDATE_DEVICE) {
                init();
                // The success dialog is posted 200 ms later instead of being shown at once.
                new Handler().postDelayed(() -> CommonUtils.showDialog(getContext(), "设置成功"), 200);
            } else if (requestCode == RCODE_BENCHMARK) {
                init();
                new Handler().postDelayed(() -> {
                    // The result is set inside the delayed runnable, with what=2, so the caller
                    // learns that the benchmark changed when this screen closes.
                    setResult(Activity.RESULT_OK, CommonUtils.nIntent("what", 2));
                    CommonUtils.showDialog(getContext(), "设置成功");
                }, 200);
            } else if (requestCode == RCODE_BIRTH) {
                // The datetime extra defaults to 0 when absent and is formatted as "yyyy-MM-dd
                // HH:mm:ss" before being sent.
                long dateTime = data.getLongExtra("datetime", 0);
                String birth = DateUtils.getDateString(dateTime, "yyyy-MM-dd HH:mm:ss");
                // The local user is only changed after the server accepts the new birth date,
                // inside updateUserBirth.
                updateUserBirth(getApp().getLoginUser(), birth);
            } else if (requestCode == RCODE_UPDATE_NICKNAME) {
                init();
                new Handler().postDelayed(() -> CommonUtils.showDialog(getContext(), "昵称设置成功"), 200);
            } else if (requestCode == RCODE_ADVANCED_SETTING) {
                // Nothing on this screen is redrawn; the main screen is only flagged to reload its
                // data.
                getApp().setMainActivityNeedRefreshData(true);
            } else if (requestCode == RCODE_BIND_USER_NAME) {
                // Only the username label is refreshed here, not the whole screen through init.
                tvUserName.setText(getApp().getLoginUser().getUserName());
                LogPrinter.v("用户名，绑定成功！这时候隐藏绑定，改为显示更改密码,userName=>" + getApp().getLoginUser().getUserName());
            }
        }
        // Runs for any result code, so the share label is re-read from local settings even when
        // the family screen returns without RESULT_OK.
        if (requestCode == RCODE_USER_SHARE_URL) {
            updateUserShareURLState();
        }


    }

    /**
     * Rebuilds every label from the current login user and is called from onCreate and after
     * several child screens return. Empty values show "点击设置"; a stored birth is shown as an age in
     * years.
     */
    public void init() {
        tvBirth.setText(TextUtils.isEmpty(getApp().getLoginUser().getBirth()) ? "点击设置" : String.format("%d岁", CommonUtils.getAge(DateUtils.getDate(getApp().getLoginUser().getBirth()))));
        Device device = getApp().getLoginUser().getSettings().getDevice();
        // The null check comes first, so a missing device short-circuits before its brand or model
        // is read; the placeholder also shows when brand and model are both empty.
        tvDevice.setText(getApp().getLoginUser().getSettings().getDevice() == null || (TextUtils.isEmpty(device.getBrand()) && TextUtils.isEmpty(device.getModel())) ? "点击设置" : String.format("%s %s", device.getBrand(), device.getModel()));
        BPRef bpref = getApp().getLoginUser().getSettings().getBpref();
        int high = bpref.getMax().getHigh();
        int low = bpref.getMax().getLow();
        int heart = bpref.getMax().getHearts();
        // The placeholder appears only when high, low and heart are all 0; for example, 120, 80
        // and 0 shows "120 80 0".
        tvBenchmark.setText(high == 0 && low == 0 && heart == 0 ? "点击设置" : String.format("%d %d %d", high, low, heart));
        String nickName = getApp().getLoginUser().getNickname();
        tvNickName.setText(TextUtils.isEmpty(nickName) ? "点击设置" : nickName);
        String userName = getApp().getLoginUser().getUserName();
        tvUserName.setText(!TextUtils.isEmpty(userName) ? userName : "点击设置");
        updateUserShareURLState();
        // The AI row is visible only when the account's app flag enables AI, but its label is
        // still set from local settings below.
        pnlUserAi.setVisibility(getApp().getLoginUser().getApp().isAiEnable() ? View.VISIBLE : View.GONE);
        updateViewsByLocalSettings(getApp().getLocalSetting());
    }

    /**
     * Maps each local setting to its label; an export file type of 0 shows PDF and any other value
     * shows Markdown.
     */
    public void updateViewsByLocalSettings(LocalSetting localSetting) {
        tvUserDefaultInputMode.setText(localSetting.getDefaultInputMode() == LocalSetting.INPUT_MODE_NORMAL ? "手动输入" : "扫描识别");
        tvUserDefaultExportFileFormat.setText(localSetting.getExportSettings().getFileType() == 0 ? "PDF格式" : "Markdown格式");
        tvUserFastRollingTip.setText(localSetting.isFastRollingTip() ? "已启用" : "已关闭");
        tvUserAiState.setText(!localSetting.isAiAssistantEnable() ? "已关闭" : "已启用");
    }

    /**
     * One handler serves every row and dispatches by view id; logout and birth return early and
     * the rest go through the else-if chain.
     */
    @OnClick({R.id.pnl_benchmark, R.id.pnl_user_state, R.id.pnl_nickname, R.id.pnl_device, R.id.pnl_gjsz, R.id.pnl_birth, R.id.pnl_bind_username, R.id.pnl_user_lrms, R.id.pnl_user_bggs, R.id.pnl_user_fast_rolling, R.id.pnl_user_ai,
                     R.id.pnl_user_qysh})
    public void onClick(View view) {
        if (view.getId() == R.id.pnl_user_state) {
            // The dialog is dismissed on either button, but only confirming sets what=1 and closes
            // the screen.
            DialogXUtil.showDialog("确定要注销登录吗", null, "确定", "取消", (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    setResult(Activity.RESULT_OK, CommonUtils.nIntent("what", 1));
                    finish();
                }
                dialog.dismiss();
            });
            return;
        }
        if (view.getId() == R.id.pnl_birth) {
            // The picker starts at the current time when no birth is stored, otherwise at the
            // stored birth date.
            long user_current_birth = System.currentTimeMillis();
            if (!TextUtils.isEmpty(getApp().getLoginUser().getBirth())) {
                user_current_birth = DateUtils.getTimestamp(getApp().getLoginUser().getBirth());
            }
            CommonUtils.startActivityForResult(getContext(), DateTimePickerActivity.class, CommonUtils.nBundle(new String[]{"title", "displayType", "defaultDateTime"}, new Object[]{"选择出生日期", new int[]{0, 1, 2}, user_current_birth}), RCODE_BIRTH);
            return;
        }
        if (view.getId() == R.id.pnl_benchmark) {
            // The dialog has only a "继续" button, and any click opens the benchmark screen after a
            // 200 ms delay.
            DialogXUtil.showDialog("设置您认为理想的血压范围", null, "继续", null, (dialog, which) -> {
                new Handler().postDelayed(() -> CommonUtils.startActivityForResult(getContext(), BenchmarkActivity.class, null, RCODE_BENCHMARK), 200);
                dialog.dismiss();
            });
        } else if (view.getId() == R.id.pnl_device) {
            CommonUtils.startActivityForResult(getContext(), DeviceActivity.class, null, RCODE_UPDATE_DEVICE);
        } else if (view.getId() == R.id.pnl_nickname) {
            CommonUtils.startActivityForResult(getContext(), NickNameActivity.class, null, RCODE_UPDATE_NICKNAME);
        } else if (view.getId() == R.id.pnl_gjsz) {
            CommonUtils.startActivityForResult(getContext(), AdvancedSettingActivity.class, null, RCODE_ADVANCED_SETTING);
        } else if (view.getId() == R.id.pnl_bind_username) {
            // The bind screen opens only while the username is empty; once it is set, a dialog
            // says the account already exists.
            if (TextUtils.isEmpty(getApp().getLoginUser().getUserName())) {
                CommonUtils.startActivityForResult(getContext(), BindUserNameActivity.class, null, RCODE_BIND_USER_NAME);
            } else {
                DialogXUtil.showDialog("已经设置过账号",true);
            }
        } else if (view.getId() == R.id.pnl_user_qysh){
            CommonUtils.startActivityForResult(getContext(), FamilyAccountActivity.class, null, RCODE_USER_SHARE_URL);
        } else if (view.getId() == R.id.pnl_user_lrms) {
            // Toggles between the two modes: NORMAL becomes CAMERA_CAPTURE, and any other value
            // becomes NORMAL. The setting is saved before the labels are redrawn.
            int new_default_input_mode = getApp().getLocalSetting().getDefaultInputMode() == LocalSetting.INPUT_MODE_NORMAL ? LocalSetting.INPUT_MODE_CAMERA_CAPTURE : LocalSetting.INPUT_MODE_NORMAL;
            getApp().getLocalSetting().setDefaultInputMode(new_default_input_mode);
            getApp().saveLocalSettingToLocalStroage();
            updateViewsByLocalSettings(getApp().getLocalSetting());
        } else if (view.getId() == R.id.pnl_user_bggs) {
            // Flips the export type: 0 becomes 1, and any other value becomes 0.
            int fileType = getApp().getLocalSetting().getExportSettings().getFileType() == 0 ? 1 : 0;
            getApp().getLocalSetting().getExportSettings().setFileType(fileType);
            getApp().saveLocalSettingToLocalStroage();
            updateViewsByLocalSettings(getApp().getLocalSetting());
        } else if (view.getId() == R.id.pnl_user_fast_rolling) {
            // Each boolean toggle is flipped in memory, saved to local storage and then redrawn.
            getApp().getLocalSetting().setFastRollingTip(!getApp().getLocalSetting().isFastRollingTip());
            getApp().saveLocalSettingToLocalStroage();
            updateViewsByLocalSettings(getApp().getLocalSetting());
        } else if (view.getId() == R.id.pnl_user_ai) {
            getApp().getLocalSetting().setAiAssistantEnable(!getApp().getLocalSetting().isAiAssistantEnable());
            getApp().saveLocalSettingToLocalStroage();
            updateViewsByLocalSettings(getApp().getLocalSetting());
        }
    }

    /**
     * Closes the screen; any result set earlier, such as what=2 after a benchmark change, is what
     * the caller receives.
     */
    public void onBackClick(View view) {
        finish();
    }


    private void updateUserBirth(UserProfile user, String birth) {
        // On success, the login user is updated and saved locally and the labels are rebuilt, so
        // the age shown reflects the new date. On failure, only an error dialog appears and the
        // local birth is unchanged.
        ApiFactory.updateUserBirth(this, user.getId(), birth, (isOk, data, errMsg) -> {
            if (isOk) {
                getApp().getLoginUser().setBirth(birth);
                getApp().saveUserToLocalStroage();
                init();
                CommonUtils.showDialog(getContext(), "出生日期设置成功");
            } else {
                CommonUtils.showDialog(getContext(), "出生日期设置失败");
            }
        });
    }

    private void updateUserShareURLState(){
        // A share state of 0 shows an empty label, 1 shows "已启用" and any other value shows "已关闭".
        tvUserShareURLState.setText(getApp().getLocalSetting().getShareURLState()==0?"":getApp().getLocalSetting().getShareURLState()==1?"已启用":"已关闭");
    }

}
