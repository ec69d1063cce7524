/*
 * Covers the blood-pressure record editor in its add, view and edit modes, with records saved to
 * and read back from the test server. serverRecords queries the first result page so each test
 * checks what was really stored. The tests cover the optional measures switched on in local
 * settings, unlocking and saving an existing record, deleting after a confirmation dialog, and the
 * validation messages in the order they are checked. They also cover averaging two measurements on
 * the keypad, the picked time and labels, and the in-page ad loaded from the profile. The static
 * past-time reminder flag is reset after every test because a static flag survives between tests.
 */
package com.sm.healthkit;

import static com.sm.healthkit.MainActivityTest.openMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.sm.api.ApiModule;
import com.sm.bean.BPRInfo;
import com.sm.bean.BPRQueryCondition;
import com.sm.bean.PageBPR;
import com.sm.bean.user.UserProfile;
import com.sm.utils.DateUtils;
import com.sm.utils.GsonUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** One reading: add (with the optional measures), view/unlock/edit/save, delete, the keypad, time, labels, checks and the in-page ad. */
public class HealthEditActivityTest extends AppTestBase {

    @After
    public void remindAgain() {
        // The flag is static, so a test that sets it would otherwise change whether later tests
        // see the past-time reminder.
        HealthEditActivity.PROMPT_IS_PASSED_DATETIME = false;
    }

    private HealthEditActivity open(String data) {
        Intent intent = new Intent(app, HealthEditActivity.class);
        if (data != null) intent.putExtra("data", data);
        HealthEditActivity edit = Robolectric.buildActivity(HealthEditActivity.class, intent).setup().get();
        // Lets the editor's delayed startup work run before the test reads or types into it.
        idle(600);
        return edit;
    }

    static List<BPRInfo> serverRecords() {
        Object[] out = new Object[1];
        BPRQueryCondition c = new BPRQueryCondition();
        c.setPageIndex(1);
        ApiModule.query(c, listener(out));
        return ((PageBPR) out[0]).getRecords();
    }

    @Test
    public void addSavesOptionalMeasuresWhenTurnedOn() {
        login("wx-edit-add-" + System.nanoTime(), "赵六");
        // Blood sugar and weight are on and blood lipids stay off, so the lipid panel is hidden
        // and its value is saved as 0.
        app.getLocalSetting().setGlu(true);
        app.getLocalSetting().setWeight(true);
        HealthEditActivity edit = open(null);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.pnl_glu).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.pnl_tg).getVisibility());
        type(edit, R.id.ed_high, "118");
        type(edit, R.id.ed_low, "76");
        type(edit, R.id.ed_hearts, "66");
        type(edit, R.id.ed_xt, "5.6");
        type(edit, R.id.ed_weight, "65.5");
        click(edit.findViewById(R.id.btn_confirm));
        waitFor(edit::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // A saved record marks the main screen to reload its list.
        assertTrue(app.isMainActivityNeedRefreshData());

        BPRInfo saved = serverRecords().get(0);
        assertEquals(118, saved.getHigh());
        assertEquals(5.6f, saved.getGlu(), 0.001);
        assertEquals(65.5f, saved.getWeight(), 0.001);
        assertEquals(0f, saved.getTg(), 0.001);
    }

    @Test
    public void viewUnlockEditSaveThenDeleteAfterConfirming() {
        login("wx-edit-edit-" + System.nanoTime(), "赵六");
        // True means the past-time reminder has already been answered, so saving a record dated in
        // the past goes through without the dialog.
        HealthEditActivity.PROMPT_IS_PASSED_DATETIME = true;
        saveRecord(120, 80, 70, "2026-03-02 08:00:00");
        saveRecord(130, 85, 72, "2026-03-01 08:00:00");
        // The main list shows the later date first, so row 0 is the 2026-03-02 record and row 1
        // the 2026-03-01 one.
        MainActivity main = openMain(2);
        ListView list = main.findViewById(R.id.listview);

        shadowOf(list).performItemClick(0);
        HealthEditActivity view = follow(main, HealthEditActivity.class, 3000);
        // A record opened from the list is read-only until the edit button is pressed.
        assertFalse(view.findViewById(R.id.ed_high).isEnabled());
        assertEquals("2026-03-02 08:00", text(view, R.id.ed_datetime));
        click(view.findViewById(R.id.btn_edit_mode));
        assertTrue(view.findViewById(R.id.ed_high).isEnabled());
        type(view, R.id.ed_high, "125");
        click(view.findViewById(R.id.btn_edit_confirm));
        waitFor(view::isFinishing, 5000);
        back(main, view);
        // The list reloads asynchronously after the edit, so the test polls until row 0 shows the
        // new systolic 125.
        waitFor(() -> main.getList().size() == 2 && main.getList().get(0).getHigh() == 125, 5000);

        shadowOf(list).performItemClick(1);
        HealthEditActivity del = follow(main, HealthEditActivity.class, 3000);
        click(del.findViewById(R.id.btn_edit_mode));
        click(del.findViewById(R.id.btn_edit_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling the confirmation keeps the record and the screen.
        assertFalse(del.isFinishing());
        click(del.findViewById(R.id.btn_edit_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(del::isFinishing, 5000);
        back(main, del);
        waitFor(() -> main.getList().size() == 1 && !main.isQueryBusying(), 5000);
        // Only the edited 125 record is left, both on screen and on the server.
        assertEquals(125, main.getList().get(0).getHigh());
        assertEquals(1, serverRecords().size());
    }

    @Test
    public void eachMistakeGetsTheScreensMessage() {
        login("wx-edit-check-" + System.nanoTime(), "赵六");
        app.getLocalSetting().setTg(true);
        HealthEditActivity.PROMPT_IS_PASSED_DATETIME = false;
        HealthEditActivity edit = open(null);
        View save = edit.findViewById(R.id.btn_confirm);
        // Checks run in a fixed order, so each message appears only once every earlier field is
        // valid.
        click(save);
        assertNotNull(shown("高压不能为空"));
        type(edit, R.id.ed_high, "301");
        click(save);
        assertNotNull(shown("高压超出范围"));
        type(edit, R.id.ed_high, "120");
        click(save);
        assertNotNull(shown("低压不能为空"));
        type(edit, R.id.ed_low, "80");
        type(edit, R.id.ed_hearts, "20");
        click(save);
        assertNotNull(shown("心率超出范围"));
        type(edit, R.id.ed_hearts, "70");
        // Blood lipids are on for this test, so 31 in that field is checked and refused.
        type(edit, R.id.ed_xz, "31");
        click(save);
        assertNotNull(shown("血脂超出范围"));
        type(edit, R.id.ed_xz, "");
        // A decimal systolic value passes the range check but fails the format check.
        type(edit, R.id.ed_high, "120.5");
        click(save);
        assertNotNull(shown("血压信息填写错误"));
        assertFalse(edit.isFinishing());

        type(edit, R.id.ed_high, "120");
        ((TextView) edit.findViewById(R.id.ed_datetime)).setText("2026-03-01 08:00");
        click(save);
        AlertDialog past = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("时间提醒", shadowOf(past).getTitle().toString());
        // Declining the reminder for a past time saves nothing; confirming it saves the record
        // with that time.
        past.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(500);
        assertFalse(edit.isFinishing());
        assertTrue(serverRecords().isEmpty());
        click(save);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing, 5000);
        // The stored time gets ":00" seconds added to the minute-precision field.
        assertEquals("2026-03-01 08:00:00", serverRecords().get(0).getDate());
    }

    @Test
    public void keypadAverageOfTwoMeasurementsFillsTheFieldsAndProcessCanBeViewed() {
        login("wx-edit-pad-" + System.nanoTime(), "赵六");
        HealthEditActivity edit = open(null);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_cal_high).getVisibility());
        click(edit.findViewById(R.id.tv_cal_high));
        MulitMeterActivity pad = follow(edit, MulitMeterActivity.class, 3000);
        MulitMeterActivityTest.keys(pad, "1", "2", "0", "下一项", "8", "0", "下一项", "7", "0", "添加");
        // The two measurements average as (120+131)/2 = 125.5, (80+85)/2 = 82.5 and (70+72)/2 =
        // 71, which fill the fields as 126, 83 and 71, so halves round up.
        MulitMeterActivityTest.keys(pad, "1", "3", "1", "下一项", "8", "5", "下一项", "7", "2", "添加", "确定");
        back(edit, pad);
        assertEquals("126", text(edit, R.id.ed_high));
        assertEquals("83", text(edit, R.id.ed_low));
        assertEquals("71", text(edit, R.id.ed_hearts));
        click(edit.findViewById(R.id.btn_confirm));
        waitFor(edit::isFinishing, 5000);

        BPRInfo saved = serverRecords().get(0);
        assertEquals(126, saved.getHigh());
        // Both measurements are stored with the record, and the saved index is -1 rather than the
        // index of one measurement.
        assertEquals(2, saved.getProcess().getProcess().size());
        assertEquals(-1, saved.getProcess().getSelectedIndex());
        HealthEditActivity view = open(GsonUtils.toJson(saved, BPRInfo.class));
        click(view.findViewById(R.id.tv_details));
        MulitMeterActivity details = follow(view, MulitMeterActivity.class, 3000);
        // Opened from a saved record, the keypad has no footer, so the stored measurements can
        // only be viewed.
        assertEquals(View.GONE, details.findViewById(R.id.pnl_footer).getVisibility());
        assertEquals(3, ((ListView) details.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void timeFromThePickerAndLabelsFromTheSelectorAreSaved() {
        login("wx-edit-labels-" + System.nanoTime(), "赵六");
        HealthEditActivity edit = open(null);
        click(edit.findViewById(R.id.ed_datetime));
        DateTimePickerActivity picker = follow(edit, DateTimePickerActivity.class, 3000);
        // The editor asks for every wheel, date and time alike.
        assertArrayEquals(new int[]{0, 1, 2, 3, 4}, picker.getIntent().getIntArrayExtra("displayType"));
        String shown = text(edit, R.id.ed_datetime);
        ((com.loper7.date_time_picker.number_picker.NumberPicker) picker.findViewById(R.id.np_datetime_minute)).scrollBy(-5);
        click(picker.findViewById(R.id.btn_confirm));
        back(edit, picker);
        int minute = Integer.parseInt(shown.substring(14));             // the minute wheel turns within its hour
        // Scrolling the minute wheel back 5 wraps within the hour. For example, minute 3 becomes
        // (3+55)%60 = 58, a shift of +55 minutes, while minute 30 becomes 25, a shift of −5.
        long expected = DateUtils.getTimestamp(shown, "yyyy-MM-dd HH:mm") + ((minute + 55) % 60 - minute) * 60_000L;
        assertEquals(DateUtils.getDateString(expected, "yyyy-MM-dd HH:mm"), text(edit, R.id.ed_datetime));

        click(edit.findViewById(R.id.tv_cal_note));
        RemarkSelectorActivity remark = follow(edit, RemarkSelectorActivity.class, 3000);
        click(remark.findViewById(R.id.tv_arm_2));
        click(remark.findViewById(R.id.tv_scene_4));
        click(remark.findViewById(R.id.btn_confirm));
        back(edit, remark);
        LabelsView labels = edit.findViewById(R.id.labels);
        // Labels appear in the order the arm and the scene were picked.
        assertEquals("右手", text(labels.getChildAt(0)));
        assertEquals("运动后", text(labels.getChildAt(1)));
        type(edit, R.id.ed_high, "120");
        type(edit, R.id.ed_low, "80");
        type(edit, R.id.ed_hearts, "70");
        click(edit.findViewById(R.id.btn_confirm));
        waitFor(edit::isFinishing, 5000);
        BPRInfo saved = serverRecords().get(0);
        // The arm and scene picked as tv_arm_2 and tv_scene_4 are saved as 2 and 4.
        assertEquals(2, saved.getArm());
        assertEquals(4, saved.getScene());
        assertEquals(DateUtils.getDateString(expected, "yyyy-MM-dd HH:mm") + ":00", saved.getDate());
    }

    @Test
    public void inPageAdLoadsWhenTheProfileAsksForIt() {
        login("wx-edit-ad-" + System.nanoTime(), "赵六");
        String url = server.baseUrl() + "ad/inner.html";
        // Adds an enabled in-page ad to the serialized profile by text replacement. This only
        // works if the JSON contains "\"ad\":{"; otherwise the profile is left without the ad.
        String json = GsonUtils.toJson(app.getLoginUser()).replace("\"ad\":{", "\"ad\":{\"innerPageAd\":{\"enable\":true,\"pattern\":\"01\",\"url\":\"" + url + "\",\"webviewAspectRatio\":2.0},");
        app.setUser(GsonUtils.fromJson(json, UserProfile.class));
        // With the open counter at 0, the first open below loads the ad and the second open does
        // not.
        app.setHealthEdithActivityOpenTimes(0);
        HealthEditActivity edit = open(null);
        WebView web = edit.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("dlsoft"));
        // Loading to 100% is what reveals the ad panel.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        idle(0);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.pnl_ad).getVisibility());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A frame on the ad's own host returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, frame(server.baseUrl() + "ad/more.html")));
        assertTrue(client.shouldOverrideUrlLoading(web, frame("http://localhost:1/frame.html")));   // a frame of another host gets no bridge

        HealthEditActivity second = open(null);
        assertNull(shadowOf((WebView) second.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A navigation inside an embedded frame of the ad page. */
    private static WebResourceRequest frame(String url) {
        // Only the URL and isForMainFrame matter to these calls; the other answers are fixed.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
