/*
 * Builds a sample PDF report with iText when the first button is tapped. test opens a writer on a
 * timestamped file and loads an embedded CJK font into the shared font field. It then writes three
 * title lines and a corner image, appends the table from newTable and closes the document.
 * newTable reads font, so it must run after test has loaded it. The second button calls test2,
 * which does nothing.
 */
package com.sm.healthkit.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.sm.healthkit.R;
import com.sm.logger.LogPrinter;
import com.sm.utils.StreamUtils;
import com.sm.view.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ITextActivity extends BaseActivity {

    /**
     * Set by test and read by newTable for the header cells and the long cell; it stays null until
     * test first runs.
     */
    PdfFont font = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_itext);
        ButterKnife.bind(this);
        init();
    }

    public void onViewsClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_1) {
            test();
        } else if (i == R.id.btn_2) {
            test2();
        }
    }

    public void test() {
        // The file goes in the parent of the cache directory, the app's data directory. The
        // millisecond timestamp gives each tap its own name, so the delete below only matters if
        // two taps land in the same millisecond.
        File pdfFile = new File(getContext().getCacheDir().getParentFile(), String.format("itext-%d.pdf", System.currentTimeMillis()));
        if (pdfFile.exists()) {
            pdfFile.delete();
        }

        PdfWriter pdfWriter = null;
        try {
            pdfWriter = new PdfWriter(new FileOutputStream(pdfFile.getPath()));
        } catch (FileNotFoundException e) {
        }

        try {
            // The Identity-H encoding with the TrueType bytes lets the document render the Chinese
            // text used below.
            font = PdfFontFactory.createFont(
                    StreamUtils.inputStreamToBytes(getAssets().open("fonts/SourceHanSansCN-Medium.ttf")),
                    "Identity-H",
                    false);
        } catch (Exception e) {
            LogPrinter.v("字体创建出错》。。。");
        }

        PdfDocument pdfDocument = new PdfDocument(pdfWriter);
        pdfDocument.getDocumentInfo().setAuthor("Sample Author");
        // The true flag flushes content to the writer as it is added, which keeps memory bounded
        // while the long table is laid out.
        Document document = new Document(pdfDocument, PageSize.A4, true);
        document.setFont(font);
        document.add(new Paragraph().add(new Text("血压记录表").setFont(font).setFontSize(15f).setBold()));
        document.add(new Paragraph().add(new Text("日期范围: 2023年3月2日 ~ 2024年3月1日").setFont(font).setFontSize(10f)));
        document.add(new Paragraph().add(new Text("制表时间: 2024年3月1日 16:38:25").setFont(font).setFontSize(10f)));
        try {
            Image tempImage = new Image(ImageDataFactory.createPng(StreamUtils.inputStreamToBytes(getAssets().open("qrcode_banner.png"))));
            tempImage.setWidth(80f);
            tempImage.setHeight(80f);
            // Fixed positions are measured in points from the lower-left corner. On A4 (595 x 842)
            // this gives x = 595 - 80 - 30 = 485 and y = 842 - 80 - 30 = 732, so the 80-point
            // image sits 30 points in from the top-right corner.
            tempImage.setFixedPosition(PageSize.A4.getWidth() - 80f - 30, PageSize.A4.getHeight() - 80f - 30);
            document.add(tempImage);
        } catch (Exception e) {
        }
        document.add(newTable());
        // Closing finishes the PDF and closes the writer and its file stream; the toast is shown
        // only if nothing threw before this point.
        document.close();

        Toast.makeText(getContext(), "创建成功", Toast.LENGTH_SHORT).show();
    }

    public Table newTable() {
        // There are eight percentage widths summing to exactly 100, one per header label below;
        // useAllAvailableWidth stretches the table across the page's content width.
        Table table = new Table(new UnitValue[]{
                UnitValue.createPercentValue(17.29f),
                UnitValue.createPercentValue(7.62f),
                UnitValue.createPercentValue(7.62f),
                UnitValue.createPercentValue(7.62f),
                UnitValue.createPercentValue(7.83f),
                UnitValue.createPercentValue(9.47f),
                UnitValue.createPercentValue(12.43f),
                UnitValue.createPercentValue(30.12f),
        }).useAllAvailableWidth();
        // Fixed layout keeps these column widths regardless of cell content, so the long cell at
        // index 15 cannot widen its column.
        table.setFixedLayout();
        DeviceRgb rgb = new DeviceRgb(0, 0, 0);
        String[] values = {
                "日期", "高压", "低压", "心率", "手臂", "场景", "感受", "备注"
        };
        for (String str : values) {
            // Header cells are repeated at the top of each page the table spans.
            table.addHeaderCell(new Paragraph(new Text(str).setFont(font).setFontSize(10f).setFontColor(rgb)).setTextAlignment(TextAlignment.CENTER));
        }
        // The 500 numbered cells fill row by row, 8 per row, giving 62 full rows plus 4 cells in a
        // partial last row.
        for (int i = 0; i < 500; i++) {
            Paragraph cell = new Paragraph(String.format("%d", i));
            // Index 15 falls in the last and widest column of the second row (15 = 8 + 7). It gets
            // a long mixed string at size 20 in the embedded font.
            if (i == 15) {
                cell = new Paragraph("1111你好这是一个常常的字符串234asdfasdfkja;sidjfkl;ajsd;flkja;skldfjk;lasjdf;lkajs;dkfja;ksdjfkajsd;fkjas;dfkjas;dkjf");
                cell.setFont(font).setFontSize(20f);
            }
            table.addCell(cell);
        }
        return table;
    }

    public void test2() {

    }


    public void onBackClick(View view) {
        finish();
    }

    public void init() {

    }


}
