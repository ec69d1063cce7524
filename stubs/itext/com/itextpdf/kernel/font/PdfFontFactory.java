// Stand-in for iText 7 (not served by any registry; AGPL): reads a font program from bytes.
package com.itextpdf.kernel.font;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.pdfbox.io.RandomAccessReadBuffer;

import java.io.IOException;

public final class PdfFontFactory {
    private PdfFontFactory() {
    }

    /**
     * Only "Identity-H" is offered: the text is written by glyph id, so any script the font covers
     * can be shown. The font is always embedded (as a subset), whatever embedded says, because a
     * reader cannot be expected to hold it.
     */
    public static PdfFont createFont(byte[] fontProgram, String encoding, boolean embedded) throws IOException {
        if (!"Identity-H".equals(encoding)) throw new IOException("unsupported encoding " + encoding);
        // parsed here so that a broken font fails at once, as the callers expect
        new TTFParser().parse(new RandomAccessReadBuffer(fontProgram)).close();
        return new PdfFont(fontProgram);
    }
}
