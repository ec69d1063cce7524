// Stand-in for iText 7 (not served by any registry; AGPL): makes ImageData from PNG bytes.
package com.itextpdf.io.image;

public final class ImageDataFactory {
    private ImageDataFactory() {
    }

    /** Checks the PNG signature; the pixels are read when the image is drawn. */
    public static ImageData createPng(byte[] bytes) {
        byte[] sig = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
        if (bytes == null || bytes.length < sig.length) throw new IllegalArgumentException("not a PNG image");
        for (int i = 0; i < sig.length; i++) if (bytes[i] != sig[i]) throw new IllegalArgumentException("not a PNG image");
        return new ImageData(bytes);
    }
}
