// Stand-in for iText 7 (not served by any registry; AGPL): a length in percent of the available width.
package com.itextpdf.layout.property;

public class UnitValue {
    /**
     * Holds no unit here, unlike iText's point-or-percent value.
     */
    private final float value;

    private UnitValue(float value) {
        this.value = value;
    }

    public static UnitValue createPercentValue(float percent) {
        return new UnitValue(percent);
    }

    public float getValue() {
        return value;
    }
}
