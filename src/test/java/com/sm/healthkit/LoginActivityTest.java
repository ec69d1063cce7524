/*
 * Exercises the login screen against the local test server. It covers phone login with the code
 * read back from the server's SMS log, the screen's input-check dialogs, WeChat login with answers
 * injected into WXEntryActivity, and the customer-service dialog. Login state lives in the shared
 * app object, so the tests assert on app.getLoginUser() and app.getWxLoginInfo() once the screen
 * finishes. Phone numbers differ on every call, so a lookup in the shared SMS log matches only the
 * current request.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sm.bean.user.WxUserInfo;
import com.sm.healthkit.user.LoginActivity;
import com.sm.healthkit.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/** Log in: phone and code from the stand-in's SMS log, its checks, WeChat, customer service. */
public class LoginActivityTest extends AppTestBase {

    /**
     * Switches to phone login first and ticks the agreement afterwards, because tapping the
     * phone-login button clears the tick, as the input-check test relies on.
     */
    private static LoginActivity phoneMode(LoginActivity login) {
        tap(login, R.id.btn_login_by_mobile);
        ((CheckBox) login.findViewById(R.id.chk_agreed)).setChecked(true);
        return login;
    }

    /** 获取验证码 → 继续; returns the code the stand-in wrote to its SMS log. */
    private static String requestCode(LoginActivity login, String phone) throws Exception {
        type(login, R.id.ed_mobile, phone);
        tap(login, R.id.btn_get_code);
        // Taps the screen's 继续 dialog button and idles so the request reaches the server before
        // its confirmation dialog is answered.
        click("继续");
        idle(600);
        answer("手机验证码已发送", "确定");
        String code = null;
        // Later lines overwrite earlier ones, so the newest code for this number wins. The code is
        // the last space-separated field. The spaces around the number keep it from matching
        // inside a longer string.
        for (String line : Files.readAllLines(server.smsLog())) {
            if (line.contains(" " + phone + " ")) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        // Null means no log line named this number, so no SMS was recorded for the request.
        assertNotNull(code);
        return code;
    }

    private static String phone() {
        // Builds an 11-digit number: "139" plus the low eight decimal digits of nanoTime,
        // zero-padded. For example, nanoTime ending in 00012345 gives 13900012345.
        return "139" + String.format("%08d", System.nanoTime() % 100000000);
    }

    @Test
    public void phoneCodeLogsInAndMainListsTheUsersRecords() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.ib_db);
        // The login intent is kept so its result can later be handed back to MainActivity, which
        // is what triggers the list reload.
        Intent toLogin = shadowOf(main).peekNextStartedActivityForResult().intent;
        LoginActivity login = phoneMode(follow(main, LoginActivity.class, 5000));
        String phone = phone();
        String code = requestCode(login, phone);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ed_sms_code).getVisibility());
        type(login, R.id.ed_sms_code, code);
        tap(login, R.id.btn_confirm_login_by_mobile);
        waitFor(login::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(app.getLoginUser().isLoggedIn());
        // The default nickname uses the last four digits: substring(7) of an 11-digit number, so
        // 13900012345 gives 用户2345.
        assertEquals("用户" + phone.substring(7), app.getLoginUser().getNickname());

        saveRecord(128, 82, 70, "2024-05-01 08:00:00");
        // Robolectric does not deliver the result by itself. Receiving RESULT_OK here makes the
        // main screen query the record just saved for the logged-in user.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000);
        assertEquals("2024-05-01 08:00:00", main.getList().get(0).getDate());
    }

    @Test
    public void phoneInputChecksShowTheScreensMessages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.chk_agreed)).setChecked(true);
        tap(login, R.id.btn_login_by_mobile);          // unticks the agreement
        tap(login, R.id.btn_get_code);
        click("请勾选并同意用户协议和隐私政策");
        click("确定");

        phoneMode(login);
        // Ten digits, one short of a phone number, so the format check refuses it before any
        // request is sent.
        type(login, R.id.ed_mobile, "1380013800");
        tap(login, R.id.btn_get_code);
        click("请正确输入手机号");
        click("确定");
        // No code has been requested yet, so confirming is refused with a prompt to get one first.
        tap(login, R.id.btn_confirm_login_by_mobile);
        click("请先获取验证码");
        click("确定");

        String code = requestCode(login, phone());
        tap(login, R.id.btn_confirm_login_by_mobile);
        click("请输入手机验证码");
        click("确定");
        // Chooses a value that always differs from the real code, so the wrong-code message shows
        // whatever code the server sent.
        type(login, R.id.ed_sms_code, code.equals("123456") ? "654321" : "123456");
        tap(login, R.id.btn_confirm_login_by_mobile);
        click("验证码错误");
        assertTrue(!login.isFinishing() && !app.getLoginUser().isLoggedIn());
    }

    /** WeChat is not installed: the request goes nowhere; WeChat's answer is then delivered to WXEntryActivity. */
    @Test
    public void weChatLoginHandlesTheAnswerDeliveredToWXEntryActivity() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.chk_agreed)).setChecked(true);
        tap(login, R.id.btn_register_wx);
        // State 1 marks a started request. Nothing answers it, so the test delivers WeChat's
        // answers itself.
        assertEquals(1, app.getWxLoginInfo().getStateCode());

        // the user cancels in WeChat
        WXEntryActivity entry = deliver(-2, null);
        assertTrue(entry.isFinishing());
        assertEquals(-2, app.getWxLoginInfo().getStateCode());
        // Opening the login screen again is what turns the stored -2 state into the cancellation
        // toast.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());

        // the user agrees, but the code can't be exchanged for a token (api.weixin.qq.com is out of reach): the login fails
        WXEntryActivity exchange = deliver(0, "wx-code");
        // The long timeout covers the failing network call for the token, after which the state
        // becomes -99 and the activity finishes.
        waitFor(exchange::isFinishing, 25000);
        assertEquals(-99, app.getWxLoginInfo().getStateCode());

        // after WeChat's OAuth (the step that needs api.weixin.qq.com), WXEntryActivity leaves state 2 for the login screen
        app.setWxLoginInfo(new WxUserInfo(2, "wx-union-" + System.nanoTime(), "微信用户"));
        // A login screen opened while state 2 is stored completes the login from that info,
        // finishes with RESULT_OK and resets the state to 0.
        LoginActivity back = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(back::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
        assertEquals("微信用户", app.getLoginUser().getNickname());
        assertEquals(0, app.getWxLoginInfo().getStateCode());
    }

    /** WeChat's answer as it sends a SendAuth.Resp through the SDK's message channel, opened in WXEntryActivity. */
    private WXEntryActivity deliver(int errCode, String code) {
        // Serialises the auth response into a bundle and sends it through MMessageActV2 to the
        // app's own WXEntryActivity. It then builds that activity from the intent Robolectric
        // recorded, so the SDK's handler parses a real message.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        Intent delivered = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, delivered).setup().get();
    }

    @Test
    public void customerServiceCopiesTheWeChatId() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.btn_kefu);
        // Taps the dialog's copy button, then checks both the clipboard text and the confirmation
        // toast.
        click("复制微信号");
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx_support_example", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("微信号复制成功", ShadowToast.getTextOfLatestToast());
    }
}
