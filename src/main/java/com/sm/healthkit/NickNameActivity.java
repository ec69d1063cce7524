/*
 * Lets the logged-in user view their user number and change their nickname. init fills the number
 * label and the edit box from the app's login user. Confirm hides the keyboard and closes at once
 * when the trimmed text equals the current nickname; otherwise it sends the new name through
 * ApiFactory.updateUserNickname. On success the app saves the user locally and returns RESULT_OK;
 * on failure the profile's old nickname is put back and the screen stays open. The copy key copies
 * the labelled user number with CommonUtils.copyStr.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.api.ApiFactory;
import com.sm.bean.user.UserProfile;
import com.sm.utils.CommonUtils;
import com.sm.view.BaseActivity;

public class NickNameActivity extends BaseActivity {
    @BindView(R.id.ed_nickname)
    EditText edNickName;
    @BindView(R.id.tv_id)
    TextView tvId;
    /**
     * While true, confirm shows a wait message and sends nothing.
     */
    boolean busy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        ButterKnife.bind(this);
        // 界面信息的填充
        init();
    }

    public void init() {
        UserProfile userInfo = getApp().getLoginUser();
        tvId.setText(String.format("用户编号：%s", getApp().getLoginUser().getId()));
        edNickName.setText(userInfo.getNickname());
        edNickName.setHint(Html.fromHtml("<font ><small>起个喜欢的名字吧...</small></font>"));
        // With an existing nickname the edit box's parent is made focusable, even in touch mode;
        // with none, focus goes straight into the edit box.
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            ((View) edNickName.getParent()).setFocusable(true);
            ((View) edNickName.getParent()).setFocusableInTouchMode(true);
        } else {
            edNickName.requestFocus();
        }
    }

    public void onBackClick(View view) {
        finish();
    }

    @OnClick({R.id.btn_confirm, R.id.tv_copy})
    public void onViewsClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            // 更新到后台
            CommonUtils.hidKeyboard(NickNameActivity.this);
            try {
                // Sleeps 100 ms on the calling thread right after asking the keyboard to hide; an
                // interruption is ignored.
                Thread.sleep(100L);
            } catch (Exception ex) {
            }
            // 判断重复提交
            if (isBusy()) {
                Toast.makeText(getContext(), "正在保存，请稍后...", Toast.LENGTH_SHORT).show();
                return;
            }
            UserProfile userInfo = getApp().getLoginUser();
            String nickname = edNickName.getText().toString().trim();
            // An unchanged nickname closes the screen without a request and without setting a
            // result.
            if (nickname.equals(userInfo.getNickname())) {
                finish();
                return;
            }
            // The profile object is updated before the server call returns, and set back if the
            // call fails, so that a retry is sent again.
            String oldNickname = userInfo.getNickname();
            userInfo.setNickname(nickname);
            updateUserNickname(userInfo, nickname, oldNickname);
        } else if (view.getId() == R.id.tv_copy) {
            CommonUtils.copyStr(getContext(), String.format("用户编号：%s", getApp().getLoginUser().getId()));
            Toast.makeText(getContext(), "用户编号复制成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新昵称
     */
    private void updateUserNickname(UserProfile userInfo, String newText, String oldText) {
        ApiFactory.updateUserNickname(this, userInfo.getId(), newText, (success, message, data) -> {
            if (success) {
                // On success the nickname is written to the app's login user and persisted before
                // RESULT_OK is returned.
                getApp().getLoginUser().setNickname(newText);
                getApp().saveUserToLocalStroage();
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // On failure the old nickname is restored on the profile passed in, so the next
                // confirm sees a change and sends it again.
                userInfo.setNickname(oldText);
                CommonUtils.showDialog(getContext(), "昵称设置失败");
            }
        });
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
