// Stand-in for iText 7 (not served by any registry; AGPL): a PDF being built, held as a PDFBox document and saved to the writer on close.
package com.itextpdf.kernel.pdf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.IOException;
import java.io.OutputStream;

public class PdfDocument {
    private final PdfWriter writer;
    private final PDDocument pd = new PDDocument();

    public PdfDocument(PdfWriter writer) {
        if (writer == null) throw new NullPointerException("writer");
        this.writer = writer;
    }

    public PDDocument getPDDocument() {
        return pd;
    }

    public PdfDocumentInfo getDocumentInfo() {
        return new PdfDocumentInfo(pd.getDocumentInformation());
    }

    public int getNumberOfPages() {
        return pd.getNumberOfPages();
    }

    public PDPage addNewPage(float width, float height) {
        PDPage page = new PDPage(new PDRectangle(width, height));
        pd.addPage(page);
        return page;
    }

    /** Saves to the writer's stream and closes both; an empty document gets one blank page. */
    public void close(float width, float height) throws IOException {
        try (OutputStream out = writer.out) {
            // iText, by contrast, refuses to close a document that has no pages.
            if (pd.getNumberOfPages() == 0) addNewPage(width, height);
            pd.save(out);
        } finally {
            pd.close();
        }
    }
}
