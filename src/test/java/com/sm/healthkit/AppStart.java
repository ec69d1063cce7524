/*
 * Runs the app from StartActivity as a first-time user against the StubServer and saves an image
 * of each screen reached. Each step takes a snapshot with show: the privacy dialog, the splash
 * after it is accepted, then the main screen once the launcher starts it. show draws the
 * activity's window and any visible dialog windows into one bitmap, writes it as
 * target/screens/NAME.png, and prints every visible text.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.sm.healthkit.splash.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (not part of the test suite): starts the server stand-in, launches the
 * app from its launcher screen as a first-time user and follows it to the record list. Each screen it
 * reaches is written to target/screens/NAME.png and its visible texts are printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("server stand-in at " + server.baseUrl());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The condition is true at once, so this only runs the main looper's due tasks.
        waitFor(() -> true, 300);
        show("1-privacy", start);
        // Pressing the dialog's positive button accepts the privacy terms, which lets the splash
        // continue.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitFor(() -> true, 1500);
        show("2-splash", start);
        // follow launches the screen StartActivity asked for, and fails if it is not MainActivity
        // within 10 seconds.
        MainActivity main = follow(start, MainActivity.class, 10000);
        waitFor(() -> true, 1000);
        show("3-main", main);
    }

    static void show(String name, Activity activity) throws Exception {
        // The list is copied because the base window is removed from it and re-added at the front.
        List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        View base = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero size, so a window that is not laid out still gets at
        // least a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        List<String> texts = new ArrayList<>();
        roots.remove(base);
        // The activity's own window is drawn first, so dialogs are layered on top of it.
        roots.add(0, base);
        for (View root : roots) {
            // Any window type other than a base application window is treated as a dialog.
            boolean dialog = ((WindowManager.LayoutParams) root.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            // Other base application windows, such as another activity's window, and any window
            // that is not visible are skipped.
            if (root != base && !dialog || root.getVisibility() != View.VISIBLE) continue;
            if (root.getWidth() == 0) {
                // A window that has never been laid out is measured at up to nine tenths of the
                // bitmap's width, then laid out at that size.
                root.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth() * 9 / 10, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            // The colour is drawn over everything already drawn before the dialog is painted on
            // top.
            if (dialog) canvas.drawColor(0x80000000);
            canvas.save();
            // Dialog windows are centred on the bitmap; the base window is drawn at its own
            // origin.
            if (root != base) canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
            // Texts are collected from each drawn window in drawing order.
            collect(root, texts);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") target/screens/" + name + ".png");
        for (String t : texts) System.out.println("   " + t);
    }

    static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks are replaced with spaces so that each text prints on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
