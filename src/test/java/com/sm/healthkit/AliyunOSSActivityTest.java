/*
 * Robolectric test for the OSS upload screen, built on NoteTestBase's helpers for creating,
 * picking and reading shown messages. It first checks the prompt for uploading with no photo. It
 * then picks a generated image, uploads it, waits for the returned address to be shown, and
 * downloads from that address to compare bytes with the picked file.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.sm.healthkit.test.AliyunOSSActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The OSS upload test screen: pick a photo, upload it, the returned address serves the same bytes. */
public class AliyunOSSActivityTest extends NoteTestBase {

    @Test
    public void pickedPhotoIsUploadedAndServedBackAtTheShownAddress() throws Exception {
        login("wx-oss-" + System.nanoTime(), "冯一");
        AliyunOSSActivity oss = Robolectric.buildActivity(AliyunOSSActivity.class).setup().get();
        click(oss.findViewById(R.id.btn_upload));
        // Uploading before a photo is picked only shows the prompt and starts no request.
        assertTrue(shownMessages().contains("请先选择图片"));

        click(oss.findViewById(R.id.btn_select_photo));
        Uri photo = picture(0xff123456);
        pick(oss, photo);
        click(oss.findViewById(R.id.btn_upload));
        String[] url = new String[1];
        // until also moves the looper clock on, so delayed posts run; the first shown message
        // starting with http is taken as the uploaded address.
        until(() -> (url[0] = shownMessages().stream().filter(m -> m.startsWith("http")).findFirst().orElse(null)) != null, 8000);
        // The address must point at the StubServer's port under /healthkit/note/.
        assertTrue(url[0], url[0].startsWith("http://127.0.0.1:" + server.port() + "/healthkit/note/"));
        // The request carries the resize and quality parameters, yet the StubServer must return
        // exactly the uploaded bytes.
        try (InputStream in = new URL(url[0] + "?x-oss-process=image/resize,w_640/quality,q_90").openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(photo.getPath())), in.readAllBytes());
        }
    }
}
