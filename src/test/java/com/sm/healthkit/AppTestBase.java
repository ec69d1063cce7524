package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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

import java.util.function.BooleanSupplier;

/** Starts the server stand-in once, points the app at it and offers waits that run the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    protected MyApplication app;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) server = StubServer.start(0);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        SPModule.setRestDomain(app, server.baseUrl());
    }

    /** ButterKnife's click debounce re-enables itself by a main-looper post, which the end of a test can drop. */
    @Before
    public void enableButterKnifeClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    protected static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not reached in " + millis + " ms");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the screen that the given one started, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen, long millis) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Logs in at the stand-in through the app's own ApiModule and stores the profile as the app does. */
    protected UserProfile login(String wxid, String nickname) {
        UserProfile[] out = new UserProfile[1];
        ApiModule.login(new UserBaseInfo(wxid, nickname), listener(out));
        app.setUser(out[0]);
        app.saveUserToLocalStroage();
        MyRetrofit.getInstance().setToken(out[0].getToken());
        return out[0];
    }

    protected static void saveRecord(int high, int low, int hearts, String date) {
        BPRInfo info = new BPRInfo();
        info.setHigh(high);
        info.setLow(low);
        info.setHearts(hearts);
        info.setDate(date);
        ApiModule.save(info, listener(new Object[1]));
    }

    protected static <T> ServerCallBackListener<T> listener(Object[] out) {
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
}
