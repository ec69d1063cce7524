/*
 * Exercises export from MainActivity's settings menu into PDFActivity, using records saved for a
 * fresh logged-in user. main() waits for MainActivity to load its list and pages past the first 20
 * by faking an idle scroll at the end. openExport() clicks the menu entry and follows it to
 * PDFActivity, and generate() confirms and waits for the success panel before returning docFile.
 * The PDF is read back with PDFBox's text stripper and the Markdown as UTF-8 text, so exact rows,
 * file names, footers and the share intent can be compared.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.api.ApiModule;
import com.sm.bean.BPRInfo;
import com.sm.healthkit.user.LoginActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Export: MainActivity's menu btn_3 opens PDFActivity on the loaded records; PDF / Markdown files, save and share. */
public class PDFActivityTest extends AppTestBase {

    private void saveReadings(int n) {
        login("wx-pdf-" + System.nanoTime(), "王五");
        // Reading i gets high 110+i, low 70+i%10, heart 60+i and minute i, and the day wraps every
        // 31. So i=31 is 2024-03-31, i=32 is 2024-04-01 and i=36 is 2024-04-05; minutes stay valid
        // only while n is below 60.
        for (int i = 1; i <= n; i++) saveRecord(110 + i, 70 + i % 10, 60 + i, String.format("2024-%02d-%02d 08:%02d:00", 3 + (i - 1) / 31, (i - 1) % 31 + 1, i));
    }

    /** MainActivity with all count records loaded (paging past the first 20). */
    private MainActivity main(int count) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listview);
        // The first page holds at most 20 records, so a larger count first waits for 20.
        waitFor(() -> !main.isQueryBusying() && main.getList().size() == Math.min(count, 20), 5000);
        if (count > 20) {
            // Selecting row 19 and laying out the list puts the last loaded row on screen. The
            // idle scroll event then makes MainActivity load the next page.
            list.setSelection(19);
            list.layout(0, 0, 480, 800);
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitFor(() -> main.getList().size() == count, 5000);
        }
        return main;
    }

    private static void menuExport(MainActivity main) {
        click(main.findViewById(R.id.menu_settings));
        View[] item = new View[1];
        // The menu is built in the decor view after the click, so the item is polled for, and the
        // one-element array lets the lambda hand the view out.
        waitFor(() -> (item[0] = main.getWindow().getDecorView().findViewById(R.id.btn_3)) != null, 3000);
        click(item[0]);
    }

    private PDFActivity openExport(int count) {
        MainActivity main = main(count);
        menuExport(main);
        return follow(main, PDFActivity.class, 3000);
    }

    private static File generate(PDFActivity pdf) {
        click(pdf.findViewById(R.id.btn_confirm));
        // Generation does not finish within the click. The success panel turning visible marks
        // that docFile has been written.
        waitFor(() -> pdf.pnlPdfSuccessed.getVisibility() == View.VISIBLE, 20000);
        return pdf.docFile;
    }

    static String pdfText(File file) throws Exception {
        // try-with-resources closes the PDDocument, and the stripper returns the page text with
        // line breaks that the tests split on.
        try (PDDocument doc = Loader.loadPDF(file)) {
            return new PDFTextStripper().getText(doc);
        }
    }

    @Test
    public void exportsPdfOfEveryReadingInChosenOrderWithFooters() throws Exception {
        saveReadings(36);                                               // more rows than fit below the title
        PDFActivity pdf = openExport(36);
        ListView preview = pdf.findViewById(R.id.lv_preview);
        assertEquals(36, preview.getAdapter().getCount());
        // Clicking the inner checkbox of the descending box puts the newest reading first, in both
        // the preview and the file.
        click(pdf.chkOrderDesc.findViewById(R.id.checkbox));

        File file = generate(pdf);
        // The name spans the first and last rows in the chosen order, so descending puts 24年4月5日
        // first.
        assertEquals("我的血压(24年4月5日-24年3月1日).pdf", file.getName());
        assertEquals("文件已生成：\n" + file.getPath(), pdf.tvExportTip.getText().toString());
        String[] lines = pdfText(file).split("\\R");
        assertEquals("血压记录表", lines[0]);
        assertEquals("日期 高压 低压 心率 部位 场景 感受 备注", lines[3]);                  // the table starts on page 1
        List<String> rows = new ArrayList<>();
        // Only table rows start with the two-digit year, which filters out the title, the header
        // and the footers.
        for (String line : lines) if (line.startsWith("24年")) rows.add(line);
        for (int i = 36; i >= 1; i--) {
            // rows.get(36 - i) pairs the newest reading, i = 36, with index 0, matching the
            // descending order.
            assertEquals(String.format("24年%d月%d日 08:%02d %d %d %d", 3 + (i - 1) / 31, (i - 1) % 31 + 1, i, 110 + i, 70 + i % 10, 60 + i), rows.get(36 - i));
        }
        // Thirty-six rows need a second page, and each page carries a page-of-total footer; the
        // last line of the text is page 2's footer.
        assertTrue(Arrays.asList(lines).contains("第 1 页 / 共 2 页"));
        assertEquals("第 2 页 / 共 2 页", lines[lines.length - 1]);
    }

    @Test
    public void markdownExportHoldsTheSameRowsAndTheTypeIsKept() throws Exception {
        saveReadings(3);
        PDFActivity pdf = openExport(3);
        // Clicking the file-type panel switches from PDF to Markdown and stores file type 1 in the
        // local export settings, which keeps the choice.
        click(pdf.findViewById(R.id.pnl_export_file_type));
        assertTrue(pdf.chkExportFileMarkdown.isChecked());
        assertFalse(pdf.chkExportFilePDF.isChecked());
        assertEquals(1, app.getLocalSetting().getExportSettings().getFileType());

        File file = generate(pdf);
        // With the order left unchanged, the oldest reading comes first in the name and in the
        // rows.
        assertEquals("我的血压(24年3月1日-24年3月3日).md", file.getName());
        String md = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(md.startsWith("# 血压记录表"));
        // Optional values that were never set come out as empty cells, so each row ends with four
        // empty cells for arm, scene, feel and note.
        assertTrue(md, md.contains("|日期|高压|低压|心率|部位|场景|感受|备注|\n|---|---|---|---|---|---|---|---|\n"
                + "|24年3月1日 08:01|111|71|61|||||\n|24年3月2日 08:02|112|72|62|||||\n|24年3月3日 08:03|113|73|63|||||\n"));
    }

    @Test
    public void savesToDownloadsAndSharesTheFile() throws Exception {
        saveReadings(2);
        PDFActivity pdf = openExport(2);
        File file = generate(pdf);

        // Save copies the generated file and reports where it went in tvExportTip after an
        // eight-character prefix. substring(8) strips that prefix to get the path.
        click(pdf.findViewById(R.id.btn_save));
        String tip = pdf.tvExportTip.getText().toString();
        assertTrue(tip, tip.startsWith("文件已保存到：\n") && tip.endsWith("/" + file.getName()));
        assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(tip.substring(8)).toPath())));

        click(pdf.findViewById(R.id.btn_share_pdf));
        // Share wraps an ACTION_SEND of application/pdf in a chooser. The stream uri uses the
        // app's FileProvider authority, with the canonical file path under /root.
        Intent chooser = shadowOf(pdf).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.sm.healthkit.fileprovider", uri.getAuthority());
        assertEquals("/root" + file.getCanonicalPath(), uri.getPath());
    }

    /** The menu entry needs a login and loaded records. */
    @Test
    public void menuExportNeedsLoginAndRecords() {
        // main(0) waits for an empty list, which holds both before and after the login.
        MainActivity main = main(0);
        menuExport(main);
        // Without a login, the menu entry leads to LoginActivity instead of the export screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("wx-pdf-" + System.nanoTime(), "王五");
        MainActivity empty = main(0);
        menuExport(empty);
        // With a login but no records, an alert is shown and no activity starts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有要打印的数据", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    /** Order boxes exclude each other and reorder the preview; optional columns, labels and blank zeros; a failed write. */
    @Test
    public void orderColumnsAndFailedWrite() throws Exception {
        // One morning reading plus one below with every optional field filled, so both blank and
        // filled columns appear.
        saveReadings(1);
        BPRInfo info = new BPRInfo();
        info.setHigh(150);
        info.setLow(95);
        info.setHearts(88);
        info.setDate("2024-03-02 21:30:00");
        info.setArm(2);
        info.setScene(1);
        info.setFeel(3);
        info.setGlu(5.6f);
        info.setTags(Arrays.asList("头晕", "服药后"));
        ApiModule.save(info, listener(new Object[1]));
        // Turning on glu and weight in the local settings adds those two columns to the export.
        app.getLocalSetting().setGlu(true);
        app.getLocalSetting().setWeight(true);
        PDFActivity pdf = openExport(2);

        ListView preview = pdf.findViewById(R.id.lv_preview);
        View desc = pdf.chkOrderDesc.findViewById(R.id.checkbox);
        // Two clicks on the same box leave it checked with ascending off. A later click on
        // ascending clears descending, so the two are never on together.
        click(desc);
        click(desc);
        assertTrue(pdf.chkOrderDesc.isChecked());
        assertFalse(pdf.chkOrderAsc.isChecked());
        // Building row 0 straight from the adapter checks the preview order. Descending puts the
        // 2024-03-02 evening reading first, with arm 2 shown as a text label.
        View row = preview.getAdapter().getView(0, null, preview);
        assertEquals("03月02日\n21:30", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("右手", ((TextView) row.findViewById(R.id.tv_arm)).getText().toString());
        click(pdf.chkOrderAsc.findViewById(R.id.checkbox));
        assertFalse(pdf.chkOrderDesc.isChecked());

        // Ascending again, so the bare reading comes first and its line ends after the heart rate.
        // Weight stays blank and the tags are joined with a comma.
        String text = pdfText(generate(pdf));
        assertTrue(text, text.contains("日期 高压 低压 心率 部位 场景 感受 血糖 体重 备注\n24年3月1日 08:01 111 71 61\n"
                + "24年3月2日 21:30 150 95 88 右手 睡前 难受 5.6 头晕,服药后\n"));

        // a directory in the file's place: the write fails and the form comes back
        File blocked = pdf.docFile;
        // Putting a non-empty directory in the file's place makes the next write fail. The &&
        // chain fails the assert if any step fails.
        assertTrue(blocked.delete() && blocked.mkdir() && new File(blocked, "x").createNewFile());
        // The success panel left visible by the first export is reset before confirming again.
        pdf.pnlPdfSuccessed.setVisibility(View.GONE);
        click(pdf.findViewById(R.id.btn_confirm));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
        assertEquals("文件生成失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the failure the export form is visible again and the tip is hidden.
        assertEquals(View.VISIBLE, pdf.pnlExport.getVisibility());
        assertEquals(View.GONE, pdf.tvTip.getVisibility());
    }
}
