// Stand-in for iText 7 (not served by any registry; AGPL): a TrueType/OpenType font from bytes, embedded (as a subset, Identity-H) into each PDFBox document that uses it.
package com.itextpdf.kernel.font;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class PdfFont {
    private final byte[] fontProgram;
    private PDDocument loadedFor;
    private PDFont loaded;

    PdfFont(byte[] fontProgram) {
        this.fontProgram = fontProgram;
    }

    /** The PDFBox font for doc, loaded once per document. */
    public synchronized PDFont forDocument(PDDocument doc) throws IOException {
        if (loadedFor != doc) {
            loaded = PDType0Font.load(doc, new ByteArrayInputStream(fontProgram), true);
            loadedFor = doc;
        }
        return loaded;
    }
}
