/*
 * Exercises SettingsActivity against the test server kept in AppTestBase. The update tests set the
 * server's version info and force flag, then read the label, the dialogs and the install intent.
 * The download test pumps the main looper by hand so it can sample each progress message. Other
 * tests cover the user row's login and profile results, contact copying, the legal pages, sharing,
 * server-defined menus built from the JSON helpers below, and the market intent. The @After method
 * restores the server's shared state, so every test starts with no newer version, no force flag
 * and no custom menu.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sm.healthkit.user.LoginActivity;
import com.sm.sp.SPModule;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Settings: the update check, the user row, contact, legal pages, sharing, custom menus, market. */
public class SettingsActivityTest extends AppTestBase {

    /**
     * Version 381 stays below the app's own version, so a later test that sets nothing sees no
     * update prompt; the force flag and menu are cleared for the same reason.
     */
    @After
    public void noNewerVersion() {
        server.setUpdateInfo(381, "3.8.1", "", false, null);
        server.setForceUpdateFlag(0);
        server.setCustomMenu(null);
    }

    /**
     * Each call builds a fresh SettingsActivity, which runs its automatic update check and loads
     * the custom menus again.
     */
    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void newerVersionIsAnnouncedCanBeDeclinedAndTheDialogDownloadsWithProgress() throws Exception {
        // Version 500 is newer than the app's, so the launch check fills the label and a click on
        // the version row offers the update.
        server.setUpdateInfo(500, "5.0.0", "修复若干问题", false, null);
        byte[] apk = new byte[200_000];
        // A nonzero byte at index 7 means the byte comparison at the end also proves the content
        // was copied, not just the file's length of 200,000.
        apk[7] = 42;
        server.setApk(apk);
        SettingsActivity settings = open();
        TextView label = settings.findViewById(R.id.tv_found_new_version);
        until(() -> "发现新版本 5.0.0".equals(label.getText().toString()), 5000);

        View version = settings.findViewById(R.id.pnl_version);
        version.performClick();
        until(() -> shown("以后再说") != null, 5000);
        shown("以后再说").performClick();
        until(() -> shown("立即更新") == null, 2000);
        version.performClick();                                             // Settings answers again
        until(() -> shown("立即更新") != null, 5000);
        shown("立即更新").performClick();
        List<String> progress = new ArrayList<>();
        Intent install;
        // The loop runs one main-thread task at a time instead of idling, so every progress
        // message can be read before the next one replaces it. When the looper is idle it sleeps 5
        // ms so the background download can post more work. It stops once the app starts an
        // activity or after 5 s.
        long end = System.currentTimeMillis() + 5000;
        while ((install = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            String message = String.valueOf(WaitDialog.getMessage());   // read after each task the download posts
            if (message.startsWith("正在下载新版本") && !progress.contains(message)) progress.add(message);
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // More than two distinct messages, starting at 0%, show that the progress was reported
        // along the way and not only at the end.
        assertTrue(progress.toString(), progress.size() > 2 && progress.get(0).equals("正在下载新版本 0%..."));
        assertEquals("正在下载新版本 100%...", progress.get(progress.size() - 1));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Stripping the leading /root from the URI path gives the file's path on this machine, and
        // reading it back must give the served bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(install.getData().getPath().substring("/root".length()))));
    }

    @Test
    public void forcedUpdateCanNotBeDeclined() {
        // With the force flag set, the dialog must offer no way to decline.
        server.setUpdateInfo(500, "5.0.0", "", false, null);
        server.setForceUpdateFlag(1);
        SettingsActivity settings = open();
        settings.findViewById(R.id.pnl_version).performClick();
        until(() -> shown("立即更新") != null, 5000);
        assertNull(shown("以后再说"));
        // A full back press, down then up, must neither close the dialog nor finish Settings.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(500);
        assertTrue(shown("立即更新") != null);
        assertFalse(settings.isFinishing());
    }

    @Test
    public void manualCheckTellsUpToDateRemindOnlyOrFailure() {
        server.setUpdateInfo(400, "4.0.0", "", false, null);               // older than the app's 467
        SettingsActivity settings = open();
        View version = settings.findViewById(R.id.pnl_version);
        TextView label = settings.findViewById(R.id.tv_found_new_version);
        // The idle and the wait let the check that runs on opening complete; only then does the
        // empty label show that no update was found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> !settings.isBusy(), 5000);
        assertEquals("", label.getText().toString());
        version.performClick();
        until(() -> shown("已经是最新版本") != null, 5000);
        shown("确定").performClick();
        assertEquals("", text(open(), R.id.tv_found_new_version));          // nor from the kept information

        // The remind-only flag set to true plus a message template: the ${prodVersionName}
        // placeholder becomes 4.7.0, the label announces the version, and there is no download
        // button.
        server.setUpdateInfo(470, "4.7.0", "", true, "新版本 ${prodVersionName} 请到应用市场更新");
        version.performClick();
        until(() -> shown("新版本 4.7.0 请到应用市场更新") != null, 5000);
        assertEquals("发现新版本 4.7.0", label.getText().toString());
        assertNull(shown("立即更新"));
        shown("确定").performClick();

        // Nothing is expected to listen on port 1, so the request fails and the failure dialog
        // appears.
        SPModule.setRestDomain(app, "http://127.0.0.1:1/");
        version.performClick();
        until(() -> shown("获取更新信息失败") != null, 5000);
    }

    @Test
    public void userRowOpensLoginOrProfileAndProfileLogsOut() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.pnl_user_state).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // A cancelled login leaves Settings open; only RESULT_OK finishes it, and it then passes
        // RESULT_OK on to its own caller.
        shadowOf(settings).receiveResult(toLogin.intent, Activity.RESULT_CANCELED, null);
        assertFalse(settings.isFinishing());
        shadowOf(settings).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // Once a user is logged in, the same row reads as the personal centre and opens the
        // profile screen instead of login.
        login("wx-settings-" + System.nanoTime(), "李四");
        settings = open();
        assertEquals("个人中心", ((TextView) settings.findViewById(R.id.tv_user_state)).getText().toString());
        assertEquals("李四", ((TextView) settings.findViewById(R.id.tv_user_name)).getText().toString());
        settings.findViewById(R.id.pnl_user_state).performClick();
        ShadowActivity.IntentForResult toProf = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(UserProfActivity.class.getName(), toProf.intent.getComponent().getClassName());
        // The profile's what = 1 result means logging out: Settings shows a toast, finishes, and
        // clears the stored token.
        shadowOf(settings).receiveResult(toProf.intent, Activity.RESULT_OK, new Intent().putExtra("what", 1));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        // Both a null and an empty token count as logged out.
        assertTrue(app.getLoginUser().getToken() == null || app.getLoginUser().getToken().isEmpty());
    }

    @Test
    public void contactUsCopiesTheWechatId() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.pnl_contact_us).performClick();
        until(() -> shown("联系客服") != null, 2000);
        shown("复制微信号").performClick();
        // The WeChat ID is checked as the first item of the clipboard's primary clip.
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_wechat", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("微信号复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementAndPrivacyOpenInTheBrowser() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.pnl_yhxy).performClick();
        // follow returns the BrowserActivity that Settings started, so its title and the WebView's
        // last loaded URL can be read.
        BrowserActivity browser = follow(settings, BrowserActivity.class, 2000);
        assertEquals("用户协议", ((TextView) browser.findViewById(R.id.title_mid)).getText().toString());
        assertEquals("http://app.example/statics/service/service.htm", shadowOf((WebView) browser.findViewById(R.id.webview1)).getLastLoadedUrl());

        settings.findViewById(R.id.pnl_ystk).performClick();
        browser = follow(settings, BrowserActivity.class, 2000);
        assertEquals("隐私条款", ((TextView) browser.findViewById(R.id.title_mid)).getText().toString());
        assertEquals("http://app.example/statics/privacy/index-cn.htm", shadowOf((WebView) browser.findViewById(R.id.webview1)).getLastLoadedUrl());
    }

    @Test
    public void shareTapAsksFirstAndLongPressSharesAtOnce() {
        SettingsActivity settings = open();
        View share = settings.findViewById(R.id.iv_right_image);
        // Clearing the log first makes shareRequests count only the requests made by this test.
        ShadowLog.clear();
        share.performClick();
        until(() -> shown("将此软件分享给您的微信好友") != null, 2000);
        shown("取消").performClick();
        // After cancelling, 500 ms of idling makes sure no delayed share request still fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, shareRequests());
        share.performClick();
        until(() -> shown("将此软件分享给您的微信好友") != null, 2000);
        shown("确定").performClick();
        until(() -> shareRequests() == 1, 2000);
        // A long press sends the share at once, so the count reaches 2 without any wait or dialog.
        share.performLongClick();
        assertEquals(2, shareRequests());
    }

    /** WeChat is not installed here: the SDK logs each request it refuses. */
    private static long shareRequests() {
        // Counts the log entries whose tag starts with MicroMsg.SDK and whose message starts with
        // sendReq; each entry is one share request.
        return ShadowLog.getLogs().stream().filter(l -> l.tag.startsWith("MicroMsg.SDK") && l.msg.startsWith("sendReq")).count();
    }

    /**
     * Builds one menu entry's JSON. The title is inserted without escaping, so it must not contain
     * quotes, and the action must already be a JSON object.
     */
    static String menu(String title, boolean enable, String action) {
        return "{\"enable\":" + enable + ",\"title\":\"" + title + "\",\"icon\":\"default\",\"action\":" + action + "}";
    }

    /**
     * Builds an action that opens a class. The bundle is a raw JSON object, and its keys become
     * intent extras that keep their types, as the int, double, string and boolean checks below
     * show.
     */
    static String open(String className, String bundle) {
        return "{\"actionType\":\"class\",\"data\":{\"className\":\"" + className + "\",\"bundle\":" + bundle + "}}";
    }

    @Test
    public void customMenusOpenScreensPagesAndAlerts() {
        // Five entries, one of them disabled. Four rows are expected, in this order: more
        // functions, weather, the unknown class, and the alert.
        server.setCustomMenu("{\"enable\":true,\"list\":["
                + menu("更多功能", true, open("com.sm.healthkit.MoreFunctionsActivity", "{\"n\":3,\"f\":1.5,\"s\":\"x\",\"b\":true}")) + ","
                + menu("隐藏", false, open("com.sm.healthkit.MoreFunctionsActivity", "{}")) + ","
                + menu("天气", true, open("com.sm.healthkit.BrowserActivity", "{\"url\":\"https://weather.example/\",\"title\":\"天气预报\"}")) + ","
                + menu("旧模块", true, open("com.sm.healthkit.NoSuchActivity", "{}")) + ","
                + menu("福利", true, "{\"actionType\":\"alert\",\"data\":{\"title\":\"福利\",\"content\":\"编号 ${uid}\",\"okText\":\"去看看\",\"okButtonPayload\":"
                + open("com.sm.healthkit.MoreFunctionsActivity", "{\"n\":4}") + "}}") + "]}");
        // The user logs in before Settings opens, so the alert's ${uid} can be filled with this
        // user's id.
        String uid = login("wx-menu-" + System.nanoTime(), "王五").getId();
        SettingsActivity settings = open();
        ViewGroup menus = settings.findViewById(R.id.pnl_menus);
        assertEquals(4, menus.getChildCount());

        menus.getChildAt(0).performClick();
        Intent extras = follow(settings, MoreFunctionsActivity.class, 2000).getIntent();
        assertEquals(3, extras.getIntExtra("n", -1));
        assertEquals(1.5, extras.getDoubleExtra("f", 0), 0);
        assertEquals("x", extras.getStringExtra("s"));
        assertTrue(extras.getBooleanExtra("b", false));

        menus.getChildAt(1).performClick();
        BrowserActivity page = follow(settings, BrowserActivity.class, 2000);
        assertEquals("天气预报", ((TextView) page.findViewById(R.id.title_mid)).getText().toString());
        assertEquals("https://weather.example/", shadowOf((WebView) page.findViewById(R.id.webview1)).getLastLoadedUrl());

        // An unknown class name shows a not-found alert and starts nothing.
        menus.getChildAt(2).performClick();
        until(() -> shown("未找到对应模块") != null, 2000);
        assertNull(shadowOf(settings).getNextStartedActivity());
        shown("确定").performClick();

        menus.getChildAt(3).performClick();
        until(() -> shown("编号 " + uid) != null, 2000);
        // The alert's OK button runs the nested okButtonPayload action, which opens the screen
        // with n = 4.
        shown("去看看").performClick();
        assertEquals(4, follow(settings, MoreFunctionsActivity.class, 2000).getIntent().getIntExtra("n", -1));
    }

    @Test
    public void marketButtonFiresItsIntent() {
        SettingsActivity settings = open();
        // The market row is found as the parent of its label.
        View market = (View) shown("去应用市场评分").getParent();
        market.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());

        // With checkActivities on, Robolectric throws for an intent that no activity resolves;
        // that takes the second click down the no-market path and its toast.
        shadowOf(app).checkActivities(true);
        market.performClick();
        assertEquals("您的手机没有安装应用市场", ShadowToast.getTextOfLatestToast());
    }
}
