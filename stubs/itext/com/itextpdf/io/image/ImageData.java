// Stand-in for iText 7 (not served by any registry; AGPL): encoded picture bytes, turned into a PDF image by PDFBox when drawn.
package com.itextpdf.io.image;

public class ImageData {
    private final byte[] data;

    ImageData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
