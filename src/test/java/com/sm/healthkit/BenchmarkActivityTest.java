/*
 * Robolectric tests for BenchmarkActivity, which sets the range of readings counted as ideal. The
 * first test reaches the screen as a user would, from the comparison dialog on StageActivity. It
 * saves a wider range, checks the values in the local profile and on the server, then returns the
 * result so that StageActivity recounts. The second test covers the input checks and a failed
 * save, which leaves the screen open.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.sm.bean.BPRef;
import com.sm.bean.user.UserProfile;
import com.sm.sp.SPHelper;
import com.sm.sp.SPModule;
import com.sm.utils.GsonUtils;
import com.sm.view.MyCheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal benchmark: set from the comparison's 理想次数, kept at the server and locally. */
public class BenchmarkActivityTest extends AppTestBase {

    @Test
    public void newBenchmarkIsKeptAndRecountsTheComparison() {
        // A StageActivityTest instance is created by hand, so its @Before did not run; it needs
        // this test's app set before openStage.
        StageActivityTest comparison = new StageActivityTest();
        comparison.app = app;
        StageActivity stage = comparison.openStage("wx-bench-" + System.nanoTime());
        assertEquals("2", text(stage, R.id.tv_lx_1));
        stage.findViewById(R.id.tv_lx_title).performClick();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the current upper range for high pressure, 090 to 139.
        assertTrue(shadowOf(dlg).getMessage().toString().contains("高压：090 至 139"));
        // The negative button is the one that opens BenchmarkActivity.
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        BenchmarkActivity bench = follow(stage, BenchmarkActivity.class, 2000);
        // The form opens filled with the current benchmark, so the maximum high pressure is 139.
        assertEquals("139", ((EditText) bench.findViewById(R.id.ed_high_max)).getText().toString());

        // a wider range: 140/95 and 150/100 now count as ideal
        fill(bench, "100", "150", "60", "100", "55", "95");
        ((MyCheckBox) bench.findViewById(R.id.chk_agreed)).setChecked(true);
        bench.findViewById(R.id.btn_confirm).performClick();
        // A second performClick would be dropped by the ButterKnife debounce, so onConfirmClick is
        // called directly to reach the save-in-progress guard.
        bench.onConfirmClick(bench.findViewById(R.id.btn_confirm)); // a second tap while saving
        assertEquals("正在保存，请稍后...", ShadowToast.getTextOfLatestToast());
        // The screen finishes itself only after the server confirms the save.
        waitFor(bench::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(bench).getResultCode());

        // The benchmark is read from the stored user_profile JSON, which shows it was saved
        // locally and not only in memory.
        BPRef local = GsonUtils.fromJson(SPHelper.dbGetString(app, "user_profile"), UserProfile.class).getSettings().getBpref();
        assertEquals(150, local.getMax().getHigh());
        assertTrue(local.getRemind().isEnable());
        // Logging in again with the same wxid fetches the profile back from the server, which
        // shows the server kept the new values.
        BPRef atServer = login(app.getLoginUser().getWxid(), "赵六").getSettings().getBpref();
        assertEquals(100, atServer.getMax().getLow());
        assertEquals(55, atServer.getMin().getHearts());

        // The result is handed back to StageActivity as the system would, which makes it recount.
        shadowOf(stage).receiveResult(bench.getIntent(), Activity.RESULT_OK, null);
        // With the wider range, the ideal count in the first column rises from 2 to 3 while the
        // second stays at 2.
        StageActivityTest.settle(() -> text(stage, R.id.tv_lx_1).equals("3"));
        assertEquals("2", text(stage, R.id.tv_lx_2));
    }

    @Test
    public void inputChecksAndServerFailure() {
        login("wx-bench2-" + System.nanoTime(), "钱七");
        BenchmarkActivity bench = Robolectric.buildActivity(BenchmarkActivity.class).setup().get();
        // The empty maximum low pressure makes the input check fail before any request is sent.
        fill(bench, "100", "150", "60", "", "55", "95");
        bench.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请检查输入项", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The looper is run so that the dialog is dealt with before the next attempt.
        shadowOf(Looper.getMainLooper()).idle();
        // A value that is not a number fails the same check with the same message.
        fill(bench, "100", "150", "60", "9x", "55", "95");
        bench.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请检查输入项", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idle();

        // The address is unreachable, so the save reaches the network and fails there.
        SPModule.setRestDomain(app, "http://127.0.0.1:1/");
        fill(bench, "100", "150", "60", "100", "55", "95");
        bench.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !bench.isBusy(), 5000);
        assertEquals("设置失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After a failed save the screen stays open for another attempt.
        assertFalse(bench.isFinishing());
    }

    /** min/max of high, low and hearts. */
    static void fill(Activity a, String... v) {
        // Values are taken in the order of the ids, so the caller must pass at least six strings.
        int[] ids = {R.id.ed_high_min, R.id.ed_high_max, R.id.ed_low_min, R.id.ed_low_max, R.id.ed_hearts_min, R.id.ed_hearts_max};
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(v[i]);
    }
}
