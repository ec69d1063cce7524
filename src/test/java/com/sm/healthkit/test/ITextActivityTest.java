/*
 * Drives the iText sample screen under Robolectric. One click on its first button must show the
 * success toast and leave exactly one numbered PDF in the parent of the cache directory. PDFBox
 * then reopens that PDF to check its text, page count, page size, image, author and font.
 */
package com.sm.healthkit.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sm.healthkit.AppTestBase;
import com.sm.healthkit.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The iText sample screen writes its sample PDF (through the iText stand-in over PDFBox). */
public class ITextActivityTest extends AppTestBase {

    @Test
    public void writesTheSamplePdf() throws Exception {
        ITextActivity activity = Robolectric.buildActivity(ITextActivity.class).setup().get();
        activity.findViewById(R.id.btn_1).performClick();
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        File[] files = activity.getCacheDir().getParentFile().listFiles((d, n) -> n.matches("itext-\\d+\\.pdf"));
        assertEquals(1, files.length);
        try (PDDocument doc = Loader.loadPDF(files[0])) {
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text.startsWith("血压记录表\n日期范围: 2023年3月2日 ~ 2024年3月1日\n制表时间: 2024年3月1日 16:38:25\n日期 高压 低压 心率 手臂 场景 感受 备注\n0 1 2 3 4 5 6 7\n"));
            // The cells count up from 0, eight to a row, so 496 starts a row; this line therefore
            // holds a row of only four cells, 496 to 499, after the 62 full rows 0 to 495.
            assertTrue(text.contains("\n496 497 498 499\n"));
            // the header row comes again on every page the table reaches
            int pages = doc.getNumberOfPages();
            assertTrue(pages > 1);
            // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the
            // exact number of header rows; for example, a header on each of 3 pages gives 4
            // pieces.
            assertEquals(pages, text.split("日期 高压 低压 心率 手臂 场景 感受 备注", -1).length - 1);
            PDPage first = doc.getPage(0);
            // 595 by 842 points is A4 portrait.
            assertEquals(595f, first.getMediaBox().getWidth(), 0.1f);
            assertEquals(842f, first.getMediaBox().getHeight(), 0.1f);
            assertTrue(first.getResources().getXObjectNames().iterator().hasNext());
            assertEquals("Sample Author", doc.getDocumentInformation().getAuthor());
            assertTrue(first.getResources().getCOSObject().getDictionaryObject(COSName.FONT) != null);
        }
    }
}
