/*
 * Exercises the health diary against the local test server. It covers creating notes from the
 * list, one with a picked image uploaded through AliyunOSS, opening a note read-only and then
 * editing it, and deleting after confirmation. It also covers the failure messages shown when the
 * note is gone on the server or the OSS endpoint does not answer. Each test logs in a new user, so
 * the list holds only that user's notes. Seed notes are stored directly through AliyunOSS and
 * ApiModule, and screen state is polled with until() because loading and uploading are
 * asynchronous.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sm.api.ApiModule;
import com.sm.bean.Note;
import com.sm.bean.user.UserProfile;
import com.sm.sp.SPHelper;
import com.sm.utils.AliyunOSS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** The health diary: list, new note (image uploaded to the OSS stand-in), open, edit, delete, and the failures shown. */
public class NoteActivityTest extends NoteTestBase {

    NoteActivity openList() {
        NoteActivity notes = Robolectric.buildActivity(NoteActivity.class).setup().get();
        // Waits for both the data and a bound row, because item() needs a view holder.
        until(() -> !notes.getList().isEmpty() && ((RecyclerView) notes.findViewById(R.id.rv)).getChildCount() > 0, 8000);
        return notes;
    }

    /** A note stored at the stand-in, with an image uploaded through AliyunOSS when uri is given. */
    Note storedNote(UserProfile user, String text, Uri uri) {
        Note note = new Note(user, text);
        if (uri != null) {
            // The upload callback runs asynchronously. The one-element array carries its url out
            // of the lambda, and waitFor blocks until it is set; the ok flag is not read.
            String[] url = new String[1];
            AliyunOSS.getInstance(app).uploadImageFromUri(user, uri, (ok, u) -> url[0] = u);
            waitFor(() -> url[0] != null, 8000);
            note.setImage1(url[0]);
        }
        // The save is not awaited here; openList waits until the note is listed.
        ApiModule.saveNote(note, listener(new Object[1]));
        return note;
    }

    View item(NoteActivity notes, int position) {
        RecyclerView rv = notes.findViewById(R.id.rv);
        // findViewHolderForAdapterPosition returns null for a position not bound, which is why the
        // list is opened with openList or until() first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    String itemText(NoteActivity notes, int position) {
        return ((TextView) item(notes, position).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void newNotesAreSavedWithTheUploadedImageAndListed() throws Exception {
        login("wx-note-" + System.nanoTime(), "王五");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.menu_note));
        NoteActivity notes = follow(main, NoteActivity.class, 3000);
        TextView tip = notes.findViewById(R.id.tv_tip);
        until(() -> "（ 暂无数据 ）".equals(tip.getText().toString()), 8000);

        // Tapping the empty-state tip opens a blank note editor.
        click(tip);
        NoteEditActivity edit = follow(notes, NoteEditActivity.class, 3000);
        ((EditText) edit.findViewById(R.id.ed_note)).setText("早上血压偏高");
        click(edit.findViewById(R.id.btn_edit_save));
        back(notes, edit);
        until(() -> notes.getList().size() == 1, 8000);

        click(notes.findViewById(R.id.pnl_btn_rigth));
        edit = follow(notes, NoteEditActivity.class, 3000);
        ((EditText) edit.findViewById(R.id.ed_note)).setText("午饭后散步");
        click(edit.findViewById(R.id.btn_add_image));
        pick(edit, picture(0xffff0000));
        click(edit.findViewById(R.id.btn_edit_save));
        back(notes, edit);
        // Waits for two notes and two bound rows before reading item views.
        until(() -> notes.getList().size() == 2 && ((RecyclerView) notes.findViewById(R.id.rv)).getChildCount() == 2, 10000);

        // The order of the two notes is not asserted, so their texts are compared as a set and the
        // image row is found by its text.
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < 2; i++) texts.add(itemText(notes, i));
        assertEquals(Set.of("早上血压偏高", "午饭后散步"), texts);
        int withImage = "午饭后散步".equals(itemText(notes, 0)) ? 0 : 1;
        String url = notes.getList().get(withImage).getImage1();
        // The uploaded image is served by the local test server under /healthkit/note/ followed by
        // the user id.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/healthkit/note/" + app.getLoginUser().getId() + "/"));
        ImageView img = item(notes, withImage).findViewById(R.id.img_1);
        assertEquals(View.VISIBLE, img.getVisibility());
        until(() -> img.getDrawable() != null, 8000);
        assertEquals(View.GONE, item(notes, 1 - withImage).findViewById(R.id.img_1).getVisibility());
    }

    @Test
    public void openedNoteShowsItsImageAndEditedTextIsListed() throws Exception {
        UserProfile user = login("wx-note-" + System.nanoTime(), "赵六");
        storedNote(user, "体检前一天", picture(0xff00ff00));
        NoteActivity notes = openList();

        click(item(notes, 0));
        NoteEditActivity edit = follow(notes, NoteEditActivity.class, 3000);
        EditText text = edit.findViewById(R.id.ed_note);
        assertEquals("体检前一天", text.getText().toString());
        // An opened note is read-only: the text is disabled and save is hidden until edit mode is
        // entered.
        assertFalse(text.isEnabled());
        assertEquals(View.GONE, edit.findViewById(R.id.btn_edit_save).getVisibility());
        until(() -> edit.findViewById(R.id.pnl_image).getVisibility() == View.VISIBLE, 8000);
        assertNotNull(((ImageView) edit.findViewById(R.id.img_1)).getDrawable());
        click(edit.findViewById(R.id.img_1));
        PhotoPreviewActivity preview = follow(edit, PhotoPreviewActivity.class, 3000);
        until(() -> preview.getFullBitmap() != null, 8000);
        // The middle pixel of the full bitmap equals the colour the picture was made with, showing
        // the preview loaded the uploaded image.
        assertEquals(0xff00ff00, middle(preview.getFullBitmap()));

        click(edit.findViewById(R.id.btn_edit_mode));
        assertTrue(text.isEnabled());
        text.setText("体检前一天，空腹");
        click(edit.findViewById(R.id.btn_edit_save));
        back(notes, edit);
        until(() -> "体检前一天，空腹".equals(itemText(notes, 0)), 8000);
        // Editing replaces the note rather than adding one, and the image url is kept.
        assertEquals(1, notes.getList().size());
        assertTrue(notes.getList().get(0).getImage1().contains("/healthkit/note/"));
    }

    @Test
    public void deleteAfterConfirmingRemovesTheNote() {
        UserProfile user = login("wx-note-" + System.nanoTime(), "孙七");
        storedNote(user, "要删掉的笔记", null);
        NoteActivity notes = openList();

        click(item(notes, 0));
        NoteEditActivity edit = follow(notes, NoteEditActivity.class, 3000);
        click(edit.findViewById(R.id.btn_edit_mode));
        click(edit.findViewById(R.id.btn_edit_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗?", shadowOf(confirm).getTitle().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(edit.isFinishing());
        back(notes, edit);
        TextView tip = notes.findViewById(R.id.tv_tip);
        until(() -> notes.getList().isEmpty() && "（ 暂无数据 ）".equals(tip.getText().toString()), 8000);
    }

    @Test
    public void failedUploadSaveAndDeleteAreReported() throws Exception {
        UserProfile user = login("wx-note-" + System.nanoTime(), "周八");
        Note gone = storedNote(user, "在别处删掉了", null);
        NoteActivity notes = openList();
        // Deletes the note on the server behind the screen, so the list still shows it.
        ApiModule.deleteNote(notes.getList().get(0).getId(), listener(new Object[1]));

        // the stored note no longer exists: saving an edit and deleting both fail
        click(item(notes, 0));
        NoteEditActivity edit = follow(notes, NoteEditActivity.class, 3000);
        click(edit.findViewById(R.id.btn_edit_mode));
        click(edit.findViewById(R.id.btn_edit_save));
        back(notes, edit);
        // Saving an edit of the missing note is reported as 添加失败.
        until(() -> shownMessages().contains("添加失败"), 8000);

        click(item(notes, 0));
        edit = follow(notes, NoteEditActivity.class, 3000);
        click(edit.findViewById(R.id.btn_edit_mode));
        click(edit.findViewById(R.id.btn_edit_delete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        back(notes, edit);
        until(() -> shownMessages().contains("删除失败"), 8000);

        // the OSS endpoint setting points where nothing answers: the note is not saved
        SPHelper.dbSetValue(app, AliyunOSS.FIELD_OSS_ENDPOINT, "http://127.0.0.1:1");
        // Calling the handler directly opens a new-note editor, the same as the header button.
        notes.onRightButtonClick(null);
        edit = follow(notes, NoteEditActivity.class, 3000);
        ((EditText) edit.findViewById(R.id.ed_note)).setText("带图的笔记");
        click(edit.findViewById(R.id.btn_add_image));
        pick(edit, picture(0xff0000ff));
        click(edit.findViewById(R.id.btn_edit_save));
        back(notes, edit);
        until(() -> shownMessages().contains("保存失败"), 15000);
        // Removing the setting lets the query below reach the server again.
        SPHelper.dbDelete(app, AliyunOSS.FIELD_OSS_ENDPOINT);
        Object[] out = new Object[1];
        ApiModule.queryNote(new com.sm.bean.NoteQueryCondition(), listener(out));
        // The empty result shows that the failed upload left no note behind.
        assertTrue(((ArrayList<?>) out[0]).isEmpty());
    }
}
