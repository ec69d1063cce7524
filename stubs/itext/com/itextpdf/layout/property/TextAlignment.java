// Stand-in for iText 7 (not served by any registry; AGPL): horizontal alignment of text.
package com.itextpdf.layout.property;

public enum TextAlignment {
    /**
     * iText also has JUSTIFIED and JUSTIFIED_ALL.
     */
    LEFT, CENTER, RIGHT
}
