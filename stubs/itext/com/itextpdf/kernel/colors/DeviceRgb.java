// Stand-in for iText 7 (not served by any registry; AGPL): an RGB colour (0-255 per channel).
package com.itextpdf.kernel.colors;

public class DeviceRgb {
    private final float[] rgb;

    public DeviceRgb(int r, int g, int b) {
        rgb = new float[]{r / 255f, g / 255f, b / 255f};
    }

    /** Channels from 0 to 1. */
    public float[] getColorValue() {
        return rgb.clone();
    }
}
