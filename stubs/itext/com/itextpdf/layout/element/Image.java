// Stand-in for iText 7 (not served by any registry; AGPL): a picture, either pinned at a point of the page or placed in the flow.
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;

public class Image {
    private final ImageData data;
    private Float width, height, fixedX, fixedY;

    public Image(ImageData data) {
        this.data = data;
    }

    public ImageData getImageData() {
        return data;
    }

    public Image setWidth(float width) {
        this.width = width;
        return this;
    }

    public Image setHeight(float height) {
        this.height = height;
        return this;
    }

    /** Lower-left corner, in points from the page's lower-left corner. */
    public Image setFixedPosition(float left, float bottom) {
        fixedX = left;
        fixedY = bottom;
        return this;
    }

    public Float getWidth() {
        return width;
    }

    public Float getHeight() {
        return height;
    }

    public Float getFixedX() {
        return fixedX;
    }

    public Float getFixedY() {
        return fixedY;
    }
}
