// Stand-in for MPAndroidChart (not served by any registry): turns a value into label text; the app subclasses it.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class ValueFormatter {
    /** Whole numbers without decimals, others with one decimal (NaN gives "NaN"). */
    public String getFormattedValue(float value) {
        // MPAndroidChart returns String.valueOf(value), giving "5.0" for 5.
        if (value == (long) value) return String.valueOf((long) value);
        return String.format(Locale.US, "%.1f", value);
    }
}
