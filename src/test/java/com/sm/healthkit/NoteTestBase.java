/*
 * Helpers for the note and photo tests, run with native graphics so bitmaps are really drawn,
 * compressed and sampled. picture() writes a small PNG into the cache directory, and pick() feeds
 * such uris back as the result of the picker the screen started last. shows(), shownMessages() and
 * middle() read what ended up on screen.
 */
package com.sm.healthkit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/** Shared by the note tests: real pictures, a wait that lets delayed posts run, results handed back. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class NoteTestBase extends AppTestBase {

    /** A one-colour PNG file, as a picker would hand it over. */
    Uri picture(int color) throws Exception {
        // The bitmap is 40 by 30 pixels filled with one colour, so any pixel, such as the one
        // middle() samples, has that colour.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // nanoTime in the name keeps pictures within and across tests from overwriting each other.
        File f = new File(app.getCacheDir(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Answers the picker the screen just opened with the given pictures. */
    static void pick(Activity screen, Uri... uris) {
        // This takes the last started intent, so it must run right after the click that opened the
        // picker. The result is delivered against that same request.
        Intent request = shadowOf(screen).getNextStartedActivity();
        // The first uri always goes in data. With several uris, ClipData holds all of them, the
        // first one included, as a multi-select picker returns them.
        Intent data = new Intent().setData(uris[0]);
        if (uris.length > 1) {
            data.setClipData(android.content.ClipData.newRawUri("", uris[0]));
            for (int i = 1; i < uris.length; i++) data.getClipData().addItem(new android.content.ClipData.Item(uris[i]));
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, data);
        // Idling runs the screen's result handling before the caller asserts anything.
        idle();
    }

    /** Whether a text is shown anywhere under the view (DialogX dialogs live in the decor view). */
    static boolean shows(View v, String text) {
        // Only a shown TextView with exactly equal text counts, and the search goes depth-first
        // through every child group.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The messages of the android dialogs now showing. */
    static Set<String> shownMessages() {
        Set<String> out = new HashSet<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only AlertDialogs that are still showing and have a message are counted, and
            // duplicate messages collapse in the set.
            if (d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getMessage() != null)
                out.add(shadowOf((AlertDialog) d).getMessage().toString());
        }
        return out;
    }

    /** The colour in the middle of a bitmap. */
    static int middle(Bitmap b) {
        // Integer halves are used, so the 40 by 30 picture is sampled at (20, 15).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
