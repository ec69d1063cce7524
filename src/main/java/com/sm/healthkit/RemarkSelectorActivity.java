/*
 * Edits the remarks of one BPRInfo reading passed as the "health" JSON extra. The screen holds
 * single-choice arm, feel and scene groups, a medicine toggle, and a tag list shown in labelsView
 * with EMPTY_NOTE as a final add slot. Tapping a tag removes it, while tapping the add slot opens
 * a login screen or CustomLabelSelectorActivity, whose returned text onActivityResult inserts at
 * the tapped position. selectedIndex carries that position between the click and the result.
 * Confirm reads the option groups back with gatherNotes and returns them with the tags joined by
 * commas.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.donkingliang.labels.LabelsView;
import com.sm.bean.BPRInfo;
import com.sm.healthkit.user.LoginActivity;
import com.sm.utils.CommonUtils;
import com.sm.utils.GsonUtils;
import com.sm.view.BaseActivity;

import java.util.List;

public class RemarkSelectorActivity extends BaseActivity {

    @BindView(R.id.labels)
    LabelsView labelsView;
    BPRInfo health;

    public static final String EMPTY_NOTE = "\u3000+\u3000";
    /**
     * Request code that lets onActivityResult recognise results from CustomLabelSelectorActivity.
     */
    final int RCODE_SELECT_CUSTOM_LABLE = 2;

    int arm = 0;
    int medicineTaked = 0;
    int feel = 0;
    int scene = 0;

    /**
     * Position of the last tapped label; set by the label click listener and read in
     * onActivityResult.
     */
    int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_selector);
        ButterKnife.bind(this);
        setHealth(GsonUtils.fromJson(getIntent().getStringExtra("health"), BPRInfo.class));

        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == RCODE_SELECT_CUSTOM_LABLE) {
            String text = data.getStringExtra("text");
            // Runs when selectedIndex is at or past the list's size; text is then appended if not
            // already present.
            if (getSelectedIndex() >= getHealth().getTags().size()) {
                if (!TextUtils.isEmpty(text)) {
                    if (!getHealth().getTags().contains(text)) {
                        getHealth().getTags().add(text);
                    } else {
                        CommonUtils.showDialog(getContext(), "标签已存在");
                    }
                }
            } else {
                try {
                    if (!TextUtils.isEmpty(text)) {
                        // Example: tags [a, b, EMPTY_NOTE] with the add slot tapped at position 2
                        // and the result "c". Since "c" differs from the item at 2 and is absent,
                        // it is inserted at 2, giving [a, b, c, EMPTY_NOTE]; a duplicate shows a
                        // dialog instead.
                        if (!text.equals(getHealth().getTags().get(getSelectedIndex()))) {
                            if (!getHealth().getTags().contains(text)) {
                                getHealth().getTags().add(getSelectedIndex(), text);
                            } else {
                                CommonUtils.showDialog(getContext(), "标签已存在");
                            }
                        }
                    } else {
                        // Empty returned text removes the entry at selectedIndex; if that entry
                        // was the EMPTY_NOTE slot, updateView adds it back.
                        List<String> tags = getHealth().getTags();
                        tags.remove(getSelectedIndex());
                        getHealth().setTags(tags);
                    }
                } catch (Exception e) {
                }
            }
            // Passing true redraws the tags without resetting the arm, feel and scene groups, so
            // on-screen choices survive the round trip.
            updateView(getHealth(), true);
        }
    }

    public void init() {
        updateView(getHealth());
    }

    public void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClick(View view) {
        // Results are also kept in the fields; each is 1-based, with 0 meaning no option chosen.
        arm = gatherNotes(R.id.tv_arm_1, R.id.tv_arm_2);
        medicineTaked = gatherNotes(R.id.tv_medicine_1, R.id.tv_medicine_2);
        feel = gatherNotes(R.id.tv_feel_1, R.id.tv_feel_2, R.id.tv_feel_3);
        scene = gatherNotes(R.id.tv_scene_1, R.id.tv_scene_2, R.id.tv_scene_3, R.id.tv_scene_4);

        // note is the tag list joined with commas, e.g. [a, b] becomes a,b.
        setResult(Activity.RESULT_OK, CommonUtils.nIntent(CommonUtils.nBundle(
                new String[]{"arm", "medicineTaked", "feel", "scene", "note"},
                new Object[]{arm, medicineTaked, feel, scene, String.join(",", getHealth().getTags())})));

        finish();
    }

    @OnClick({R.id.tv_arm_1, R.id.tv_arm_2, R.id.tv_feel_1, R.id.tv_feel_2, R.id.tv_feel_3, R.id.tv_scene_1, R.id.tv_scene_2, R.id.tv_scene_3, R.id.tv_scene_4})
    public void onLabelClicked(TextView view) {
        // Selecting one view clears its siblings in the shared parent, and tapping the chosen view
        // again leaves the group empty.
        view.setSelected(!view.isSelected());

        if (view.isSelected()) {
            ViewGroup parentView = (ViewGroup) (view.getParent());
            for (int i = 0; i < parentView.getChildCount(); i++) {
                if (parentView.getChildAt(i).getId() != view.getId()) {
                    parentView.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    @OnClick({R.id.tv_medicine_1, R.id.tv_medicine_2})
    public void onTakeMedicineLabelClicked(TextView view) {
        // Only tv_medicine_1 toggles, independently of its sibling; tv_medicine_2 just shows a
        // toast, and nothing in this class selects it.
        if (view.getId() == R.id.tv_medicine_1) {
            view.setSelected(!view.isSelected());
        } else {
            Toast.makeText(getContext(), "让用户选择服药情况", Toast.LENGTH_SHORT).show();
        }
    }

    // Returns the 1-based position of the first selected view, or 0 if none is selected.
    public int gatherNotes(int... inIds) {
        for (int i = 0; i < inIds.length; i++) {
            // Works on any view type, since isSelected is defined on View.
            if (findViewById(inIds[i]).isSelected()) {
                return 1 + i;
            } else {
                continue;
            }
        }
        return 0;
    }

    public void setNoteViewState(int targetIndex, int... inIds) {
        for (int i = 0; i < inIds.length; i++) {
            TextView tv = findViewById(inIds[i]);
            tv.setSelected(false);
            // Example: targetIndex 3 with the four scene ids selects tv_scene_3 only, while 0
            // clears the group.
            if (targetIndex > 0 && targetIndex - 1 == i) {
                tv.setSelected(true);
            }
        }
    }

    public void updateView(BPRInfo info, boolean addCustomTag) {
        List<String> tags = info.getTags();
        // Appends the EMPTY_NOTE add slot to the list returned by getTags; the contains check
        // stops repeated redraws from adding a second copy.
        if (!tags.contains(EMPTY_NOTE)) {
            tags.add(EMPTY_NOTE);
        }
        labelsView.setLabels(tags,
                (label, position, data) -> {
                    // Every label before the last position is shown selected, and the last label,
                    // normally the add slot, is not.
                    if (position < info.getTags().size() - 1) {
                        label.setSelected(true);
                    } else {
                        label.setSelected(false);
                    }
                    return data;
                });

        labelsView.setOnLabelClickListener((label, data, position) -> {
            setSelectedIndex(position);
            // A tap on the last label starts the add flow; without a login token, the login screen
            // opens instead.
            if (position >= getHealth().getTags().size() - 1) {
                if (TextUtils.isEmpty(getApp().getLoginUser().getToken())) {
                    CommonUtils.startActivityForResult(getContext(), LoginActivity.class, null, LoginActivity.RCODE_USER_LOGIN);
                    return;
                } else {
                    CommonUtils.startActivityForResult(getContext(), CustomLabelSelectorActivity.class, CommonUtils.nBundle("text", ""), RCODE_SELECT_CUSTOM_LABLE);
                    return;
                }
            }
            // Any other tap deletes that tag at once and redraws, keeping the option groups as
            // they are.
            List<String> _tags = getHealth().getTags();
            _tags.remove(position);
            getHealth().setTags(_tags);
            updateView(getHealth(), true);
        });
        // Only the first draw applies the saved arm, feel and scene indices; later redraws leave
        // the user's current choices.
        if (!addCustomTag) {
            setNoteViewState(info.getArm(), R.id.tv_arm_1, R.id.tv_arm_2);
            setNoteViewState(info.getFeel(), R.id.tv_feel_1, R.id.tv_feel_2, R.id.tv_feel_3);
            setNoteViewState(info.getScene(), R.id.tv_scene_1, R.id.tv_scene_2, R.id.tv_scene_3, R.id.tv_scene_4);
        }
    }

    public void updateView(BPRInfo info) {
        updateView(info, false);
    }


    public BPRInfo getHealth() {
        // Falls back to an empty BPRInfo when none was set.
        if (health == null) {
            health = new BPRInfo();
        }
        return health;
    }

    public void setHealth(BPRInfo health) {
        this.health = health;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
