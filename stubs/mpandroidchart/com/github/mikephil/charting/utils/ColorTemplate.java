// Stand-in for MPAndroidChart (not served by any registry): the colour list the app fills its pie with.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /** green, yellow, red, blue */
    public static final int[] MATERIAL_COLORS = {0xFF2ECC71, 0xFFF1C40F, 0xFFE74C3C, 0xFF3498DB};
}
