/*
 * Screen where the logged-in user attaches a user name and password to the account. onCreate
 * inflates the layout, binds the views through ButterKnife and sets the field hints. The click
 * handler either toggles password masking or checks the input and sends a bind request. On success
 * it updates the stored login user, persists it, and shows a dialog whose positive button returns
 * RESULT_OK to the caller.
 */
package com.sm.healthkit.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.api.ApiFactory;
import com.sm.healthkit.R;
import com.sm.utils.DialogXUtil;
import com.sm.view.BaseActivity;

public class BindUserNameActivity extends BaseActivity {
    @BindView(R.id.ed_username)
    EditText edUserName;
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.iv_password_visiable)
    ImageView ivPasswordVisiable;
    /**
     * True while a bind request is in flight: set before the request starts and cleared first
     * thing in its callback.
     */
    boolean busy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bind_user_name);
        // Binding must follow setContentView so the views exist, and init() needs the bound
        // fields, so it runs last.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        edUserName.setHint(Html.fromHtml("<font >请输入用户名</font>"));
        edPassword.setHint(Html.fromHtml("<font >请输入密码</font>"));
    }

    @OnClick({R.id.iv_password_visiable, R.id.btn_confirm})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_password_visiable) {
            // The icon's tag holds the visible state. It is null before the first click, so the
            // first click shows the password and later clicks flip it.
            if (view.getTag() == null) {
                view.setTag(true);
            } else {
                view.setTag(!((Boolean) view.getTag()));
            }
            // The caret position is saved before setInputType and restored after it, so the cursor
            // keeps its place. It is restored only when there is text.
            int start = edPassword.getSelectionStart();
            if ((boolean) view.getTag()) {
                // TYPE_CLASS_TEXT alone shows plain characters, and adding
                // TYPE_TEXT_VARIATION_PASSWORD masks them again.
                edPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                ivPasswordVisiable.setImageResource(R.mipmap.ic_eye_2);
            } else {
                edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivPasswordVisiable.setImageResource(R.mipmap.ic_eye_1);
            }
            if (edPassword.getText().length() > 0) {
                edPassword.setSelection(start);
            }
        } else if (id == R.id.btn_confirm) {
            // Both values are trimmed first, so input of only spaces counts as empty and shows the
            // error dialog instead of sending a request.
            String username = edUserName.getText().toString().trim();
            String pwd = edPassword.getText().toString().trim();
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                bindUserName(username, pwd);
            } else {
                DialogXUtil.showDialog("请正确输入用户名和密码信息");
            }
        }
    }

    public void onBackClick(View view) {
        finish();
    }

    public void bindUserName(String userName, String password) {
        setBusy(true);
        ApiFactory.bindUserName(this, password, userName, (success, data, message) -> {
            // Busy is cleared for both success and failure before either branch runs.
            setBusy(false);
            if (success) {
                // The in-memory user is updated and then saved, so the new user name survives a
                // restart.
                getApp().getLoginUser().setUserName(userName);
                getApp().saveUserToLocalStroage();
                DialogXUtil.showDialog("账号绑定成功!", null, "确定", null, (dialog, which) -> {
                    // Only the positive button sets RESULT_OK and closes the screen; every button
                    // dismisses the dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    dialog.dismiss();
                });
            } else {
                // Any failure shows the same toast asking for a different user name, whatever
                // message the server returned.
                Toast.makeText(getContext(), String.format("请换一个用户名试试"), Toast.LENGTH_SHORT).show();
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
