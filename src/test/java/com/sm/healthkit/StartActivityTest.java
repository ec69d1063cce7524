/*
 * Follows StartActivity from the privacy consent dialog to MainActivity. Agreeing stores consent
 * and lets the splash open an empty list, refusing finishes the start, and stored consent skips
 * the dialog. With a stored login, the start renews the token. The list then shows 25 saved
 * readings newest first, 20 at a time, and an idle scroll at the bottom loads the rest.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.healthkit.splash.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The start: privacy consent, the splash, the re-login and the record list it opens. */
public class StartActivityTest extends AppTestBase {

    @Test
    public void firstLaunchAsksConsentThenSplashOpensEmptyList() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals("服务条款及隐私政策", ((TextView) privacy.findViewById(R.id.title)).getText().toString());

        privacy.findViewById(R.id.positive).performClick();
        // Consent is stored right away, before the splash moves on.
        assertTrue(app.hasConfirmPolicies(app));
        MainActivity main = follow(start, MainActivity.class, 8000);
        assertTrue(start.isFinishing());
        assertEquals("（ 暂无数据 ）", ((TextView) main.findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
        assertTrue(start.isFinishing());
        assertFalse(app.hasConfirmPolicies(app));
    }

    @Test
    public void secondLaunchSkipsTheDialog() {
        app.setConfirmPolicies(app, true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // No dialog was shown at all, not merely one that was hidden.
        assertNull(ShadowDialog.getLatestDialog());
        follow(start, MainActivity.class, 8000);
    }

    @Test
    public void storedLoginIsRenewedAndListsRecordsNewestFirstWithPaging() {
        String wxid = "wx-start-" + System.nanoTime();
        login(wxid, "张三");
        for (int i = 1; i <= 25; i++) {
            // Days 1 to 25 of one month, so newest first means the 25th first. Lows cycle through
            // 71 to 79, then 70.
            saveRecord(110 + i, 70 + i % 10, 60 + i, String.format("2024-03-%02d 08:00:00", i));
        }
        String oldToken = app.getLoginUser().getToken();
        app.setConfirmPolicies(app, true);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        MainActivity main = follow(start, MainActivity.class, 8000);
        assertEquals(wxid, app.getLoginUser().getWxid());
        // A different token proves the start renewed the login with the server, rather than
        // reusing the stored one.
        assertFalse(oldToken.equals(app.getLoginUser().getToken()));

        ListView list = main.findViewById(R.id.listview);
        // The first page holds 20 rows: the 25th back to the 6th.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20, 5000);
        assertEquals("2024-03-25 08:00:00", main.getList().get(0).getDate());
        assertEquals("2024-03-06 08:00:00", main.getList().get(19).getDate());

        // Selecting the last row and laying the list out puts the bottom in view. The scroll
        // listener's idle call then asks for the next page, which adds the remaining five days
        // down to the 1st.
        list.setSelection(19);
        list.layout(0, 0, 480, 800);
        org.robolectric.Shadows.shadowOf(list).getOnScrollListener().onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() == 25, 5000);
        assertEquals("2024-03-01 08:00:00", main.getList().get(24).getDate());
    }
}
