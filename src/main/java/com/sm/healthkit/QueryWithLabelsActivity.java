/*
 * Lets the user pick query filters and returns them to the caller: one option each from the arm,
 * feel and scene groups of text views, plus any number of tag labels. onCreate parses the incoming
 * "queryCriteria" JSON extra. init then fills the label view from the logged-in user's tags and
 * restores selection from the criteria's notes and its arm, feel and scene indices. Selection
 * lives only in each view's selected state until confirm, when gatherNotes and getSelectedNotes
 * read it back into the result intent. Index values are 1-based, with 0 meaning nothing chosen.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.donkingliang.labels.LabelsView;
import com.sm.bean.QueryCriteria;
import com.sm.utils.CommonUtils;
import com.sm.utils.GsonUtils;
import com.sm.view.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class QueryWithLabelsActivity extends BaseActivity {

    @BindView(R.id.labels)
    LabelsView labelsView;
    QueryCriteria queryCriteria;
    ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_with_labels);
        // Binding must follow setContentView, because the required lookups search the window's
        // views and throw if labelsView or a clicked view is absent.
        ButterKnife.bind(this);
        // The criteria field takes whatever the JSON extra parses to; if that value is null,
        // getQueryCriteria later substitutes an empty QueryCriteria.
        setQueryCriteria(GsonUtils.fromJson(getIntent().getStringExtra("queryCriteria"), QueryCriteria.class));

        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void init() {
        setList(getApp().getLoginUser().getSettings().getTags());

        // Copies the notes JSON array into a list so the label provider can test membership by
        // text with contains.
        ArrayList<String> selectedNoteList = new ArrayList<>();
        for (int i = 0; i < getQueryCriteria().getNotes().length(); i++) {
            selectedNoteList.add(getQueryCriteria().getNotes().optString(i));
        }

        labelsView.setLabels(getList(), new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                // A label starts selected only when its exact text appears among the saved notes.
                if (selectedNoteList.contains(data)) {
                    label.setSelected(true);
                }
                return data;
            }
        });

        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Tag labels toggle independently, so any number can be selected at once.
                label.setSelected(!label.isSelected());
            }
        });

        // Each call selects at most one view of a group from the stored 1-based index, e.g. arm 2
        // selects tv_arm_2 and 0 clears both.
        setNoteViewState(getQueryCriteria().getArm(), R.id.tv_arm_1, R.id.tv_arm_2);
        setNoteViewState(getQueryCriteria().getFeel(), R.id.tv_feel_1, R.id.tv_feel_2, R.id.tv_feel_3);
        setNoteViewState(getQueryCriteria().getScene(), R.id.tv_scene_1, R.id.tv_scene_2, R.id.tv_scene_3, R.id.tv_scene_4);
    }


    public void onBackClick(View view) {
        finish();
    }

    public void onRightButtonClick(View view) {
        // Clears every stored filter and then rebuilds the screen from the emptied criteria
        // through init.
        getQueryCriteria().setArm(0);
        getQueryCriteria().setFeel(0);
        getQueryCriteria().setScene(0);
        getQueryCriteria().setNotes(null);
        init();
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClick(View view) {
        int arm = gatherNotes(R.id.tv_arm_1, R.id.tv_arm_2);
        int feel = gatherNotes(R.id.tv_feel_1, R.id.tv_feel_2, R.id.tv_feel_3);
        int scene = gatherNotes(R.id.tv_scene_1, R.id.tv_scene_2, R.id.tv_scene_3, R.id.tv_scene_4);

        // The result carries the three indices as ints and the selected tags as the JSON text of
        // the array, for example ["a","b"].
        setResult(Activity.RESULT_OK, CommonUtils.nIntent(CommonUtils.nBundle(
                new String[]{"arm", "feel", "scene", "note"},
                new Object[]{arm, feel, scene, getSelectedNotes().toString()})));

        finish();
    }

    @OnClick({R.id.tv_arm_1, R.id.tv_arm_2, R.id.tv_feel_1, R.id.tv_feel_2, R.id.tv_feel_3, R.id.tv_scene_1, R.id.tv_scene_2, R.id.tv_scene_3, R.id.tv_scene_4})
    public void onLabelClicked(TextView view) {
        // Toggles first, then, when the view ends up selected, clears every sibling in the same
        // parent. Each group thus acts like a radio group that can also be emptied by tapping the
        // chosen option again, which relies on each group's views sharing one parent.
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

    // Returns the 1-based position of the first selected view, or 0 if none is selected.
    public int gatherNotes(int... inIds) {
        for (int i = 0; i < inIds.length; i++) {
            // With the feel ids (tv_feel_1, tv_feel_2, tv_feel_3) and only tv_feel_2 selected, the
            // loop returns 2; if several are set, the earliest selected view wins.
            if (((TextView) findViewById(inIds[i])).isSelected()) {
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
            // targetIndex is 1-based: 0 or less leaves every view deselected, and a value past the
            // id count matches none.
            if (targetIndex > 0 && targetIndex - 1 == i) {
                tv.setSelected(true);
            }
        }
    }

    public ArrayList<String> getList() {
        // Lazily creates an empty list so callers never get null.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public JSONArray getSelectedNotes() {
        JSONArray array = new JSONArray();
        // Reads selection back from the label view's children rather than from list, so it
        // reflects the user's toggles; each selected TextView contributes its displayed text.
        for (int i = 0; i < labelsView.getChildCount(); i++) {
            View child = labelsView.getChildAt(i);
            if (child instanceof TextView) {
                if (child.isSelected()) {
                    array.put(((TextView) child).getText().toString());
                }
            }
        }
        return array;
    }

    public QueryCriteria getQueryCriteria() {
        // Falls back to a fresh QueryCriteria when none was set.
        if (queryCriteria == null) {
            queryCriteria = new QueryCriteria();
        }
        return queryCriteria;
    }

    public void setQueryCriteria(QueryCriteria queryCriteria) {
        this.queryCriteria = queryCriteria;
    }
}
