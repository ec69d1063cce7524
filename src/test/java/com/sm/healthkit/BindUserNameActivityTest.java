/*
 * Drives the user-name binding flow end to end through the personal centre, the bind screen and
 * the login screen, with each test first signing in under a fresh WeChat-style id from the shared
 * base class. The first test binds a generated name, feeds the bind screen's result back to the
 * personal centre by hand and checks that the label updates. It then clears the current user and
 * logs in by name and password, which must restore the same account and nickname. The second test
 * binds a name under one account, then checks that a second account is refused that name and that
 * a wrong password and empty fields are refused too.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sm.healthkit.user.BindUserNameActivity;
import com.sm.healthkit.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Bind a user name from the personal centre, then log in with it. */
public class BindUserNameActivityTest extends AppTestBase {

    /**
     * Builds a fresh login screen and ticks the agreement box before typing, so the attempt is not
     * stopped by the agreement check. The screen is returned so callers can wait for it to finish
     * or check that it stays open.
     */
    private LoginActivity loginByName(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.chk_agreed)).setChecked(true);
        type(login, R.id.ed_username, name);
        type(login, R.id.ed_password, password);
        tap(login, R.id.btn_login);
        return login;
    }

    @Test
    public void boundNameLogsInAndShowsInThePersonalCentre() {
        // The nanoTime suffix gives every run a new account, so a name bound in an earlier run
        // never collides.
        login("wx-bind-" + System.nanoTime(), "绑定者");
        // Keeps the suffix to at most six digits. For example, nanoTime 123456789012 gives 789012,
        // so the name is "user789012".
        String name = "user" + System.nanoTime() % 1000000;
        UserProfActivity prof = Robolectric.buildActivity(UserProfActivity.class).setup().get();
        tap(prof, R.id.pnl_bind_username);
        BindUserNameActivity bind = follow(prof, BindUserNameActivity.class, 3000);
        type(bind, R.id.ed_username, name);
        type(bind, R.id.ed_password, "pass1234");
        tap(bind, R.id.btn_confirm);
        answer("账号绑定成功!", "确定");
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Robolectric does not pass a finished activity's result to its caller, so the OK result
        // is delivered to the personal centre by hand to make it refresh the bound name.
        shadowOf(prof).receiveResult(bind.getIntent(), Activity.RESULT_OK, null);
        assertEquals(name, ((TextView) prof.findViewById(R.id.tv_bind_username)).getText().toString());
        tap(prof, R.id.pnl_bind_username);
        // Once a name is bound, tapping the panel again only gives the "already set" message
        // instead of opening the bind screen.
        click("已经设置过账号");

        // Clears the logged-in user so the login below must look the account up by the bound name
        // alone.
        app.setUser(null);
        LoginActivity login = loginByName(name, "pass1234");
        assertEquals(View.GONE, login.findViewById(R.id.pnl_login_by_username).getVisibility());
        // The login runs asynchronously; the screen finishing is the signal that the account was
        // loaded.
        waitFor(login::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(name, app.getLoginUser().getUserName());
        assertEquals("绑定者", app.getLoginUser().getNickname());
    }

    @Test
    public void takenNameWrongPasswordAndEmptyFieldsAreRefused() {
        String name = "taken" + System.nanoTime() % 1000000;
        login("wx-bind-a-" + System.nanoTime(), "甲");
        BindUserNameActivity first = Robolectric.buildActivity(BindUserNameActivity.class).setup().get();
        type(first, R.id.ed_username, name);
        type(first, R.id.ed_password, "pass1234");
        tap(first, R.id.btn_confirm);
        // The first account now owns the name, which sets up the "taken" case for the second
        // account.
        answer("账号绑定成功!", "确定");

        login("wx-bind-b-" + System.nanoTime(), "乙");
        BindUserNameActivity bind = Robolectric.buildActivity(BindUserNameActivity.class).setup().get();
        tap(bind, R.id.btn_confirm);
        // Confirming with both fields empty must be refused before any request is sent.
        click("请正确输入用户名和密码信息");
        type(bind, R.id.ed_username, name);
        type(bind, R.id.ed_password, "other999");
        tap(bind, R.id.btn_confirm);
        // The refusal arrives as a toast after a server round trip, so the test polls for up to 5
        // s and checks that the screen stays open.
        waitFor(() -> "请换一个用户名试试".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(bind.isFinishing());

        LoginActivity login = loginByName(name, "wrongpw");
        waitFor(() -> "登录失败....".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(login.isFinishing());
        // Empty credentials on the login screen get the same message as on the bind screen.
        loginByName("", "");
        click("请正确输入用户名和密码信息");
    }
}
