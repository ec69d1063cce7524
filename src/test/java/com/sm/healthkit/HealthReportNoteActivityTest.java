/*
 * Drives the report-note screen from the note-type chooser: photos are added through the album
 * picker helper, the photo grid is checked, and tapping a photo opens the preview screen. The grid
 * always ends with one add-photo cell, so its child count is the number of photos plus one. Photos
 * picked later are appended after the earlier ones, and a tapped photo cell opens the preview with
 * that photo's Uri.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sm.healthkit.note.HealthReportNoteActivity;
import com.sm.healthkit.note.SelectNoteTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The report note: photos added through the album (EasyPhotos stand-in), shown in the grid, previewed on a tap. */
public class HealthReportNoteActivityTest extends NoteTestBase {

    @Test
    public void twoPickedPhotosShowInTheGridAndATapPreviewsOne() throws Exception {
        SelectNoteTypeActivity select = Robolectric.buildActivity(SelectNoteTypeActivity.class).setup().get();
        click(select.findViewById(R.id.pnl_health_report_note));
        HealthReportNoteActivity report = follow(select, HealthReportNoteActivity.class, 3000);
        RecyclerView grid = report.findViewById(R.id.recyclerview);
        // A fresh grid holds only the add-photo cell, so one child means the adapter has bound.
        until(() -> grid.getChildCount() == 1, 3000);

        click(grid.getChildAt(0).findViewById(R.id.pnl_add_photo));
        Uri first = picture(0xffff0000), second = picture(0xff0000ff);
        pick(report, first, second);
        // Two photos plus the trailing add cell make three children.
        until(() -> grid.getChildCount() == 3, 3000);
        for (int i = 0; i < 2; i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(View.VISIBLE, cell.findViewById(R.id.pnl_photo).getVisibility());
            // Thumbnails load asynchronously, so each cell waits for its drawable separately and
            // gets a longer timeout.
            until(() -> ((ImageView) cell.findViewById(R.id.iv_photo)).getDrawable() != null, 8000);
        }
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.pnl_add_photo).getVisibility());

        click(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pnl_photo));
        PhotoPreviewActivity preview = follow(report, PhotoPreviewActivity.class, 3000);
        assertEquals(second, preview.getPhoto());
        until(() -> ((ImageView) preview.findViewById(R.id.gestureImageView)).getDrawable() != null, 8000);

        click(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.pnl_add_photo));   // more photos join the chosen ones
        Uri third = picture(0xff00ff00);
        pick(report, third);
        // The third photo is appended, so positions 0 to 2 hold first, second and third, and
        // position 3 holds the add cell, as the two previews below confirm.
        until(() -> grid.getChildCount() == 4, 3000);
        click(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pnl_photo));
        assertEquals(first, follow(report, PhotoPreviewActivity.class, 3000).getPhoto());
        click(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.pnl_photo));
        assertEquals(third, follow(report, PhotoPreviewActivity.class, 3000).getPhoto());
    }
}
