/*
 * Tests UserProfActivity's rows. Each row opens a picker or an edit screen whose result is handed
 * back, and the row's text is then checked. For the nickname and device screens, failThenConfirm
 * first confirms while the server is unreachable, then restores the domain and confirms again, and
 * done waits for the edit screen to finish and returns its result. A fresh login at the end shows
 * the values were kept on the server. The second test covers the benchmark, advanced settings and
 * four local toggles; the third covers logging out.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sm.bean.user.UserProfile;
import com.sm.sp.SPHelper;
import com.sm.sp.SPModule;
import com.sm.utils.GsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;

/** The personal centre: birth date, nickname, device, benchmark, advanced settings, local toggles, log out. */
public class UserProfActivityTest extends AppTestBase {

    /** Lets the screen the row opened finish, and hands its result back as the system would. */
    private static void done(Activity from, Activity screen) {
        // The edit screen finishes only after a successful save, so this waits up to 5 s for it.
        waitFor(screen::isFinishing, 5000);
        back(from, screen);
    }

    /** Confirms while the server can't be reached: the failure is shown and the profile keeps its value; then confirms again. */
    private void failThenConfirm(Activity screen, String failure) {
        // Nothing is expected to listen on port 1, so saving fails.
        SPModule.setRestDomain(app, "http://127.0.0.1:1/");
        // After the reset, the dialog awaited below can only come from this confirm.
        ShadowAlertDialog.reset();
        tap(screen, R.id.btn_confirm);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        assertEquals(failure, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(screen.isFinishing());
        // Restoring the test server's address lets the second confirm succeed.
        SPModule.setRestDomain(app, server.baseUrl());
        tap(screen, R.id.btn_confirm);
    }

    @Test
    public void birthNicknameAndDeviceAreShownAndKeptOnTheServer() {
        String wxid = "wx-prof-" + System.nanoTime();
        login(wxid, "李四");
        UserProfActivity prof = Robolectric.buildActivity(UserProfActivity.class).setup().get();

        tap(prof, R.id.pnl_birth);
        Intent picker = shadowOf(prof).getNextStartedActivity();
        assertEquals(DateTimePickerActivity.class.getName(), picker.getComponent().getClassName());
        // Midnight on 1960-05-01 in the local zone, as epoch milliseconds, which is what the
        // picker's datetime extra carries.
        long birth = LocalDateTime.of(1960, 5, 1, 0, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        shadowOf(prof).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("datetime", birth));
        // The row shows whole years from the birth date to today.
        String age = Period.between(LocalDate.of(1960, 5, 1), LocalDate.now()).getYears() + "岁";
        waitFor(() -> age.equals(text(prof, R.id.tv_birth)), 5000);

        tap(prof, R.id.pnl_nickname);
        NickNameActivity nick = follow(prof, NickNameActivity.class, 3000);
        type(nick, R.id.ed_nickname, "王五");
        failThenConfirm(nick, "昵称设置失败");
        done(prof, nick);
        assertEquals("王五", text(prof, R.id.tv_nickname));
        // The edit is also kept locally under the user_profile key.
        assertEquals("王五", GsonUtils.fromJson(SPHelper.dbGetString(app, "user_profile"), UserProfile.class).getNickname());

        tap(prof, R.id.pnl_device);
        DeviceActivity device = follow(prof, DeviceActivity.class, 3000);
        type(device, R.id.ed_brand, "欧姆龙");
        type(device, R.id.ed_model, "U10");
        failThenConfirm(device, "设置失败");
        done(prof, device);
        assertEquals("欧姆龙 U10", text(prof, R.id.tv_device));

        // relaunch: the stored login is renewed from the server
        UserProfile fromServer = login(wxid, "");
        assertEquals("1960-05-01 00:00:00", fromServer.getBirth());
        assertEquals("王五", fromServer.getNickname());
        UserProfActivity again = Robolectric.buildActivity(UserProfActivity.class).setup().get();
        assertEquals(age, text(again, R.id.tv_birth));
        assertEquals("王五", text(again, R.id.tv_nickname));
        assertEquals("欧姆龙 U10", text(again, R.id.tv_device));
    }

    @Test
    public void benchmarkAdvancedSettingsAndLocalToggles() {
        login("wx-prof-" + System.nanoTime(), "赵六");
        UserProfActivity prof = Robolectric.buildActivity(UserProfActivity.class).setup().get();
        tap(prof, R.id.pnl_benchmark);
        // A prompt comes before the benchmark screen; the 300 ms idle lets the screen start after
        // the answer.
        answer("设置您认为理想的血压范围", "继续");
        idle(300);
        Intent bench = shadowOf(prof).getNextStartedActivity();
        assertEquals(BenchmarkActivity.class.getName(), bench.getComponent().getClassName());
        shadowOf(prof).receiveResult(bench, Activity.RESULT_OK, null);
        idle(300);
        // After the benchmark screen returns OK, the profile screen sets what = 2 for its own
        // caller.
        assertEquals(2, shadowOf(prof).getResultIntent().getIntExtra("what", 0));

        tap(prof, R.id.pnl_gjsz);
        AdvancedSettingActivity advanced = follow(prof, AdvancedSettingActivity.class, 3000);
        // The click goes to the checkbox inside the chk_glu row, not to the row itself.
        advanced.findViewById(R.id.chk_glu).findViewById(R.id.checkbox).performClick();
        tap(advanced, R.id.pnl_btn_rigth);                                  // 保存
        done(prof, advanced);
        // Saving turns on the glu setting and marks the main list to refresh its data.
        assertTrue(app.getLocalSetting().isGlu() && app.isMainActivityNeedRefreshData());

        // Each row flips its setting on one tap, so a single tap on each gives the opposite of the
        // new user's defaults shown below.
        tap(prof, R.id.pnl_user_lrms);
        tap(prof, R.id.pnl_user_bggs);
        tap(prof, R.id.pnl_user_fast_rolling);
        tap(prof, R.id.pnl_user_ai);
        assertEquals("扫描识别", text(prof, R.id.tv_user_lrms_state));
        assertEquals("Markdown格式", text(prof, R.id.tv_user_bggs_state));
        assertEquals("已关闭", text(prof, R.id.tv_user_fast_rolling_state));
        assertEquals("已关闭", text(prof, R.id.tv_user_ai_state));
        assertEquals(1, app.getLocalSetting().getDefaultInputMode());
        assertFalse(app.getLocalSetting().isAiAssistantEnable());
    }

    @Test
    public void logOutAsksFirstAndReturnsWhatOne() {
        login("wx-prof-" + System.nanoTime(), "钱七");
        UserProfActivity prof = Robolectric.buildActivity(UserProfActivity.class).setup().get();
        tap(prof, R.id.pnl_user_state);
        answer("确定要注销登录吗", "确定");
        assertTrue(prof.isFinishing());
        // The profile screen returns what = 1 for logging out, which Settings handles by clearing
        // the login.
        assertEquals(1, shadowOf(prof).getResultIntent().getIntExtra("what", 0));
    }
}
