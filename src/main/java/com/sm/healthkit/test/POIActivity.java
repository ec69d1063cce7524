/*
 * Provides a test screen with a single action button. init caches the text view once the layout is
 * set and views are bound, and tapping the first button calls test, which is empty.
 */
package com.sm.healthkit.test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sm.healthkit.R;
import com.sm.view.BaseActivity;

public class POIActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_poi);
        ButterKnife.bind(this);
        init();
    }

    public void onBackClick(View view) {
        finish();
    }

    public void init() {
        // This relies on setContentView having run, which onCreate does before calling init.
        textView = findViewById(R.id.textview);
    }

    TextView textView;

    public void onViewsClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_1) {
            test();
        }
    }

    public void test() {

    }
}
