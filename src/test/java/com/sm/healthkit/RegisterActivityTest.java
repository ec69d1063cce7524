/*
 * Drives RegisterActivity through its form and reads the outcome from system dialogs. register
 * builds a fresh activity, types a name and password and taps confirm; dialog turns the newest
 * AlertDialog into "title|message" so tests can match either part. The first test registers,
 * confirms the success dialog, checks the screen finishes with RESULT_OK, queries the stored Note
 * objects for the welcome note, then repeats the name and expects the duplicate-user dialog. The
 * second test feeds invalid inputs and expects a message-only dialog for each.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sm.bean.Note;
import com.sm.healthkit.user.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/** Register through Bmob (nothing starts the screen, so it is started directly). */
public class RegisterActivityTest extends AppTestBase {

    /**
     * Each call builds a new activity, so the returned instance carries that registration's own
     * finish state and result code.
     */
    private static RegisterActivity register(String name, String password) {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.ed_username, name);
        type(reg, R.id.ed_password, password);
        tap(reg, R.id.btn_confirm);
        return reg;
    }

    /** Title and message of the latest system dialog. */
    private static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // With no dialog yet this returns an empty string, not null, so startsWith inside waitFor
        // can poll before one appears. The validation dialogs have an empty title, so they read
        // "|" followed by the message.
        return d == null ? "" : shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage();
    }

    @Test
    public void registerLogsInFilesTheWelcomeNoteAndRefusesTheSameNameAgain() {
        RegisterActivity reg = register("healthuser1", "secret1");
        // Registration completes asynchronously, so the test polls up to 5000 ms for the success
        // dialog before pressing its positive button.
        waitFor(() -> dialog().startsWith("注册成功"), 5000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(600);
        assertTrue(reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // The one-element array gives the anonymous listener somewhere to store the result, since
        // it can only capture effectively final locals; waitFor then polls until the slot is
        // filled.
        Object[] notes = new Object[1];
        new BmobQuery<Note>().findObjects(new FindListener<Note>() {
            @Override
            public void done(List<Note> list, BmobException e) {
                notes[0] = list;
            }
        });
        waitFor(() -> notes[0] != null, 5000);
        // The query has no conditions, so the check relies on the welcome note being the first
        // Note returned.
        assertEquals("欢迎您使用血压笔记APP！您的账号：healthuser1 请妥善保管。", ((List<Note>) notes[0]).get(0).getNote());

        register("healthuser1", "secret2");
        waitFor(() -> dialog().startsWith("用户已存在"), 5000);
    }

    @Test
    public void inputChecksShowTheirMessages() {
        // Each row is name, password and expected message. "Admin01" (7 characters) and
        // "TEST_user" (9 characters) pass the length rule and so reach the forbidden-name message
        // instead.
        String[][] cases = {{"", "secret1", "用户名不能为空"}, {"abc", "secret1", "用户名不能低于6位"}, {"Admin01", "secret1", "你不能使用该用户名"},
                {"TEST_user", "secret1", "你不能使用该用户名"}, {"healthuser2", "", "密码不能为空"}, {"healthuser2", "123", "密码不能低于6位"}};
        for (String[] c : cases) {
            register(c[0], c[1]);
            // The name/password pair is the assertion message, so a failure shows which row broke.
            assertEquals(c[0] + "/" + c[1], "|" + c[2], dialog());
        }
    }
}
