/*
 * Tests the family sharing screen reached from the personal centre. Enabling sharing turns the
 * button into a close button and produces a link with its password, which copy puts on the
 * clipboard in a fixed text. The settings panel then changes the password or refuses bad ones with
 * a dialog message per rule. Choosing the second permission type unchecks the first and saves type
 * 2. Each server action is waited on through the screen's busy flag before its dialog is answered.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.sm.healthkit.user.FamilyAccountActivity;
import com.sm.view.MyCheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Family sharing: the link with its password, enable, copy and share, password and permission. */
public class FamilyAccountActivityTest extends AppTestBase {

    /**
     * The main panel becomes visible only once the share data has loaded, so tests wait for it
     * before tapping.
     */
    private static FamilyAccountActivity loaded(FamilyAccountActivity family) {
        waitFor(() -> family.findViewById(R.id.pnl_main).getVisibility() == View.VISIBLE, 5000);
        return family;
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first clip item. If nothing was copied, getPrimaryClip is null and this
        // throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void enableShowsLinkAndPasswordThenChangeThePassword() {
        login("wx-family-" + System.nanoTime(), "孙八");
        UserProfActivity prof = Robolectric.buildActivity(UserProfActivity.class).setup().get();
        tap(prof, R.id.pnl_user_qysh);
        FamilyAccountActivity family = loaded(follow(prof, FamilyAccountActivity.class, 3000));
        assertEquals("启用", text(family, R.id.btn_confirm));
        tap(family, R.id.btn_confirm);
        waitFor(() -> "关闭".equals(text(family, R.id.btn_confirm)), 5000);

        tap(family, R.id.btn_copy);
        String password = text(family, R.id.ed_password);
        // (?s) lets each "." also match newlines. The text must end with the very password shown
        // in the field.
        assertTrue(clip().matches("(?s)【血压笔记】这是我最近的血压记录情况\nhttp://.*share/view\\?k=\\w+\n密码：" + password));
        click("分享到微信");                                                   // WeChat is not installed: the SDK declines
        idle(600);

        tap(family, R.id.pnl_btn_rigth);                                      // 设置
        assertEquals(View.VISIBLE, family.findViewById(R.id.pnl_password).getVisibility());
        type(family, R.id.ed_password, "abc12345");
        tap(family, R.id.btn_update_password);
        // The update runs in the background; after the busy flag clears, the idle lets the result
        // dialog show.
        waitFor(() -> !family.isBusy(), 5000);
        idle(300);
        answer("密码修改成功", "确定");
        assertEquals("abc12345", text(family, R.id.ed_password));

        family.finish();
        // Even a cancelled result makes the personal centre refresh its sharing state.
        shadowOf(prof).receiveResult(family.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("已启用", text(prof, R.id.tv_user_qysh_state));
    }

    @Test
    public void passwordChecksAndPermission() {
        login("wx-family-" + System.nanoTime(), "周九");
        FamilyAccountActivity family = loaded(Robolectric.buildActivity(FamilyAccountActivity.class).setup().get());
        tap(family, R.id.btn_confirm);
        waitFor(() -> "关闭".equals(text(family, R.id.btn_confirm)), 5000);
        tap(family, R.id.pnl_btn_rigth);
        // Each case breaks one rule: empty, equal to the current password, only 4 characters, and
        // a hyphen among letters and digits.
        String[][] cases = {{"", "密码不能为空"}, {text(family, R.id.ed_password), "不能与原密码相同"}, {"a1b2", "密码至少6位"}, {"abc-1234", "密码只能是数字或字母"}};
        for (String[] c : cases) {
            type(family, R.id.ed_password, c[0]);
            tap(family, R.id.btn_update_password);
            answer(c[1], "确定");
        }

        MyCheckBox type1 = family.findViewById(R.id.chk_qx_1), type2 = family.findViewById(R.id.chk_qx_2);
        assertTrue(type1.isChecked());
        // An ACTION_UP on the inner checkbox view is enough to switch the option.
        type2.findViewById(R.id.checkbox).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> !family.isBusy(), 5000);
        idle(300);
        answer("权限设置成功", "确定");
        assertFalse(type1.isChecked());
        // The options are exclusive: choosing the second unchecks the first and saves share type
        // 2.
        assertEquals(2, family.getUserShareURLVO().getType());
    }
}
