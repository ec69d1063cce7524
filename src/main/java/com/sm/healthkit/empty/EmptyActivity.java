/*
 * Shows a screen by setting its layout, binding views and running an empty init step; the back
 * handler closes the activity.
 */
package com.sm.healthkit.empty;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.sm.healthkit.R;
import com.sm.view.BaseActivity;

public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_note_type);
        ButterKnife.bind(this);
        init();
    }

    public void onBackClick(View view) {
        finish();
    }

    public void init() {

    }


}
