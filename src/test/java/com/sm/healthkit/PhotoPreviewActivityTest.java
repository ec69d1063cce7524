/*
 * Runs PhotoPreviewActivity with type 2 and a url, the case of a stored image. The first test
 * uploads a generated picture through AliyunOSS to get a real url, waits for the full bitmap and
 * its display, and saves it to the album. It then checks the MediaStore entry, that no open
 * descriptor still points at the saved file, and that the saving thread has ended. The second test
 * saves before any image has loaded, then opens the screen with no extras.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.bean.user.UserProfile;
import com.sm.utils.AliyunOSS;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** The full-screen image: a stored one shown and saved to the album; the failure and no-type cases. */
public class PhotoPreviewActivityTest extends NoteTestBase {

    /** The preview as NoteEditActivity opens a stored image. */
    PhotoPreviewActivity preview(String url) {
        // Type 2 with a url is the stored-image case, while freshly picked pictures arrive as type
        // 1 with a uri.
        Intent i = new Intent(app, PhotoPreviewActivity.class).putExtra("type", 2).putExtra("url", url);
        return Robolectric.buildActivity(PhotoPreviewActivity.class, i).setup().get();
    }

    @Test
    public void storedImageIsShownAndSavedToTheAlbum() throws Exception {
        UserProfile user = login("wx-photo-" + System.nanoTime(), "吴九");
        String[] url = new String[1];
        // The callback stores the returned url in the array so the lambda can write it, and the
        // wait below polls until it is set.
        AliyunOSS.getInstance(app).uploadImageFromUri(user, picture(0xff00ff00), (ok, u) -> url[0] = u);
        waitFor(() -> url[0] != null, 8000);

        PhotoPreviewActivity preview = preview(url[0]);
        until(() -> preview.getFullBitmap() != null, 8000);
        // The middle pixel must match the uploaded colour, which ties the loaded bitmap to that
        // picture.
        assertEquals(0xff00ff00, middle(preview.getFullBitmap()));
        until(() -> ((ImageView) preview.findViewById(R.id.gestureImageView)).getDrawable() != null, 8000);
        assertEquals("保存到相册", ((TextView) preview.findViewById(R.id.tv_right_text)).getText().toString());
        // The right panel button saves, and success shows as a text in the decor view that shows()
        // searches.
        click(preview.findViewById(R.id.pnl_btn_rigth));
        until(() -> shows(preview.getWindow().getDecorView(), "图片已保存到手机相册中"), 8000);
        String saved;
        // The newest MediaStore image row is taken as the one just saved. Its DATA column gives
        // the file path and its _ID gives the content uri.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertTrue(c.moveToLast());
            saved = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            Uri entry = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
            try (InputStream in = app.getContentResolver().openInputStream(entry)) {
                // Decoding the stored entry and comparing its width with the full bitmap ties the
                // album copy to the shown image.
                assertEquals(preview.getFullBitmap().getWidth(), BitmapFactory.decodeStream(in).getWidth());
            }
        }
        // On Linux each entry in /proc/self/fd is a symbolic link to a file this process has open,
        // and none of them may resolve to the saved file.
        for (File fd : new File("/proc/self/fd").listFiles()) {                  // the album file is closed
            if (Files.isSymbolicLink(fd.toPath())) assertFalse(new File(saved).getCanonicalPath().equals(Files.readSymbolicLink(fd.toPath()).toString()));
        }
        // Threads are matched by a stack frame from a lambda in saveImage, so the wait ends once
        // no thread is running that code.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()                // the saving thread ends
                .noneMatch(t -> Arrays.toString(t.getStackTrace()).contains("lambda$saveImage")), 5000);
    }

    @Test
    public void saveBeforeTheImageLoadedFailsAndNoTypeShowsNothing() {
        login("wx-photo-" + System.nanoTime(), "郑十");
        PhotoPreviewActivity preview = preview(server.baseUrl() + "healthkit/note/none.jpg");
        // Save is pressed right after setup, before the image has loaded, and the failure text
        // must appear.
        click(preview.findViewById(R.id.pnl_btn_rigth));
        until(() -> shows(preview.getWindow().getDecorView(), "保存失败"), 8000);

        // Without extras, the screen shows no right-button text and no image.
        PhotoPreviewActivity none = Robolectric.buildActivity(PhotoPreviewActivity.class).setup().get();
        // Idling lets any posted loading run before the empty state is checked.
        idle();
        assertEquals("", ((TextView) none.findViewById(R.id.tv_right_text)).getText().toString());
        assertNull(((ImageView) none.findViewById(R.id.gestureImageView)).getDrawable());
    }
}
