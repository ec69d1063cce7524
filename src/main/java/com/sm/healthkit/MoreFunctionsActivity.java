/*
 * Shows the more-functions layout, binds its views with ButterKnife before calling init, and
 * closes itself through onBackClick.
 */
package com.sm.healthkit;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.sm.view.BaseActivity;

public class MoreFunctionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_functions);
        ButterKnife.bind(this);
        init();
    }

    public void onBackClick(View view) {
        finish();
    }

    public void init() {

    }
}
