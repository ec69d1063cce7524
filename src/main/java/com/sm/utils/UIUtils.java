/*
 * Reads the screen size from the activity's display metrics.
 */
package com.sm.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class UIUtils {

    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Pixels divided by density give dp; for example, 1080 px at density 3.0 gives 360 dp.
        return dm.widthPixels / dm.density;
    }

    public static int getScreenHeightInPx(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
