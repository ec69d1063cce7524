/*
 * Drives the note-type chooser and the empty template screen through Robolectric, using the click
 * helper from NoteTestBase. The chooser test checks that the medicine panel and a report panel
 * made invisible start nothing and leave the chooser open. It then checks that the other panel
 * launches NoteActivity and finishes the chooser. The empty-screen test checks that the same other
 * panel is visible there but starts nothing when clicked.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.sm.healthkit.empty.EmptyActivity;
import com.sm.healthkit.note.SelectNoteTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Choosing the kind of note; the empty template screen that shows the same panels. */
public class SelectNoteTypeActivityTest extends NoteTestBase {

    @Test
    public void otherOpensTheDiaryMedicineAndHiddenPanelsDoNothing() {
        SelectNoteTypeActivity select = Robolectric.buildActivity(SelectNoteTypeActivity.class).setup().get();
        click(select.findViewById(R.id.pnl_note_medicine));
        View report = select.findViewById(R.id.pnl_health_report_note);
        // The null check after the two clicks covers both the medicine panel and this hidden one,
        // so neither may start a screen.
        report.setVisibility(View.INVISIBLE);
        click(report);
        assertNull(shadowOf(select).getNextStartedActivity());
        assertFalse(select.isFinishing());

        // This is the only panel here expected to start something.
        click(select.findViewById(R.id.pnl_note_other));
        assertEquals(NoteActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        // The chooser finishes as it launches the note screen, so going back from NoteActivity
        // does not return to it.
        assertTrue(select.isFinishing());
    }

    @Test
    public void emptyScreenShowsThePanelsThatDoNothing() {
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // isShown passes only if the panel and all its parents are visible, so the template really
        // displays the panels.
        assertTrue(empty.findViewById(R.id.pnl_note_other).isShown());
        click(empty.findViewById(R.id.pnl_note_other));
        assertNull(shadowOf(empty).getNextStartedActivity());
    }
}
