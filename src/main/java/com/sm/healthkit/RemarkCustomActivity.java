/*
 * Edits one free-text value. onCreate shows the "text" extra in editText with the cursor at its
 * end, and the save button returns the trimmed text to the caller. init also copies the logged-in
 * user's tag list into list.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.utils.CommonUtils;
import com.sm.view.BaseActivity;

import java.util.ArrayList;

public class RemarkCustomActivity extends BaseActivity {

    String editString;
    @BindView(R.id.editText)
    EditText editText;
    ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_note);
        ButterKnife.bind(this);

        setEditString(getIntent().getStringExtra("text"));


        editText.setText(getEditString());
        // Setting the selection only when text exists places the cursor after the last character,
        // e.g. at 5 for a five-character value.
        if (editText.getText().length() > 0) {
            editText.setSelection(editText.getText().length());
        }

        init();
    }

    public void init() {
        setList(getApp().getLoginUser().getSettings().getTags());
    }

    public void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.btn_edit_save)
    public void onConfirmClick(View view) {
        setEditString(editText.getText().toString().trim());
        // Only non-empty text after trimming produces RESULT_OK with a "text" extra; blank input
        // still finishes, leaving the default canceled result.
        if (!TextUtils.isEmpty(getEditString())) {
            setResult(Activity.RESULT_OK, CommonUtils.nIntent("text", getEditString()));
        }

        finish();
    }

    public String getEditString() {
        return editString;
    }

    public void setEditString(String editString) {
        this.editString = editString;
    }


    public ArrayList<String> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }
}
