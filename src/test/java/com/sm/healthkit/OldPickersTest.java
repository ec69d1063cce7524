/*
 * Opens the two older datetime picker screens with Robolectric, presses confirm and reads the
 * result from the shadow. DateTimePickerActivity111 is checked after its minute wheel turns, and
 * DateTimePickerActivityOLd with a default time passed in the intent. Both must finish with
 * RESULT_OK and a "datetime" long.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The older pickers kept in the tree: each opens and returns the picked datetime. */
public class OldPickersTest extends AppTestBase {

    @Test
    public void picker111ReturnsThePickedTime() {
        DateTimePickerActivity111 picker = Robolectric.buildActivity(DateTimePickerActivity111.class).setup().get();
        com.loper7.date_time_picker.DateTimePicker wheels = picker.findViewById(R.id.dtp_datetime);
        // This is read before the scroll, so the last assert shows that moving the wheel changed
        // the value returned.
        long shown = wheels.getMillisecond();
        ((com.loper7.date_time_picker.number_picker.NumberPicker) picker.findViewById(R.id.np_datetime_minute)).scrollBy(-5);
        // Confirm returns whatever the wheels hold at that moment, which the next asserts compare.
        picker.findViewById(R.id.btn_confirm).performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        long picked = shadow.getResultIntent().getLongExtra("datetime", -1);
        assertEquals(wheels.getMillisecond(), picked);
        assertNotEquals(shown, picked);
    }

    @Test
    public void kotlinPickerReturnsTheShownTime() {
        // This rounds down to a whole minute: x - x % 60000 drops seconds and milliseconds, e.g.
        // 125 000 becomes 120 000. The exact equality at the end relies on this.
        long when = 1718000000000L - 1718000000000L % 60000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateTimePickerActivityOLd.class)
                .putExtra("title", "测量时间").putExtra("displayType", new int[]{0, 1, 2, 3, 4}).putExtra("defaultDateTime", when);
        DateTimePickerActivityOLd picker = Robolectric.buildActivity(DateTimePickerActivityOLd.class, intent).setup().get();
        picker.findViewById(R.id.btn_confirm).performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(when, shadow.getResultIntent().getLongExtra("datetime", -1));
    }
}
