// Stand-in for MPAndroidChart (not served by any registry): the chart's description; it has no text here, so only its switch is kept.
package com.github.mikephil.charting.components;

/**
 * Holds no text, unlike the library's Description, which has setText and a default label.
 */
public class Description extends ComponentBase {
}
