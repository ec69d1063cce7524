/*
 * Opens RemarkSelectorActivity with a reading passed as JSON under the "health" extra and checks
 * that the reading's arm starts selected. The test then clicks through the arm, feel, scene and
 * medicine groups and the LabelsView of tags. A tag returned from CustomLabelSelectorActivity
 * appears selected, a second copy of it is refused with a dialog, and confirm hands the choices
 * back as int extras plus a "note" string.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.sm.bean.BPRInfo;
import com.sm.utils.GsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Labels for a reading: arm, feel, scene, medicine and the user's tags. */
public class RemarkSelectorActivityTest extends AppTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                              // real text widths
    public void picksGroupsAndTagsAndReturnsThem() {
        // The nanoTime suffix makes a new login id on every run, so tags from earlier runs don't
        // show up here.
        login("wx-remark-" + System.nanoTime(), "孙七");
        BPRInfo health = new BPRInfo();
        health.setArm(2);
        health.setTags(new ArrayList<>(Arrays.asList("晨起")));
        RemarkSelectorActivity remark = Robolectric.buildActivity(RemarkSelectorActivity.class, new Intent(app, RemarkSelectorActivity.class)
                .putExtra("health", GsonUtils.toJson(health, BPRInfo.class))).setup().get();
        assertTrue(remark.findViewById(R.id.tv_arm_2).isSelected());
        assertWhole(remark, R.id.tv_scene_1, R.id.tv_scene_2, R.id.tv_scene_3, R.id.tv_scene_4);
        // Selecting arm 1 clears arm 2, so the arm group keeps a single choice.
        click(remark.findViewById(R.id.tv_arm_1));
        assertFalse(remark.findViewById(R.id.tv_arm_2).isSelected());
        click(remark.findViewById(R.id.tv_feel_3));
        click(remark.findViewById(R.id.tv_scene_2));
        click(remark.findViewById(R.id.tv_medicine_1));
        // The second medicine tap only shows a toast; medicine 1 stays chosen, as the returned
        // medicineTaked of 1 confirms.
        click(remark.findViewById(R.id.tv_medicine_2));
        assertEquals("让用户选择服药情况", ShadowToast.getTextOfLatestToast());

        LabelsView labels = remark.findViewById(R.id.labels);
        // Tapping the preloaded tag leaves a single child, and tapping that child opens the label
        // library.
        click(labels.getChildAt(0));
        assertEquals(1, labels.getChildCount());
        click(labels.getChildAt(0));
        CustomLabelSelectorActivity library = follow(remark, CustomLabelSelectorActivity.class, 3000);
        // The library's result is set before finish, and back then delivers it to the remark
        // screen.
        library.setResult(Activity.RESULT_OK, new Intent().putExtra("text", "散步后"));
        library.finish();
        back(remark, library);
        assertEquals("散步后", ((TextView) labels.getChildAt(0)).getText().toString());
        assertTrue(labels.getChildAt(0).isSelected());
        click(labels.getChildAt(1));
        // The activity started by tapping child 1 receives the same "text" directly, so the
        // duplicate check fires and the label count stays at 2.
        shadowOf(remark).receiveResult(shadowOf(remark).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("text", "散步后"));
        idle(0);
        assertEquals("标签已存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2, labels.getChildCount());

        click(remark.findViewById(R.id.btn_confirm));
        Intent result = shadowOf(remark).getResultIntent();
        assertEquals(1, result.getIntExtra("arm", -1));
        assertEquals(3, result.getIntExtra("feel", -1));
        assertEquals(2, result.getIntExtra("scene", -1));
        assertEquals(1, result.getIntExtra("medicineTaked", -1));
        // The expected note is the picked tag, a comma, then U+3000, "+", U+3000, exactly as the
        // activity joins it.
        assertEquals("散步后,\u3000+\u3000", result.getStringExtra("note"));
    }
}
