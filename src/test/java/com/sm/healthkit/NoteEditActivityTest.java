/*
 * Drives NoteEditActivity through Robolectric as a user would, both for a new note opened without
 * extras and for a stored note opened through open(). Results are read back from the activity's
 * shadow, so the views must be clicked in the order shown. The image test answers the picker that
 * the add button starts through NoteTestBase.pick, then follows the thumbnail into
 * PhotoPreviewActivity. The second test checks three exits in turn: a login request when nobody is
 * logged in, a cancelled result for empty text, and cancel restoring the stored note.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sm.bean.Note;
import com.sm.healthkit.user.LoginActivity;
import com.sm.utils.GsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** One note: the picked image (preview, remove) and the editor's rules (cancel keeps the stored note). */
public class NoteEditActivityTest extends NoteTestBase {

    /** The editor as NoteActivity opens a listed note. */
    static NoteEditActivity open(Note note) {
        // The note travels as JSON under "data", with "edit" set to true. A save's result is
        // decoded with the same Gson instance, so every compared field survives the round trip.
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NoteEditActivity.class)
                .putExtra("edit", true).putExtra("data", GsonUtils.getGson().toJson(note, Note.class));
        // setup() takes the activity through create, start and resume, so its views can be found
        // as soon as this returns.
        return Robolectric.buildActivity(NoteEditActivity.class, i).setup().get();
    }

    @Test
    public void pickedImageIsPreviewedAndCanBeRemoved() throws Exception {
        // A fresh wxid from nanoTime keeps this run from reusing a user that another test left
        // behind.
        login("wx-edit-" + System.nanoTime(), "钱一");
        NoteEditActivity edit = Robolectric.buildActivity(NoteEditActivity.class).setup().get();
        View panel = edit.findViewById(R.id.pnl_image), add = edit.findViewById(R.id.btn_add_image);
        ImageView img = edit.findViewById(R.id.img_1);
        // The click starts the picker, and pick() takes that started intent from the shadow, so it
        // must come right after this click.
        click(add);
        Uri red = picture(0xffff0000);
        pick(edit, red);
        // The panel replaces the add button as soon as a picture is picked, but the bitmap loads
        // later, hence the wait below rather than an assert.
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, add.getVisibility());
        until(() -> img.getDrawable() != null, 8000);

        click(img);
        // Clicking the thumbnail opens the preview with photo type 1 and the picked uri, while a
        // stored image uses type 2 with a url.
        PhotoPreviewActivity preview = follow(edit, PhotoPreviewActivity.class, 3000);
        assertEquals(1, (int) preview.getPhotoType());
        assertEquals(red, preview.getPhoto());
        ImageView shown = preview.findViewById(R.id.gestureImageView);
        until(() -> shown.getDrawable() != null, 8000);

        // Removal hides the panel and brings back the add button. It leaves a BitmapDrawable whose
        // bitmap is null, which is why the cast below holds.
        click(edit.findViewById(R.id.btn_del_image));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, add.getVisibility());
        assertNull(((BitmapDrawable) img.getDrawable()).getBitmap());
        ((EditText) edit.findViewById(R.id.ed_note)).setText("不要图片了");
        click(edit.findViewById(R.id.btn_edit_save));
        // Saving text without an image sets action 1 and no newImage extra, and the text comes
        // back inside the JSON in data.
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals(1, result.getIntExtra("action", 0));
        assertFalse(result.hasExtra("newImage"));
        assertEquals("不要图片了", GsonUtils.getGson().fromJson(result.getStringExtra("data"), Note.class).getNote());
    }

    @Test
    public void emptyTextClosesWithoutSavingCancelRelocksAndLoginIsAsked() {
        // not logged in: saving asks for the login first
        NoteEditActivity edit = Robolectric.buildActivity(NoteEditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.ed_note)).setText("还没登录");
        // With no logged-in user, saving starts LoginActivity and keeps the editor open, so the
        // typed text stays.
        click(edit.findViewById(R.id.btn_edit_save));
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertFalse(edit.isFinishing());

        login("wx-edit-" + System.nanoTime(), "李二");
        edit = Robolectric.buildActivity(NoteEditActivity.class).setup().get();
        // When the user is logged in but the text is empty, saving finishes with RESULT_CANCELED
        // instead of returning a note.
        click(edit.findViewById(R.id.btn_edit_save));
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());

        Note note = new Note(app.getLoginUser(), "原来的内容");
        // Only this url string is compared later, so no file needs to exist behind it.
        String image = server.baseUrl() + "healthkit/note/kept.jpg";
        note.setImage1(image);
        edit = open(note);
        EditText text = edit.findViewById(R.id.ed_note);
        // A stored note opens locked, and btn_edit_mode must unlock the text before it can change.
        click(edit.findViewById(R.id.btn_edit_mode));
        text.setText("改了一半");
        click(edit.findViewById(R.id.btn_del_image));
        // Cancel puts the stored text back, disables the field again and shows btn_edit_mode. It
        // also undoes both the text change and the image removal.
        click(edit.findViewById(R.id.btn_edit_cancel));
        assertEquals("原来的内容", text.getText().toString());
        assertFalse(text.isEnabled());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_edit_mode).getVisibility());

        click(edit.findViewById(R.id.btn_edit_mode));                  // the cancelled removal is undone
        click(edit.findViewById(R.id.btn_edit_save));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The saved note still carries the original image1, which shows that the cancelled removal
        // left no trace in the editor.
        assertEquals(image, GsonUtils.getGson().fromJson(shadowOf(edit).getResultIntent().getStringExtra("data"), Note.class).getImage1());
    }
}
