/*
 * Covers the tag library screen and its add screen, checking each change both on the list and on
 * the server. serverTags reads the saved tags back by logging in again through the API, so each
 * assertion sees what the server stored rather than local state. open builds the library and
 * forces a layout pass, because its RecyclerView only creates item views after measuring. The
 * first test adds tags (a blank one is ignored, the others are trimmed) and picks one on a later
 * visit. The second test drives the drag callback directly to reorder, deletes after confirmation
 * and checks that a failed save leaves the list unchanged.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.api.ApiModule;
import com.sm.bean.user.UserBaseInfo;
import com.sm.bean.user.UserProfile;
import com.sm.sp.SPModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The user's tag library (with RemarkCustomActivity): pick, add, delete and reorder, saved through updateUserTags. */
public class CustomLabelSelectorActivityTest extends AppTestBase {

    /**
     * Reads out[0] straight after the call, so it relies on the listener having filled it by the
     * time login returns; otherwise the cast fails.
     */
    private static List<String> serverTags(String wxid) {
        Object[] out = new Object[1];
        ApiModule.login(new UserBaseInfo(wxid, "周八"), listener(out));
        return ((UserProfile) out[0]).getSettings().getTags();
    }

    /**
     * Checks the adapter size right after layout, so a wrong tag count fails here before any item
     * is touched.
     */
    private static CustomLabelSelectorActivity open(int tags) {
        CustomLabelSelectorActivity lib = Robolectric.buildActivity(CustomLabelSelectorActivity.class).setup().get();
        RecyclerView rv = lib.findViewById(R.id.recyclerView);
        layout(rv);
        assertEquals(tags, rv.getAdapter().getItemCount());
        return lib;
    }

    /**
     * Robolectric runs no real layout pass, so the RecyclerView is measured and laid out at a
     * fixed 480x800 to create its child views and view holders.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    private static void add(CustomLabelSelectorActivity lib, String typed) {
        click(lib.findViewById(R.id.pnl_btn_rigth));
        RemarkCustomActivity custom = follow(lib, RemarkCustomActivity.class, 3000);
        type(custom, R.id.editText, typed);
        click(custom.findViewById(R.id.btn_edit_save));
        // Returns the add screen's result to the library, which then saves the tag.
        back(lib, custom);
    }

    @Test
    public void addedTagIsSavedAndOfferedNextTime() {
        String wxid = "wx-tags-" + System.nanoTime();
        login(wxid, "周八");
        CustomLabelSelectorActivity lib = open(0);
        idle(400);
        assertNotNull(shown("添加标签请点击右上角『添加』按钮"));
        // Three spaces count as empty, so nothing is saved and the server list stays empty.
        add(lib, "   ");
        idle(0);
        assertTrue(serverTags(wxid).isEmpty());
        // The surrounding spaces are trimmed, which is why the saved tag below is "饭后" without
        // spaces.
        add(lib, " 饭后 ");
        waitFor(() -> serverTags(wxid).size() == 1, 5000);
        add(lib, "运动后");
        waitFor(() -> serverTags(wxid).size() == 2, 5000);
        assertEquals(Arrays.asList("饭后", "运动后"), app.getLoginUser().getSettings().getTags());
        RecyclerView shownTags = lib.findViewById(R.id.recyclerView);
        idle(100);                                                      // the next frame lays out what the adapter announced
        assertEquals(2, shownTags.getChildCount());

        CustomLabelSelectorActivity next = open(2);
        RecyclerView rv = next.findViewById(R.id.recyclerView);
        View second = rv.getChildAt(1);
        assertEquals("运动后", ((TextView) second.findViewById(R.id.textViewTag)).getText().toString());
        // Tapping a tag outside edit mode picks it: the screen closes and returns the tag's text
        // under "text".
        click(second);
        assertTrue(next.isFinishing());
        assertEquals("运动后", shadowOf(next).getResultIntent().getStringExtra("text"));
    }

    @Test
    public void dragReordersAndDeleteAsksFirst() throws Exception {
        String wxid = "wx-tags-edit-" + System.nanoTime();
        login(wxid, "周八");
        // Seeds three tags on the server, then logs in again so the local profile holds them
        // before the library opens.
        ApiModule.saveUserTags(app.getLoginUser().getId(), "[\"饭前\",\"饭后\",\"睡前\"]", listener(new Object[1]));
        login(wxid, "周八");
        CustomLabelSelectorActivity lib = open(3);
        RecyclerView rv = lib.findViewById(R.id.recyclerView);
        // The drag helper is the first item decoration the screen attaches. Its callback is read
        // by reflection so the drag can be driven without touch events.
        ItemTouchHelper helper = (ItemTouchHelper) rv.getItemDecorationAt(0);
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) f.get(helper);
        // Starting a drag switches the screen into edit mode, which shows the edit panel.
        drag.onSelectedChanged(rv.findViewHolderForAdapterPosition(0), ItemTouchHelper.ACTION_STATE_DRAG);
        assertEquals(View.VISIBLE, lib.findViewById(R.id.pnl_edit_mode).getVisibility());
        layout(rv);
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0), last = rv.findViewHolderForAdapterPosition(2);
        // Moving item 0 onto position 2 turns [饭前, 饭后, 睡前] into [饭后, 睡前, 饭前].
        drag.onMove(rv, first, last);
        // Ending the drag is what saves the new order to the server.
        drag.clearView(rv, first);
        waitFor(() -> serverTags(wxid).equals(Arrays.asList("饭后", "睡前", "饭前")), 5000);

        layout(rv);
        // After the reorder, position 1 holds 睡前, which the confirmation text below names.
        View del = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageViewDelete);
        assertEquals(View.VISIBLE, del.getVisibility());
        click(del);
        idle(300);
        assertNotNull(shown("确定要删除『睡前』标签吗？"));
        click(shown("确定"));
        waitFor(() -> serverTags(wxid).equals(Arrays.asList("饭后", "饭前")), 5000);
        assertEquals(Arrays.asList("饭后", "饭前"), app.getLoginUser().getSettings().getTags());

        SPModule.setRestDomain(app, "http://127.0.0.1:1/");            // the next save fails: the tag stays
        layout(rv);
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageViewDelete));
        until(() -> shown("确定要删除『饭后』标签吗？") != null, 3000);
        click(shown("确定"));
        waitFor(() -> ShadowToast.showedToast("更新失败"), 5000);
        // The failed save leaves both the adapter and the profile tags at two entries, so a
        // deletion only takes effect after the server accepts it.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("饭后", "饭前"), app.getLoginUser().getSettings().getTags());
        click(lib.findViewById(R.id.tv_exitEditMode));
        assertEquals(View.GONE, lib.findViewById(R.id.pnl_edit_mode).getVisibility());
    }
}
