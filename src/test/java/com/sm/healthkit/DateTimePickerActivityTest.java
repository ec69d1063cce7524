/*
 * Checks that the date-time picker hides the wheels that displayType leaves out and returns the
 * picked moment as a millisecond timestamp. It starts on 31 January, moves the month wheel forward
 * by one and expects the day to fall to the last day of February. The time of day passed in must
 * come back unchanged.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.loper7.date_time_picker.number_picker.NumberPicker;
import com.sm.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The picker shows the parts displayType asks for and returns the picked time as datetime. */
public class DateTimePickerActivityTest extends AppTestBase {

    @Test
    public void dateOnlyPickerReturnsThePickedDay() {
        long start = DateUtils.getTimestamp("2026-01-31 08:15", "yyyy-MM-dd HH:mm");
        DateTimePickerActivity picker = Robolectric.buildActivity(DateTimePickerActivity.class, new Intent(app, DateTimePickerActivity.class)
                .putExtra("title", "开始日期").putExtra("displayType", new int[]{0, 1, 2}).putExtra("defaultDateTime", start)).setup().get();
        assertEquals(View.GONE, picker.findViewById(R.id.np_datetime_hour).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.np_datetime_minute).getVisibility());
        NumberPicker month = picker.findViewById(R.id.np_datetime_month);
        // The month wheel counts from 1, so January reads 1.
        assertEquals(1, month.getValue());
        month.scrollBy(1);
        // February 2026 has 28 days, so day 31 is lowered to 28 when the month moves on.
        assertEquals(28, ((NumberPicker) picker.findViewById(R.id.np_datetime_day)).getValue());
        click(picker.findViewById(R.id.btn_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The hidden hour and minute keep their starting 08:15.
        assertEquals("2026-02-28 08:15", DateUtils.getDateString(shadowOf(picker).getResultIntent().getLongExtra("datetime", 0), "yyyy-MM-dd HH:mm"));
    }
}
