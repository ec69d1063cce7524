/*
 * Exercises the camera input screen without a real camera or model: proxies build a tiny grey YUV
 * frame, and Monitor stands in for the detector by returning preset readings in order. Monitor is
 * swapped into the application by reflection before a screen opens. Each runDetection call then
 * hands one frame through the screen's conversion to Monitor.detect, which records the converted
 * bitmap and polls the next reading. The tests check the permission dialog, the CameraX start and
 * the delayed tip. They also check how three successive detections are voted into one reading,
 * which either opens the editor, is returned to the editor, or is shown on the demo screen.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.Image;
import android.view.View;
import android.widget.EditText;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.sm.app.MyApplication;
import com.sm.bean.BaseHealth;
import com.sm.healthkit.test.TestActivity;
import com.sm.utils.GsonUtils;
import com.sm.utils.YoloDetector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/** Camera input: the permission dialog, the camera start, and three detections voted into one reading. */
public class CaptureInputActivityTest extends AppTestBase {

    /** Stands for the model: hands the screen's converted frame back with the readings the monitor "shows". */
    static class Monitor extends YoloDetector {
        /**
         * Readings are handed out first in, first out, one per detect call. Once the deque is
         * empty, poll returns null and the listener receives a null reading.
         */
        final Deque<BaseHealth> shows = new ArrayDeque<>();
        /**
         * The bitmap from the latest call, kept so tests can check its size and pixels after the
         * screen's rotation and conversion.
         */
        Bitmap frame;

        Monitor(Context c, BaseHealth... readings) {
            // The model file name is only passed up to the superclass; detect below never uses the
            // model.
            super(c, "best_float32.tflite");
            shows.addAll(Arrays.asList(readings));
        }

        @Override
        public void detect(Bitmap bitmap, OnDetectListener listener) {
            // Keeps the converted frame and answers at once on the calling thread, so each
            // runDetection call has its result applied before it returns.
            frame = bitmap;
            listener.onResult(shows.poll(), bitmap);
        }
    }

    /** A 4x2 YUV_420_888 camera frame, all mid grey, delivered rotated by 90 degrees. */
    static ImageProxy frame() {
        // The luma plane holds 4x2 bytes with a row stride of 4. The two chroma planes hold one
        // 2x1 row each, the half-resolution chroma a 4:2:0 frame carries.
        Image.Plane[] planes = {plane(4, 8), plane(2, 2), plane(2, 2)};
        Image image = new Image() {
            // The format code matches the YUV_420_888 named above, so the frame is treated as a
            // three-plane YUV image.
            public int getFormat() { return 35; }
            public int getWidth() { return 4; }
            public int getHeight() { return 2; }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public Image.Plane[] getPlanes() { return planes; }
            public void close() { }
        };
        // Every method except getRotationDegrees returns null. Any other int-returning method
        // called through this proxy would throw a NullPointerException when the null is unboxed.
        ImageInfo info = (ImageInfo) Proxy.newProxyInstance(ImageInfo.class.getClassLoader(), new Class[]{ImageInfo.class},
                (p, m, a) -> m.getName().equals("getRotationDegrees") ? 90 : null);
        // Only size, info and the wrapped Image answer. Everything else, including close, returns
        // null, so the test works only while the code under test needs nothing more from the
        // proxy.
        return (ImageProxy) Proxy.newProxyInstance(ImageProxy.class.getClassLoader(), new Class[]{ImageProxy.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getWidth": return 4;
                case "getHeight": return 2;
                case "getImageInfo": return info;
                case "getImage": return image;
                default: return null;
            }
        });
    }

    private static Image.Plane plane(int rowStride, int size) {
        byte[] bytes = new byte[size];
        // 128 in every byte makes each pixel the same grey, with chroma at its neutral midpoint.
        Arrays.fill(bytes, (byte) 128);
        return new Image.Plane() {
            public int getRowStride() { return rowStride; }
            public int getPixelStride() { return 1; }
            // A new ByteBuffer wraps the same array on every call, so each reader starts at
            // position 0 even if an earlier read advanced another buffer.
            public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes); }
        };
    }

    private Monitor monitorShowing(BaseHealth... readings) throws Exception {
        Monitor m = new Monitor(app, readings);
        // Replaces the application's private detector field, so any screen that takes the detector
        // from the application gets this Monitor. It is called before the screen under test is
        // built.
        Field f = MyApplication.class.getDeclaredField("detector");
        f.setAccessible(true);
        f.set(app, m);
        return m;
    }

    @Test
    public void asksForTheCameraWithItsOwnDialogAndClosesWhenRefused() {
        CaptureInputActivity refused = Robolectric.buildActivity(CaptureInputActivity.class).setup().get();
        // Right after setup the explanation dialog is not yet in the window; it appears only after
        // the 500 ms idle below.
        assertNull(refused.getWindow().getDecorView().findViewById(R.id.negtive));
        idle(500);
        View decor = refused.getWindow().getDecorView();
        assertEquals("扫描血压计屏幕，需要相机权限", text(refused, R.id.message));
        decor.findViewById(R.id.negtive).performClick();
        idle(300);
        assertTrue(refused.isFinishing());
        // Refusing in the screen's own dialog closes the screen without ever asking the system for
        // the permission.
        assertNull(shadowOf(refused).getLastRequestedPermission());

        CaptureInputActivity denied = Robolectric.buildActivity(CaptureInputActivity.class).setup().get();
        idle(500);
        denied.getWindow().getDecorView().findViewById(R.id.positive).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the request but never answers it, so the denial is fed to the
        // callback directly with request code 10, the code the screen checks.
        denied.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝，无法使用相机", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void withTheCameraAllowedItOpensShowsTheWarmTipAfter10sAndCloses() {
        // Granting before the screen is built makes it skip its own dialog and start the camera at
        // once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CaptureInputActivity capture = Robolectric.buildActivity(CaptureInputActivity.class).setup().get();
        View tip = capture.findViewById(R.id.tv_warm_tip);
        // Waits until the CameraX provider future resolves, so binding has been attempted before
        // the clock is advanced.
        waitFor(() -> ProcessCameraProvider.getInstance(capture).isDone(), 10000);
        idle(9000);
        // Robolectric has no camera device, so binding fails with "No available camera". That log
        // line proves the screen got as far as binding use cases.
        assertTrue("CameraX started and found no camera here", ShadowLog.getLogsForTag("CameraX-Java").stream()
                .anyMatch(l -> l.msg.equals("Use case binding failed") && l.throwable.getMessage().startsWith("No available camera")));
        assertEquals(View.GONE, tip.getVisibility());
        // Nine seconds in, the tip is still hidden; one more second brings it to the 10 s mark and
        // it appears.
        idle(1000);
        assertEquals(View.VISIBLE, tip.getVisibility());
        capture.findViewById(R.id.btn_close).performClick();
        assertTrue(capture.isFinishing());
    }

    @Test
    public void scanModeOnMainOpensTheEditorWithTheReadingSeenTwiceInThree() throws Exception {
        login("wx-scan-" + System.nanoTime(), "小陈");
        // Input mode 1 makes the main screen's add button open the camera screen instead of the
        // editor.
        app.getLocalSetting().setDefaultInputMode(1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The readings are 128/82/71, 138/82/71, 128/82/71. The systolic 128 appears in two of the
        // three, so it wins the vote.
        Monitor monitor = monitorShowing(new BaseHealth(128, 82, 71), new BaseHealth(138, 82, 71), new BaseHealth(128, 82, 71));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_add).performClick();
        CaptureInputActivity capture = follow(main, CaptureInputActivity.class, 3000);

        capture.runDetection(frame());
        // The 4x2 frame arrives with 90 degrees of rotation, so the bitmap handed to the detector
        // is turned to 2 wide by 4 high.
        assertEquals(2, monitor.frame.getWidth());
        assertEquals(4, monitor.frame.getHeight());
        // The point (1, 3) lies inside only the rotated 2x4 frame. Every pixel has the same grey,
        // 0x82 per channel, with opaque alpha.
        assertEquals(0xff828282, monitor.frame.getPixel(1, 3));
        capture.runDetection(frame());
        // After two detections no vote is possible yet, so the screen must stay open.
        assertFalse(capture.isFinishing());
        capture.runDetection(frame());
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // When opened from the main screen, no reading travels back in the result; the screen
        // opens the editor itself, as the next lines show.
        assertNull(shadowOf(capture).getResultIntent());

        HealthEditActivity edit = follow(capture, HealthEditActivity.class, 3000);
        assertEquals("128", ((EditText) edit.findViewById(R.id.ed_high)).getText().toString());
        assertEquals("82", ((EditText) edit.findViewById(R.id.ed_low)).getText().toString());
        assertEquals("71", ((EditText) edit.findViewById(R.id.ed_hearts)).getText().toString());
    }

    @Test
    public void editorCameraGetsTheReadingBackAndThreeDifferentReadingsAreDropped() throws Exception {
        login("wx-scan-edit-" + System.nanoTime(), "小林");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The first three readings (120, 121, 122) all differ, so that round is dropped. The next
        // three have 135/88/66 twice and 120/80/70 once, so 135/88/66 wins.
        monitorShowing(new BaseHealth(120, 80, 70), new BaseHealth(121, 80, 70), new BaseHealth(122, 80, 70),
                new BaseHealth(135, 88, 66), new BaseHealth(120, 80, 70), new BaseHealth(135, 88, 66));
        HealthEditActivity edit = Robolectric.buildActivity(HealthEditActivity.class).setup().get();
        edit.findViewById(R.id.pnl_btn_rigth).performClick();
        CaptureInputActivity capture = follow(edit, CaptureInputActivity.class, 3000);

        for (int i = 0; i < 3; i++) capture.runDetection(frame());
        assertFalse(capture.isFinishing());
        for (int i = 0; i < 3; i++) capture.runDetection(frame());
        assertTrue(capture.isFinishing());
        Intent result = shadowOf(capture).getResultIntent();
        // When opened from the editor, the winning reading is returned as JSON under the key
        // "baseHealth" and no new screen is started.
        assertEquals(GsonUtils.toJson(new BaseHealth(135, 88, 66)), result.getStringExtra("baseHealth"));
        assertNull(shadowOf(capture).getNextStartedActivity());

        // The result is delivered to the editor by hand, because Robolectric does not route it
        // back on its own.
        shadowOf(edit).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), result);
        assertEquals("135", ((EditText) edit.findViewById(R.id.ed_high)).getText().toString());
        assertEquals("88", ((EditText) edit.findViewById(R.id.ed_low)).getText().toString());
        assertEquals("66", ((EditText) edit.findViewById(R.id.ed_hearts)).getText().toString());
    }

    @Test
    public void demoScreenShowsTheVotedReadingClosesWithoutPermissionAndStaysOpenWithNoCamera() {
        TestActivity demo = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The demo screen takes its detector through a setter rather than from the application
        // field. Two of three readings agree on 118/76/64.
        demo.setDetector(new Monitor(app, new BaseHealth(118, 76, 64), new BaseHealth(118, 76, 64), new BaseHealth(150, 99, 80)));
        for (int i = 0; i < 3; i++) demo.runDetection(frame());
        // Runs the posted UI update so the voted text is on screen before it is read.
        idle(0);
        assertEquals("高压：118 低压：76 心率：64", text(demo, R.id.tv_info));
        demo.findViewById(R.id.btn_result).performClick();
        assertEquals("", text(demo, R.id.tv_info));

        // Unlike the capture screen, the demo asks the system for the camera at once, with no
        // dialog of its own.
        assertEquals(Manifest.permission.CAMERA, shadowOf(demo).getLastRequestedPermission().requestedPermissions[0]);
        demo.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝，无法使用相机", ShadowToast.getTextOfLatestToast());
        assertTrue(demo.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        TestActivity granted = Robolectric.buildActivity(TestActivity.class).setup().get();
        waitFor(() -> ProcessCameraProvider.getInstance(granted).isDone(), 10000);
        idle(9000);                                                         // CameraX finds no camera here
        // With permission granted but no camera, the demo stays open; only a denied permission
        // closed it above.
        assertFalse(granted.isFinishing());
    }
}
