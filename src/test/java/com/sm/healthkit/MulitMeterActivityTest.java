/*
 * Drives the multi-measurement keypad by clicking its on-screen keys by their labels. Keys act on
 * the focused field, so focus is synced before each press. Each reading is entered across the
 * high, low and heart fields with 下一项, then added with 添加. Choosing a row returns it instead of
 * the average: 确定 puts high, hearts and the process JSON with the selected index in the result
 * intent.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.bean.ProcessInfo;
import com.sm.utils.GsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The keypad for several measurements: keys, 添加, 确定 with a chosen row, and its checks. */
public class MulitMeterActivityTest extends AppTestBase {

    /** Presses the pad keys by their label, as the user taps them (Robolectric's getCurrentFocus is told the window's focus). */
    static void keys(MulitMeterActivity pad, String... labels) {
        View footer = pad.findViewById(R.id.pnl_footer);
        for (String label : labels) {
            // The pad acts on getCurrentFocus, which Robolectric does not track, so it is set from
            // the window's real focus before every press.
            shadowOf(pad).setCurrentFocus(pad.getWindow().getDecorView().findFocus());
            click(key(footer, label));
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the label. Returns null when
     * none is found.
     */
    private static View key(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View k = key(((ViewGroup) v).getChildAt(i), label);
            if (k != null) return k;
        }
        return null;
    }

    @Test
    public void chosenRowIsReturnedInsteadOfTheAverage() {
        MulitMeterActivity pad = Robolectric.buildActivity(MulitMeterActivity.class,
                new Intent(app, MulitMeterActivity.class).putExtra("process", GsonUtils.toJson(new ProcessInfo()))).setup().get();
        // Enters three readings, 120/80/70, 140/90/80 and 130/85/75, each ending with 添加.
        keys(pad, "1", "2", "0", "下一项", "8", "0", "下一项", "7", "0", "添加", "1", "4", "0", "下一项", "9", "0", "下一项", "8", "0", "添加",
                "1", "3", "0", "下一项", "8", "5", "下一项", "7", "5", "添加");
        ListView list = pad.findViewById(R.id.listview);
        assertEquals(4, list.getAdapter().getCount());
        shadowOf(list).performItemClick(2);
        idle(300);
        // Clicking item 2 and confirming 用此测量结果 chooses the 140 reading.
        click(shown("用此测量结果"));
        shadowOf(list).performItemClick(1);                             // the first row is deleted: the choice stays on 140
        idle(300);
        View dialog = shown("用此测量结果");
        while (key(dialog, "删除") == null) dialog = (View) dialog.getParent();
        click(key(dialog, "删除"));
        idle(300);
        assertEquals(3, list.getAdapter().getCount());
        keys(pad, "确定");
        assertTrue(pad.isFinishing());
        Intent result = shadowOf(pad).getResultIntent();
        assertEquals("140", result.getStringExtra("high"));
        assertEquals("80", result.getStringExtra("hearts"));
        // After the first reading is removed, the chosen reading moves to index 0, and its high
        // and hearts values are returned.
        assertEquals(0, GsonUtils.fromJson(result.getStringExtra("process"), ProcessInfo.class).getSelectedIndex());
    }

    @Test
    public void keysAndChecks() {
        MulitMeterActivity pad = Robolectric.buildActivity(MulitMeterActivity.class).setup().get();
        // 删除 on an empty field does nothing, and the fourth digit is dropped, so high takes at
        // most three digits.
        keys(pad, "删除", "1", "2", "3", "4");
        assertEquals("123", text(pad, R.id.ed_high));
        keys(pad, "删除");
        assertEquals("12", text(pad, R.id.ed_high));
        // 下一项 moves on to the empty low field, and 删除 there sends focus back to ed_high.
        keys(pad, "下一项", "删除");
        assertTrue(pad.findViewById(R.id.ed_high).isFocused());
        keys(pad, "下一项", "下一项");
        // On the last field the next key turns into 添加.
        assertEquals("添加", ((TextView) pad.findViewById(R.id.tv_next)).getText().toString());
        keys(pad, "添加");
        // Adding with fields left empty is refused with a 请检查输入 dialog.
        assertEquals("请检查输入", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pad.findViewById(R.id.ed_high).requestFocus();
        // High becomes 40, which is out of range, so the reading is refused and the tip is shown.
        keys(pad, "删除", "删除", "4", "0", "下一项", "6", "0", "下一项", "7", "0", "添加");
        assertNotNull(shown("高压数据超出范围"));
        assertEquals(View.VISIBLE, pad.findViewById(R.id.tv_mulit_tip).getVisibility());
        // 确定 with no accepted reading is refused, and the screen stays open.
        keys(pad, "确定");
        assertNotNull(shown("请先输入血压信息"));
        assertFalse(pad.isFinishing());
        keys(pad, "取消");
        assertTrue(pad.isFinishing());
    }
}
