/*
 * Runs the login screen, which offers three ways in: WeChat authorization, phone number plus SMS
 * code, and user name plus password. The agreement checkbox must be ticked before any of them
 * starts. WeChat login is a round trip: a pending login-info object is stored on the app, the
 * external authorization runs, and onResume reads the resulting state code and calls the backend
 * login. SMS login first requests a code with an AES-encrypted signed payload, then sends the code
 * back the same way. Every successful path stores the user profile, puts its token on the shared
 * Retrofit instance, returns RESULT_OK and finishes.
 */
package com.sm.healthkit.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.common.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.smile.SmileFactory;
import com.sm.api.ApiFactory;
import com.sm.api.bean.BaseResponse;
import com.sm.api.retrofit2.MyRetrofit;
import com.sm.bean.CheckCodeDTO;
import com.sm.bean.SelectorInfos;
import com.sm.bean.SendCodeDTO;
import com.sm.bean.user.UserBaseInfo;
import com.sm.bean.user.UserProfile;
import com.sm.bean.user.WxUserInfo;
import com.sm.healthkit.R;
import com.sm.logger.LogPrinter;
import com.sm.utils.AESUtils;
import com.sm.utils.CommonUtils;
import com.sm.utils.DashedUnderlineSpan;
import com.sm.utils.DialogXUtil;
import com.sm.utils.GsonUtils;
import com.sm.utils.MyAnimation;
import com.sm.utils.SignUtils;
import com.sm.utils.StreamUtils;
import com.sm.utils.SuperLinkClickSpan;
import com.sm.utils.WxLogin;
import com.sm.view.BaseActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class LoginActivity extends BaseActivity {
    /**
     * Login mode values accepted by switchLoginMode; any other value changes no views.
     */
    public static final int LOGIN_MODE_WX = 1;
    public static final int LOGIN_MODE_MOBILE = 2;
    public static final int LOGIN_MODE_USER_NAME = 3;
    /**
     * Request code whose RESULT_OK is passed straight back to this screen's caller;
     * RCODE_USER_LOGIN works out to 4 and is accepted but ignored.
     */
    public static final int RCODE_USER_REGISTER = 1;
    public static final  int RCODE_USER_LOGIN = RCODE_USER_REGISTER+3;
    @BindView(R.id.ed_username)
    EditText edUserName;
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.chk_agreed)
    CheckBox chkAgreed;
    @BindView(R.id.iv_password_visiable)
    ImageView ivPasswordVisiable;
    /**
     * Set while a WeChat or user-name login request is in flight, so that a repeated onResume does
     * not start a second WeChat login.
     */
    boolean busy;
    @BindView(R.id.ed_mobile)
    EditText edMobile;
    @BindView(R.id.btn_get_code)
    TextView btnGetCode;
    @BindView(R.id.btn_confirm_login_by_mobile)
    TextView btnConfirmLoginByMobile;
    @BindView(R.id.ed_sms_code)
    EditText edSMSCode;
    /**
     * Phone number saved only after the user confirms it in the dialog; gets reads it as the
     * "phone" signing parameter, and the confirm button uses it to check that a code was
     * requested.
     */
    private String phone;
    private String code;
    /**
     * Resend countdown, built in init and cancelled in onDestroy so it cannot update the button
     * after the activity is gone.
     */
    private TimeCount timeCount;
    /**
     * AES key and IV, loaded lazily by getni through their getters; both stay null until that load
     * succeeds.
     */
    String secretKey;
    String secretIv;//偏移量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state code controls the branch: 0 does nothing, a negative value shows its
        // description if there is one, and a value above 1 triggers the backend login. A code of
        // exactly 1 takes no branch.
        int stateCode = getApp().getWxLoginInfo().getStateCode();
        String stateDiscri = getApp().getWxLoginInfo().getStateDiscri();

        if(stateCode==0){

        }else if(stateCode<0){
            if(!TextUtils.isEmpty(stateDiscri)){
                Toast.makeText(getContext(), stateDiscri, Toast.LENGTH_SHORT).show();
            }
        }else if(stateCode>1){
            if(!isBusy()){
                LogPrinter.v2(GsonUtils.toJson(getApp().getWxLoginInfo(), WxUserInfo.class));
                // Rebuilds the info from its JSON form, so the login uses its own object taken
                // before the shared info is cleared on the next line. Clearing it stops a later
                // onResume from logging in again with the same data.
                WxUserInfo info = GsonUtils.fromJson(GsonUtils.toJson(getApp().getWxLoginInfo(), WxUserInfo.class), WxUserInfo.class);
                //处理后清空登录信息
                getApp().setWxLoginInfo(null);
                loginByWexXin(info);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            switch (requestCode){
                // A completed registration counts as logged in, so this screen passes OK back to
                // its own caller and closes.
                case RCODE_USER_REGISTER:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case RCODE_USER_LOGIN:
                    break;
                default:break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroy();
    }

    public void init() {
        // Hints are given as HTML-parsed text; the font tag sets no attributes.
        edUserName.setHint(Html.fromHtml("<font >请输入用户名</font>"));
        edPassword.setHint(Html.fromHtml("<font >请输入密码</font>"));
        chkAgreed.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is needed so taps on the clickable spans reach SuperLinkClickSpan
        // rather than only toggling the checkbox.
        chkAgreed.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString str = new SpannableString(" 我已阅读并同意「用户协议」和「隐私政策」");
        // Offsets are end-exclusive: in this string 8 to 14 covers the first bracketed title
        // including its brackets, and 15 to 21 covers the second.
        str.setSpan(new SuperLinkClickSpan(this.getContext(), "http://app.example/statics/service/service.htm", "用户协议"), 8, 14, 0);
        str.setSpan(new SuperLinkClickSpan(this.getContext(), "http://app.example/statics/privacy/index-cn.htm", "隐私政策"), 15, 21, 0);
        chkAgreed.setText(str);
        switchLoginMode(LOGIN_MODE_WX);
        // 60 seconds in total with a tick every second; the first tick shows about "59s 后重发".
        timeCount = new TimeCount(60000, 1000);
        edSMSCode.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_login, R.id.iv_password_visiable,
            R.id.btn_login_by_username,
            R.id.btn_switch_to_wx_login_mode,
            R.id.btn_switch_to_wx_login_mode_1,
            R.id.btn_login_by_mobile,
            R.id.btn_test,
            R.id.btn_get_code,
            R.id.btn_confirm_login_by_mobile,
            R.id.btn_kefu})
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == R.id.btn_login) {
            //用户名登录
            if (chkAgreed.isChecked()) {
                String userName = edUserName.getText().toString().trim();
                String password = edPassword.getText().toString().trim();
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    DialogXUtil.showDialog("请正确输入用户名和密码信息");
                } else {
                    loginByUserName(userName, password);
                }
            } else {
                pleaseCheckProtocol();
            }
        } else if (viewID == R.id.iv_password_visiable) {
            // The tag holds the visibility state. A null tag means the first tap, which switches
            // to visible; after that each tap flips the stored boolean.
            if (view.getTag() == null) {
                view.setTag(true);
            } else {
                view.setTag(!((boolean) view.getTag()));
            }
            // Changing the input type moves the cursor, so its position is saved first and put
            // back afterward. The length check skips restoring it when the field is empty.
            int pos = edPassword.getSelectionStart();
            if ((boolean) view.getTag()) {
                edPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                ivPasswordVisiable.setImageResource(R.mipmap.ic_eye_2);
            } else {
                edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivPasswordVisiable.setImageResource(R.mipmap.ic_eye_1);
            }
            if (edPassword.getText().length() > 0) {
                edPassword.setSelection(pos);
            }
        } else if (viewID == R.id.btn_login_by_username) {
            switchLoginMode(LOGIN_MODE_USER_NAME);
        } else if (viewID ==  R.id.btn_switch_to_wx_login_mode
                ||  viewID ==  R.id.btn_switch_to_wx_login_mode_1) {
            switchLoginMode(LOGIN_MODE_WX);
        } else if (viewID == R.id.btn_login_by_mobile) {
            // Switching to phone login unticks the agreement, so the user has to confirm it again
            // for this mode.
            if(chkAgreed.isChecked()){
                chkAgreed.setChecked(false);
            }

            switchLoginMode(LOGIN_MODE_MOBILE);
        } else if (viewID == R.id.btn_test) {

        } else if (viewID == R.id.btn_get_code) {
            if (chkAgreed.isChecked()) {
                String mobile = edMobile.getText().toString().trim();
                // Only the length is checked, and it must be exactly 11.
                // generatePhoneNumberConfirmMessage depends on this, because it slices characters
                // up to index 11.
                if (mobile.length() != 11) {
                    DialogXUtil.showDialog("请正确输入手机号");
                } else {
                    DialogXUtil.showDialog("请确认手机号", generatePhoneNumberConfirmMessage(mobile),
                            "继续", "修改", (dialog, which) -> {
                                if (which == DialogInterface.BUTTON_POSITIVE) {

                                    // Phone storage, countdown and request run only after the
                                    // dialog closes. The countdown starts before the server
                                    // answers, so the button stays locked for 60 s even if sending
                                    // fails.
                                    new Handler().postDelayed(() -> {
                                        setPhone(mobile);
                                        timeCount.start();
                                        getSmsRndCode(getPhone());
                                    }, 500);

                                } else {
                                    // On "修改", focus goes back to the number field. The keyboard
                                    // is shown in a post after the delay so the field has focus
                                    // once the dialog has gone.
                                    new Handler().postDelayed(() -> {
                                        edMobile.requestFocus();
                                        edMobile.post(() -> {
                                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            inputManager.showSoftInput(edMobile, InputMethodManager.SHOW_IMPLICIT);
                                        });
                                    }, 200);
                                }
                                dialog.dismiss();
                            }, Gravity.CENTER, Gravity.CENTER);
                }
            } else {
                pleaseCheckProtocol();
            }


        } else if (viewID == R.id.btn_confirm_login_by_mobile) {
            if (chkAgreed.isChecked()) {
                // The phone is set only by the confirmed get-code path, so an empty value means no
                // code has been requested on this screen.
                if (StringUtils.isNullOrEmpty(getPhone())) {
                    DialogXUtil.showDialog("请先获取验证码");
                } else {
                    String rndCode = edSMSCode.getText().toString().trim();
                    if(!rndCode.isEmpty()){
                        setCode(rndCode);
                        smsCodeLogin(getPhone(), getCode());
                    }else {
                        DialogXUtil.showDialog("请输入手机验证码");
                    }
                }
            } else {
                pleaseCheckProtocol();
            }
        }else if(viewID == R.id.btn_kefu){

            DialogXUtil.showDialog("联系客服","华为鸿蒙系统暂时无法使用微信登录，请使用手机号登录。其他登录问题请联系客服解决，微信：wx_support_example","关闭","复制微信号",(dialog, which) -> {
                if(which==DialogInterface.BUTTON_NEGATIVE){
                    CommonUtils.copyStr(getContext(),"wx_support_example");
                    Toast.makeText(getContext(),"微信号复制成功",Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            });
        }
    }

    public void getSmsRndCode2(String mobile) {
        edSMSCode.setVisibility(View.VISIBLE);
        edSMSCode.requestFocus();
    }

    public void getSmsRndCode(String mobile) {
        // Builds the same signed parameter set as gets, but takes the phone from the argument
        // instead of the field and adds no extra keys.
        TimeZone timeZone= TimeZone.getDefault();
        long timeStamp = System.currentTimeMillis();
        String deviceId = getApp().getLocalSetting().getRandomizedDeviceID();
        // A random device ID is created once and saved to local settings, so later requests send
        // the same value.
        if(deviceId == null||deviceId.isEmpty()){
            deviceId = UUID.randomUUID().toString();
            getApp().getLocalSetting().setRandomizedDeviceID(deviceId);
            getApp().saveLocalSettingToLocalStroage();
        }
        Map ps = new HashMap();
        ps.put("deviceId",deviceId);
        ps.put("phone",mobile);
        ps.put("timeStamp",String.valueOf(timeStamp));
        ps.put("timeZone",timeZone.getID());
        ps.put("offset",String.valueOf(timeZone.getOffset(timeStamp)));
        ps.put("nonce",UUID.randomUUID().toString());

        // The signature covers the six parameters above, and only then is it added under "sign".
        // It therefore never covers itself.
        String sign = SignUtils.generateSign(ps);
        ps.put("sign",sign);

        String req = GsonUtils.toJson(ps);

        // These getters may call getni to load the key and IV from assets on first use. If that
        // load failed, they return null.
        String secretKey = getSecretKey();
        String secretIv = getSecretIv();
        String sign2 = AESUtils.encrypt(req, secretKey, secretIv);
        String s4 = AESUtils.decrypt(sign2, secretKey, secretIv);
        SendCodeDTO dto = new SendCodeDTO();
        dto.setPhone(mobile);
        // The server receives the phone in clear text and the full signed JSON as one encrypted
        // string in the sign field.
        dto.setSign(sign2);
        ApiFactory.sendCode(getContext(), dto, (isOk, rspObj, extra) -> {
            if (isOk) {
                edSMSCode.setVisibility(View.VISIBLE);
                DialogXUtil.showDialog(null,"手机验证码已发送","确定",null,(dialog, which) -> {
                    new Handler().postDelayed(() -> {
                        edSMSCode.requestFocus();
                        edSMSCode.post(() -> {
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(edSMSCode, InputMethodManager.SHOW_IMPLICIT);
                        });
                    }, 200);
                    dialog.dismiss();
                });
            } else {
                String pm = "";
                // If the failed response has a message, it is shown and the method returns. With
                // no message, it only moves focus back to the code field.
                if (rspObj != null) {
                    pm = ((BaseResponse) rspObj).getMsg();
                    if (pm != null) {
                        DialogXUtil.showDialog(String.format("%s",pm));
                        return;
                    }
                }

                new Handler().postDelayed(() -> {
                    edSMSCode.requestFocus();
                    edSMSCode.post(() -> {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(edSMSCode, InputMethodManager.SHOW_IMPLICIT);
                    });
                }, 200);
            }
        });
    }

    public CharSequence generatePhoneNumberConfirmMessage(String phone) {
        // Splits an 11-digit number into groups of 3, 4 and 4 with spaces, for example 12345678901
        // becomes " 123 4567 8901 ", and renders it large and bold.
        String html = String.format("<font color='#000000'><big><big><big><b> %s %s %s </b></big></big></big></font>",
                phone.substring(0, 3),
                phone.substring(3, 7),
                phone.substring(7, 11));
        SpannableString spannableString = new SpannableString(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        // The dashed underline runs from the start to one character before the end, so the
        // trailing space is not underlined.
        spannableString.setSpan(new DashedUnderlineSpan(0xFF44C4A1, 10, 2), 0, spannableString.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void smsCodeLogin(String mobile, String smsCode) {
        CheckCodeDTO dto = new CheckCodeDTO();
        dto.setPhone(mobile);
        dto.setCode(smsCode);
        // The SMS code is sent twice: once in the DTO, and once merged into the encrypted signed
        // payload under "code".
        HashMap<String,String> dto2 = new HashMap<String,String>();
        dto2.put("code",smsCode);
        dto.setSign(gets(dto2));

        ApiFactory.checkCode(getContext(), dto, (isOk, rspObj, extra) -> {
            if (isOk) {
                // The user must be stored before the next lines run, because the token is read
                // back through getLoginUser.
                getApp().setUser((UserProfile) rspObj);
                getApp().saveUserToLocalStroage();
                getApp().setMainActivityNeedRefreshData(true);
                MyRetrofit.getInstance().setToken(getApp().getLoginUser().getToken());
                setResult(RESULT_OK);
                finish();
            } else {
                String pm = "";
                if (rspObj != null) {
                    pm = ((BaseResponse) rspObj).getMsg();
                    if (pm != null) {
                        DialogXUtil.showDialog(String.format("%s",pm));
                    }
                }
            }
        });
    }

    /**
     * Locks the get-code button and shows the seconds left on each tick, then unlocks it when time
     * runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            btnGetCode.setClickable(true);

            btnGetCode.setEnabled(true);
            btnGetCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btnGetCode.setClickable(false);
            btnGetCode.setEnabled(false);
            // Whole seconds remaining by integer division, for example 42999 ms shows "42s 后重发".
            btnGetCode.setText(millisUntilFinished / 1000 + "s 后重发");
        }
    }

    public void getni(){
        InputStream inputStream = null;
        try {
            // Reads the whole asset as bytes and parses it with a Jackson Smile (binary JSON)
            // mapper into SelectorInfos.
            inputStream = getAssets().open("ic_arrow_up.png"); //from the assets directory
            byte bt[] = StreamUtils.inputStreamToBytes(inputStream);

            ObjectMapper smileMapper = new ObjectMapper(new SmileFactory());
            smileMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            SelectorInfos selectorInfos = smileMapper.readValue(bt,SelectorInfos.class);
            // Removes every character in the range U+4E00 to U+9FA5 from the two fields. Whatever
            // remains becomes the key and the IV.
            String secretKey  = selectorInfos.get替().replaceAll("[\\u4e00-\\u9fa5]","");
            String secretIv = selectorInfos.get和().replaceAll("[\\u4e00-\\u9fa5]","");
            setSecretKey(secretKey);
            setSecretIv(secretIv);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //签名规则：把请求参数放到map中，并追加timeZone,offset,timeStamp,deviceId,phone,nonce随机串
    //生成sign后序列化为JSON字符串，再进行AES加密
    public String gets(HashMap<String,String> moreParams){
        TimeZone timeZone= TimeZone.getDefault();
        long timeStamp = System.currentTimeMillis();
        String deviceId = getApp().getLocalSetting().getRandomizedDeviceID();
        if(deviceId == null||deviceId.isEmpty()){
            deviceId = UUID.randomUUID().toString();
            getApp().getLocalSetting().setRandomizedDeviceID(deviceId);
            getApp().saveLocalSettingToLocalStroage();
        }
        Map ps = new HashMap();
        ps.put("deviceId",deviceId);
        ps.put("phone",phone);
        ps.put("timeStamp",String.valueOf(timeStamp));
        ps.put("timeZone",timeZone.getID());
        ps.put("offset",String.valueOf(timeZone.getOffset(timeStamp)));
        ps.put("nonce",UUID.randomUUID().toString());

        // Extra parameters are merged after the base set, so an extra key with the same name
        // replaces the base value before signing.
        if(moreParams!=null){
            ps.putAll(moreParams);
        }

        // The signature is computed over the merged map, so extra fields such as "code" are
        // covered by it too.
        String sign = SignUtils.generateSign(ps);
        ps.put("sign",sign);

        String req = GsonUtils.toJson(ps);

        String secretKey = getSecretKey();
        String secretIv = getSecretIv();
        String sign2 = AESUtils.encrypt(req, secretKey, secretIv);
        String s4 = AESUtils.decrypt(sign2, secretKey, secretIv);

        return sign2;
    }

    public void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.btn_login_by_wx)
    public void onWxLoginClick(View view) {
        if(chkAgreed.isChecked()){
            // The pending info is stored on the app before authorization starts, and onResume
            // reads its state code when the user returns.
            WxUserInfo wxUserInfo = new WxUserInfo(1);
            getApp().setWxLoginInfo(wxUserInfo);
            WxLogin.initWx(getContext(), "YOUR_WECHAT_APP_ID");
            WxLogin.loginWx();
        }else{
            pleaseCheckProtocol();
        }
    }

    public void switchLoginMode(int loginMode) {
        if (loginMode == LOGIN_MODE_WX) {
            // WeChat mode hides both input panels and shows the buttons that lead to the other
            // modes.
            findViewById(R.id.btn_register_wx).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_login_by_username).setVisibility(View.GONE);
            findViewById(R.id.btn_login_by_mobile).setVisibility(View.VISIBLE);

            findViewById(R.id.pnl_login_by_username).setVisibility(View.GONE);
            findViewById(R.id.pnl_login_by_mobile).setVisibility(View.GONE);
        } else if (loginMode == LOGIN_MODE_MOBILE) {
            findViewById(R.id.btn_register_wx).setVisibility(View.GONE);
            findViewById(R.id.btn_login_by_mobile).setVisibility(View.GONE);
            findViewById(R.id.pnl_login_by_mobile).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_login_by_username).setVisibility(View.GONE);

            // The delayed post lets the newly shown panel lay out before it takes focus and opens
            // the keyboard.
            new Handler().postDelayed(() -> {
                edMobile.requestFocus();
                edMobile.post(() -> {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(edMobile, InputMethodManager.SHOW_IMPLICIT);
                });
            }, 200);

        } else if (loginMode == LOGIN_MODE_USER_NAME) {
            // Only the three views below change; everything else keeps the visibility it had.
            findViewById(R.id.btn_register_wx).setVisibility(View.GONE);
            findViewById(R.id.btn_login_by_username).setVisibility(View.GONE);
            findViewById(R.id.pnl_login_by_username).setVisibility(View.VISIBLE);
        }
    }

    public void loginByWexXin(WxUserInfo wxUserInfo){
        // Busy stays true until the callback, which is what makes the isBusy check in onResume
        // skip repeat attempts.
        setBusy(true);
        // The union ID is passed to UserBaseInfo in its first argument, as the account identifier,
        // alongside the nickname.
        String openid = wxUserInfo.getUnionid();
        String username = wxUserInfo.getNickname();
        UserBaseInfo userBaseInfo = new UserBaseInfo(openid,username);

        LogPrinter.v("=============准备登录================");
        LogPrinter.v(GsonUtils.toJson(userBaseInfo));
        LogPrinter.v(String.format("MyRetrofit token is:", MyRetrofit.getInstance().getToken()));
        LogPrinter.v("===================================");
        ApiFactory.login(LoginActivity.this, userBaseInfo, (isOk, rspObj, extra) -> {
            setBusy(false);
            if (isOk) {
                UserProfile u = (UserProfile) rspObj;
                LogPrinter.v2("登录成功：" + u.getNickname()+",用户名："+u.getUserName());
                // Same order as smsCodeLogin: store and persist the user, flag the main screen to
                // refresh, then copy the stored token to Retrofit.
                getApp().setUser(u);
                getApp().saveUserToLocalStroage();
                getApp().setMainActivityNeedRefreshData(true);
                MyRetrofit.getInstance().setToken(getApp().getLoginUser().getToken());
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(getContext(), "登录失败....", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loginByUserName(String userName, String password) {
        setBusy(true);
        // The trimmed credentials go to ApiFactory as they are; busy is cleared in the callback
        // whatever the outcome.
        ApiFactory.loginByUserName(LoginActivity.this, userName, password, (isOk, rspObj, extra) -> {
            setBusy(false);
            if (isOk) {
                UserProfile u = (UserProfile) rspObj;
                LogPrinter.v2("登录成功：" + u.getNickname()+",用户名："+u.getUserName());
                getApp().setUser(u);
                getApp().saveUserToLocalStroage();
                getApp().setMainActivityNeedRefreshData(true);
                MyRetrofit.getInstance().setToken(getApp().getLoginUser().getToken());
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(getContext(), "登录失败....", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Used by every login path when the agreement is unticked: it shows a notice and shakes the
     * checkbox to draw attention to it.
     */
    public void pleaseCheckProtocol(){
        DialogXUtil.showDialog("提示","请勾选并同意用户协议和隐私政策","确定",null,null);
        Animation shakeAnimation = MyAnimation.shakeAnimation(6);
        chkAgreed.startAnimation(shakeAnimation);

    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Loads from assets only when the field is still null, so one successful getni call serves
     * every later request.
     */
    public  String getSecretKey(){
        if(secretKey==null) getni();
        return secretKey;
    }

    public void setSecretKey(String secretKey){
        this.secretKey = secretKey;
    }

    /**
     * Same lazy rule as the key; one getni call fills both fields.
     */
    public String getSecretIv() {
        if(secretIv==null) getni();
        return secretIv;
    }

    public void setSecretIv(String secretIv) {
        this.secretIv = secretIv;
    }


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
