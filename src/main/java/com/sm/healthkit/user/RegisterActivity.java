/*
 * Runs the sign-up screen: it checks the typed username and password, registers the account
 * through BmobUtils, then logs in at once, saves a welcome note and shows a success dialog whose
 * button can close the screen with RESULT_OK. The busy flag is set before the register call and
 * cleared only inside the callbacks, so taps while a request is pending just show a toast. The
 * same click handler also toggles password visibility, and two links open the user agreement and
 * privacy pages in BrowserActivity.
 */
package com.sm.healthkit.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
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

import cn.bmob.v3.exception.BmobException;

import com.sm.bean.Note;
import com.sm.bean.User;
import com.sm.healthkit.BrowserActivity;
import com.sm.healthkit.R;
import com.sm.utils.BmobUtils;
import com.sm.utils.CommonUtils;
import com.sm.view.BaseActivity;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.ed_username)
    EditText edUserName;
    @BindView(R.id.ed_password)
    EditText edPassword;

    @BindView(R.id.iv_password_visiable)
    ImageView ivPasswordVisiable;


    /**
     * True from the register call until its callback, or on success the follow-up login callback,
     * has run; it blocks duplicate submissions.
     */
    boolean busy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_register);
        ButterKnife.bind(this);
        init();
    }

    public void init() {

        edUserName.setHint(Html.fromHtml("<font ><small>" + "请输入用户名" + "</small></font>"));

        edPassword.setHint(Html.fromHtml("<font ><small>" + "请输入密码" + "</small></font>"));

        // A username passed in by the caller fills the field and moves focus to the password; an
        // empty extra is ignored.
        if (getIntent().hasExtra("username")) {
            String defaultUserName = getIntent().getStringExtra("username");
            if (!TextUtils.isEmpty(defaultUserName)) {
                edUserName.setText(defaultUserName);
                edPassword.requestFocus();
            }
        }

    }

    @OnClick({R.id.btn_confirm, R.id.iv_password_visiable})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            CommonUtils.hidKeyboard(this);
            // Sleeps 100 ms on the calling thread after hiding the keyboard; an interruption is
            // swallowed.
            try {
                Thread.sleep(100);

            } catch (Exception e) {
            }
            String userName = edUserName.getText().toString();
            String password = edPassword.getText().toString();

            // Checks run in order and stop at the first failure: username length, reserved prefix,
            // then password length; for example "" gets the empty message and "abc" the too-short
            // message.
            if (userName.length() < 6) {
                if (TextUtils.isEmpty(userName)) {
                    CommonUtils.showDialog(getContext(), "用户名不能为空");
                } else {
                    CommonUtils.showDialog(getContext(), "用户名不能低于6位");
                }


                return;

            }

            // The prefix test ignores case, so "Admin01" or "TESTuser" is refused while "myadmin"
            // passes.
            if (userName.toLowerCase().startsWith("admin") || userName.toLowerCase().startsWith("test")) {
                CommonUtils.showDialog(getContext(), "你不能使用该用户名");
                return;
            }

            if (password.length() < 6) {
                if (TextUtils.isEmpty(password)) {
                    CommonUtils.showDialog(getContext(), "密码不能为空");
                } else {
                    CommonUtils.showDialog(getContext(), "密码不能低于6位");
                }
                return;

            }

            if (isBusy()) {
                Toast.makeText(getContext(), "正在注册，请稍后...",
                        Toast.LENGTH_SHORT).show();
            } else {
                setBusy(true);
                User user = new User(userName, password);
                BmobUtils.register(user, (success, person, e) -> {
                    if (success) {
                        // After registration succeeds, the same User object logs in; the welcome
                        // note and the dialog follow whatever the login result, but only a
                        // successful login closes the screen.
                        BmobUtils.login(user, (loginSuccess, loginUser, loginError) -> {
                            BmobUtils.save(new Note(getApp().getLoginUser(), String.format("欢迎您使用血压笔记APP！您的账号：%s 请妥善保管。", userName)), null);
                            CommonUtils.showDialog(getContext(), "注册成功", null, true, "确定", null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On a successful login the screen closes with RESULT_OK after
                                    // a 500 ms delay; otherwise the dialog just dismisses and the
                                    // user stays here.
                                    if (loginSuccess) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }, 500);

                                    }
                                    dialog.dismiss();

                                }
                            });
                            // Busy is released here on the success path, once login has answered.
                            setBusy(false);

                        });


                    } else {
                        setBusy(false);
                        String msg = "注册失败";
                        // A BmobException with code 202 is reported as an existing user; any other
                        // code, or a null error, shows the generic failure text.
                        if (e != null) {
                            BmobException bmobException = ((BmobException) e);
                            if (bmobException.getErrorCode() == 202) {
                                msg = "用户已存在";
                            }
                        }
                        CommonUtils.showDialog(getContext(), msg, "", true, "确定", null, null);

                    }
                });

            }

        } else if (view.getId() == R.id.iv_password_visiable) {

            // The view's tag holds the show-password state: the first tap finds it null and sets
            // true, and later taps invert it.
            if (view.getTag() == null) {
                view.setTag(true);
            } else {
                view.setTag(!((boolean) view.getTag()));
            }

            // The cursor position is saved before the input type changes and is restored
            // afterwards, but only when there is text to place it in.
            int currentIndex = edPassword.getSelectionStart();

            boolean isShowPassword = (boolean) view.getTag();
            if (isShowPassword) {
                edPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                ivPasswordVisiable.setImageResource(R.mipmap.ic_eye_2);
            } else {
                edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                ivPasswordVisiable.setImageResource(R.mipmap.ic_eye_1);
            }
            if (edPassword.getText().length() > 0) {
                edPassword.setSelection(currentIndex);
            }

        }
    }

    /**
     * Finishes without setting a result, so the caller gets the default cancelled result.
     */
    public void onBackClick(View view) {
        finish();
    }

    /**
     * Each link opens BrowserActivity with a bundle whose "url" and "title" keys carry the page
     * address and its heading.
     */
    @OnClick({R.id.tv_yx, R.id.tv_ys})
    public void onTiaoKuanClick(View view) {


        if (view.getId() == R.id.tv_yx) {
            CommonUtils.startActivity(getContext(), BrowserActivity.class, CommonUtils.nBundle(new String[]{"url", "title"}, new String[]{"http://203.0.113.10/health/privacy/service/service.htm", "用户协议"}));


        } else if (view.getId() == R.id.tv_ys) {
            CommonUtils.startActivity(getContext(), BrowserActivity.class, CommonUtils.nBundle(new String[]{"url", "title"}, new String[]{"http://203.0.113.10/health/privacy/privacy/index-cn.htm", "隐私条款"}));

        }
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }


}
