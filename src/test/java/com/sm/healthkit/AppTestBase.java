/*
 * Shared base for the Robolectric tests: it starts the StubServer once, points the app's REST
 * domain at it before each test, and provides helpers for logging in, saving records and driving
 * screens. Work done off the main thread reports back through main-looper posts, so every wait
 * runs the main looper: waitFor only runs due tasks, while until also moves the looper clock on
 * for delayed posts. The click helpers run the looper after each click because the ButterKnife
 * debounce only re-enables clicks through a post. The server helpers read their result straight
 * after the call, so they depend on ApiModule having called back by the time it returns.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.sm.api.ApiModule;
import com.sm.api.bean.BaseResponse;
import com.sm.api.exception.ServerErrorType;
import com.sm.api.inter.ServerCallBackListener;
import com.sm.api.retrofit2.MyRetrofit;
import com.sm.app.MyApplication;
import com.sm.bean.BPRInfo;
import com.sm.bean.user.UserBaseInfo;
import com.sm.bean.user.UserProfile;
import com.sm.sp.SPModule;
import com.sm.stub.server.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in once, points the app at it and offers waits that run the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so it is started by the first test and reused by later tests that share this class.
     */
    protected static StubServer server;
    protected MyApplication app;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) server = StubServer.start(0);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // This runs before every test, so a test that pointed the app at an unreachable address
        // does not affect the next one.
        SPModule.setRestDomain(app, server.baseUrl());
    }

    /** ButterKnife's click debounce re-enables itself by a main-looper post, which the end of a test can drop. */
    @Before
    public void enableButterKnifeClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so null is passed as the instance; without this, a click debounce
        // left disabled by the previous test would swallow the first click.
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    protected static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before the deadline, so a condition that is already true
        // returns at once without failing.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not reached in " + millis + " ms");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 20 ms sleep gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One final run of the looper handles tasks posted in the same tick in which the condition
        // became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the screen that the given one started, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen, long millis) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the recorded intent, so each started screen can be
        // followed only once.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        // The screen is built with the recorded intent, so its extras reach the new activity.
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Logs in at the stand-in through the app's own ApiModule and stores the profile as the app does. */
    protected UserProfile login(String wxid, String nickname) {
        UserProfile[] out = new UserProfile[1];
        ApiModule.login(new UserBaseInfo(wxid, nickname), listener(out));
        // out[0] is read straight after the call, so this relies on login having called back by
        // now; otherwise it is null here.
        app.setUser(out[0]);
        app.saveUserToLocalStroage();
        // Setting the token makes later MyRetrofit calls run as this user.
        MyRetrofit.getInstance().setToken(out[0].getToken());
        return out[0];
    }

    protected static void saveRecord(int high, int low, int hearts, String date) {
        BPRInfo info = new BPRInfo();
        info.setHigh(high);
        info.setLow(low);
        info.setHearts(hearts);
        info.setDate(date);
        // The saved record is not kept; a failed save fails the test through the listener.
        ApiModule.save(info, listener(new Object[1]));
    }

    protected static <T> ServerCallBackListener<T> listener(Object[] out) {
        // A success stores the result in out[0], whatever its type, and any failure fails the
        // test, naming the error type.
        return new ServerCallBackListener<T>() {
            @Override
            public void onSuccess(T data) {
                out[0] = data;
            }

            @Override
            public void onFail(BaseResponse err, ServerErrorType type) {
                fail("server call failed: " + type);
            }
        };
    }

    /** Runs the main looper's tasks that are due now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by millis, running what falls due. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Like waitFor, but the main looper's clock also moves on (postDelayed, dialog animations). */
    protected static void until(BooleanSupplier condition, long millis) {
        waitFor(() -> {
            // Each poll moves the clock on by 100 ms, so postDelayed tasks and dialog animations
            // complete within the real-time limit.
            idle(100);
            return condition.getAsBoolean();
        }, millis);
    }

    /** Clicks a view and lets the main looper run (ButterKnife drops a second click before that). */
    protected static void click(View v) {
        v.performClick();
        idle();
    }

    /** Clicks the view with this id, as click(View). */
    protected static void tap(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Waits for a shown text in any window and clicks it. */
    protected static void click(String text) {
        waitFor(() -> shown(text) != null, 5000);
        // shown is called again because the wait keeps only the boolean; the view found the second
        // time is the one clicked.
        click(shown(text));
    }

    /** Waits for a dialog showing this text and presses its button. */
    protected static void answer(String text, String button) {
        // The dialog's text is clicked first, and its button is clicked once the looper has run.
        click(text);
        click(button);
    }

    /** Types into the EditText with this id. */
    protected static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The text of a TextView. */
    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The text of the TextView with this id. */
    protected static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** Hands the callee's result back to the screen that started it, as the system does on finish. */
    protected static void back(Activity caller, Activity callee) {
        // The callee's own intent is passed as the request, so the caller sees the result with the
        // extras it started the callee with.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** Each of these labels lies on one line within its row (the default screen is 320dp wide; needs real text widths). */
    protected static void assertWhole(Activity a, int... ids) {
        idle();
        for (int id : ids) {
            TextView label = a.findViewById(id);
            // getLineCount depends on a real layout pass, which the idle above lets happen.
            assertEquals(label.getText() + " wraps", 1, label.getLineCount());
            // The label's right edge must lie within its parent's width, so no text is cut off.
            assertTrue(label.getText() + " overflows", label.getRight() <= ((View) label.getParent()).getWidth());
        }
    }

    /** The shown TextView with this text in any window (DialogX renders into the decor view). */
    protected static TextView shown(String s) {
        // Windows are searched in WindowManagerGlobal order and the first match wins.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            TextView t = find(root, s);
            if (t != null) return t;
        }
        return null;
    }

    private static TextView find(View v, String s) {
        // Hidden subtrees are skipped, so text on a hidden view or inside a hidden parent never
        // matches.
        if (!v.isShown()) return null;
        // Only an exact match on the whole text counts.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }
}
