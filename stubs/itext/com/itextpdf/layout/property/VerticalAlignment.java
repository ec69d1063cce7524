// Stand-in for iText 7 (not served by any registry; AGPL): vertical alignment around an anchor point.
package com.itextpdf.layout.property;

public enum VerticalAlignment {
    TOP, MIDDLE, BOTTOM
}
