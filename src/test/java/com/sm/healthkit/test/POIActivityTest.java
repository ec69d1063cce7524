/*
 * Opens the POI sample screen under Robolectric, checks that its textView field is the view with
 * id textview, then clicks its first button and requires the activity to stay open.
 */
package com.sm.healthkit.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sm.healthkit.AppTestBase;
import com.sm.healthkit.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The POI sample screen opens (its test button does nothing yet). */
public class POIActivityTest extends AppTestBase {

    @Test
    public void opens() {
        POIActivity activity = Robolectric.buildActivity(POIActivity.class).setup().get();
        assertEquals(activity.findViewById(R.id.textview), activity.textView);
        activity.findViewById(R.id.btn_1).performClick();
        assertFalse(activity.isFinishing());
    }
}
