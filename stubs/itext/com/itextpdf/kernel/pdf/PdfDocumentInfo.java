// Stand-in for iText 7 (not served by any registry; AGPL): the document's metadata.
package com.itextpdf.kernel.pdf;

import org.apache.pdfbox.pdmodel.PDDocumentInformation;

public class PdfDocumentInfo {
    private final PDDocumentInformation info;

    PdfDocumentInfo(PDDocumentInformation info) {
        this.info = info;
    }

    public PdfDocumentInfo setAuthor(String author) {
        info.setAuthor(author);
        return this;
    }
}
