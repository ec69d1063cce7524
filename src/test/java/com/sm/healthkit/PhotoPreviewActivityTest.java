package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.bean.user.UserProfile;
import com.sm.utils.AliyunOSS;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The full-screen image: a stored one shown and saved to the album; the failure and no-type cases. */
public class PhotoPreviewActivityTest extends NoteTestBase {

    /** The preview as NoteEditActivity opens a stored image. */
    PhotoPreviewActivity preview(String url) {
        Intent i = new Intent(app, PhotoPreviewActivity.class).putExtra("type", 2).putExtra("url", url);
        return Robolectric.buildActivity(PhotoPreviewActivity.class, i).setup().get();
    }

    @Test
    public void storedImageIsShownAndSavedToTheAlbum() throws Exception {
        UserProfile user = login("wx-photo-" + System.nanoTime(), "吴九");
        String[] url = new String[1];
        AliyunOSS.getInstance(app).uploadImageFromUri(user, picture(0xff00ff00), (ok, u) -> url[0] = u);
        waitFor(() -> url[0] != null, 8000);

        PhotoPreviewActivity preview = preview(url[0]);
        until(() -> preview.getFullBitmap() != null, 8000);
        assertEquals(0xff00ff00, middle(preview.getFullBitmap()));
        until(() -> ((ImageView) preview.findViewById(R.id.gestureImageView)).getDrawable() != null, 8000);
        assertEquals("保存到相册", ((TextView) preview.findViewById(R.id.tv_right_text)).getText().toString());
        click(preview.findViewById(R.id.pnl_btn_rigth));
        until(() -> shows(preview.getWindow().getDecorView(), "图片已保存到手机相册中"), 8000);
    }

    @Test
    public void saveBeforeTheImageLoadedFailsAndNoTypeShowsNothing() {
        login("wx-photo-" + System.nanoTime(), "郑十");
        PhotoPreviewActivity preview = preview(server.baseUrl() + "healthkit/note/none.jpg");
        click(preview.findViewById(R.id.pnl_btn_rigth));
        until(() -> shows(preview.getWindow().getDecorView(), "保存失败"), 8000);

        PhotoPreviewActivity none = Robolectric.buildActivity(PhotoPreviewActivity.class).setup().get();
        idle();
        assertEquals("", ((TextView) none.findViewById(R.id.tv_right_text)).getText().toString());
        assertNull(((ImageView) none.findViewById(R.id.gestureImageView)).getDrawable());
    }
}
