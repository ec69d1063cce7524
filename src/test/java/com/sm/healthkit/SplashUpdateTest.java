/*
 * Checks how StartActivity's launch update check treats a newer version on the server, with
 * consent given in @Before so the privacy dialog stays out of the way. A remind-only response
 * shows the templated message, and confirming lets the start go on to MainActivity. A response
 * without the remind-only flag shows the update dialog, and the start launches nothing even after
 * the splash time has passed.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sm.healthkit.splash.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The launch's update check: a remind-only message lets the start go on, a forced update stops it. */
public class SplashUpdateTest extends AppTestBase {

    @Before
    public void consented() {
        // Without stored consent, the privacy dialog would come before the update check.
        app.setConfirmPolicies(app, true);
    }

    @After
    public void noNewerVersion() {
        // Resets the server below the app's version, so later tests see no update.
        server.setUpdateInfo(381, "3.8.1", "", false, null);
    }

    @Test
    public void remindOnlyShowsTheMessageThenOpensTheList() {
        server.setUpdateInfo(480, "4.8.0", "", true, "请到应用市场更新到 ${prodVersionName}");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        until(() -> shown("请到应用市场更新到 4.8.0") != null, 5000);
        shown("确定").performClick();
        follow(start, MainActivity.class, 10000);
    }

    @Test
    public void forcedUpdateShowsTheUpdateDialogAndStopsTheStart() throws Exception {
        server.setUpdateInfo(480, "4.8.0", "新功能", false, null);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        until(() -> shown("发现新版本 4.8.0") != null, 5000);
        assertTrue(shown("立即更新") != null);
        Thread.sleep(6000); // longer than the 5 s splash
        until(() -> true, 1000);
        // No started activity, even after the splash delay, means the update dialog kept the start
        // from opening the list.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
