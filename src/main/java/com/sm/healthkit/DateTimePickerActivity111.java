/*
 * Shows a date-time picker and keeps the latest value the user picks in selectedDateTime through
 * the picker's change listener. On confirm it returns that value to the calling screen under the
 * "datetime" extra with RESULT_OK, then finishes. If the user confirms without touching the
 * picker, the returned value is the field's default of 0.
 */
package com.sm.healthkit;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loper7.date_time_picker.DateTimePicker;
import com.sm.utils.CommonUtils;
import com.sm.utils.DateUtils;
import com.sm.view.BaseActivity;

public class DateTimePickerActivity111 extends BaseActivity {

    DateTimePicker dateTimePicker;
    public long selectedDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datetimepicker);
        // Binding has to come after setContentView, because it looks up btn_confirm in the
        // inflated layout.
        ButterKnife.bind(this);

        dateTimePicker = findViewById(R.id.dtp_datetime);
        // init dereferences dateTimePicker, so the lookup above has to run first.
        init();
    }

    public void init() {
        dateTimePicker.setDisplayType(new int[]{0, 1, 2, 3, 4});
        dateTimePicker.showLabel(true);
        // Every change overwrites the stored timestamp, so only the last value picked is returned.
        // The lambda returns null because the listener type expects a return value.
        dateTimePicker.setOnDateTimeChangedListener(dateTime -> {
            setSelectedDateTime(dateTime);
            return null;
        });
    }


    public void onBackClick(View view) {
        finish();
    }

    //返回数据到上个页面
    @OnClick(R.id.btn_confirm)
    public void onClick(View view) {
        setResult(RESULT_OK, CommonUtils.nIntent("datetime", getSelectedDateTime()));
        finish();
    }


    public void test(long datetime) {
        DateUtils.getDateString(datetime, "yyyy-MM-dd HH:mm:ss");
    }

    //时间戳
    public long getSelectedDateTime() {
        return selectedDateTime;
    }

    //时间戳
    public void setSelectedDateTime(long time) {
        this.selectedDateTime = time;
    }

}
