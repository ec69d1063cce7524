/*
 * Exports the loaded records to a file. init shows the option panel, wires the two order
 * checkboxes and fills a live preview. createPDF sorts a copy of the list, swaps the screen for a
 * waiting tip and writes the file on a new thread. That thread's callback returns to the UI thread
 * to show the success panel or an error. The resulting docFile is then the source for both saving
 * to Downloads and sharing. The chosen file type is kept in local settings and restored on open.
 */
package com.sm.healthkit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.adapter.PDFAdapter;
import com.sm.bean.BPRInfo;
import com.sm.bean.LocalSetting;
import com.sm.bean.PdfColumnInfo;
import com.sm.inter.GenerateDocFileCallback;
import com.sm.logger.LogPrinter;
import com.sm.utils.CommonUtils;
import com.sm.utils.DateUtils;
import com.sm.utils.MarkDownFileUtils;
import com.sm.utils.PdfFileUtils;
import com.sm.view.BaseActivity;
import com.sm.view.MyCheckBox;
import com.sm.view.TickerTextView;
import com.sm.view.TitleBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 导出血压记录：选择日期顺序与文件格式（PDF / Markdown），生成文件后显示保存位置，
 * 可保存到手机的下载目录或分享。数据为首页已加载的记录（getApp().getList()）。
 */
public class PDFActivity extends BaseActivity {
    @BindView(R.id.tv_tip)
    TickerTextView tvTip;
    @BindView(R.id.pnl_export)
    View pnlExport;
    @BindView(R.id.btn_share_pdf)
    TextView btnShare;
    @BindView(R.id.tv_export_tip)
    TextView tvExportTip;
    @BindView(R.id.tb_view)
    TitleBarView titleBarView;
    @BindView(R.id.pnl_pdf_init)
    View pnlPdfInit;
    @BindView(R.id.pnl_pdf_success)
    View pnlPdfSuccessed;
    @BindView(R.id.ck_date_order_asc)
    MyCheckBox chkOrderAsc;
    @BindView(R.id.ck_date_order_desc)
    MyCheckBox chkOrderDesc;
    @BindView(R.id.ck_file_type_pdf)
    MyCheckBox chkExportFilePDF;
    @BindView(R.id.ck_file_type_markdown)
    MyCheckBox chkExportFileMarkdown;

    /**
     * Found by id in init rather than bound, so it is null until init runs.
     */
    ListView lvPreview;

    /**
     * Must match the authority of the FileProvider that serves docFile, or getUriForFile throws.
     */
    static final String FILE_PROVIDER_AUTHORITY = "com.sm.healthkit.fileprovider";
    // 生成的文件
    File docFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        tvTip.setVisibility(View.GONE);
        pnlExport.setVisibility(View.VISIBLE);
        pnlPdfInit.setVisibility(View.VISIBLE);
        pnlPdfSuccessed.setVisibility(View.GONE);
        // 默认按日期升序
        chkOrderAsc.setChecked(true);
        chkOrderDesc.setChecked(false);
        // 两个排序选项互斥：点哪个就选中哪个，并按新顺序刷新预览
        View.OnClickListener orderClick = v -> {
            // Only the inner checkbox views get this listener, so comparing v with the ascending
            // one's inner view tells which option was tapped. Tapping the option already chosen
            // just keeps it and rebuilds the preview.
            boolean asc = v == chkOrderAsc.findViewById(R.id.checkbox);
            chkOrderAsc.setChecked(asc);
            chkOrderDesc.setChecked(!asc);
            updatePreview();
        };
        chkOrderAsc.findViewById(R.id.checkbox).setOnClickListener(orderClick);
        chkOrderDesc.findViewById(R.id.checkbox).setOnClickListener(orderClick);
        // The preview list must be found before updatePreview, which sets its adapter.
        lvPreview = findViewById(R.id.lv_preview);
        updatePreview();
        // Example: a stored type of 1 checks Markdown and unchecks PDF.
        updateFileTypeViews(getApp().getLocalSetting().getExportSettings().getFileType());
    }

    /**
     * 0 PDF，1 Markdown
     */
    public void updateFileTypeViews(int fileType) {
        // Any value other than 0 counts as Markdown, so the two boxes always end up opposite.
        chkExportFilePDF.setChecked(fileType == 0);
        chkExportFileMarkdown.setChecked(fileType != 0);
    }

    public boolean isMarkdown() {
        // Both boxes are tested, so only the state set by updateFileTypeViews, Markdown on and PDF
        // off, counts as Markdown.
        return chkExportFileMarkdown.isChecked() && !chkExportFilePDF.isChecked();
    }

    /**
     * 要导出的记录，按所选的日期顺序
     */
    public ArrayList<BPRInfo> getSortedList() {
        // Sorting a copy leaves the app's shared list in its loaded order.
        ArrayList<BPRInfo> list = new ArrayList<>(getApp().getList());
        final boolean asc = chkOrderAsc.isChecked();
        Collections.sort(list, (a, b) -> {
            // Long.compare avoids the overflow that subtracting timestamps could cause. Descending
            // simply negates the result, so -1 becomes 1. Collections.sort is stable, so records
            // with equal times keep their loaded order.
            int r = Long.compare(DateUtils.getTimestamp(a.getDate()), DateUtils.getTimestamp(b.getDate()));
            return asc ? r : -r;
        });
        return list;
    }

    public void updatePreview() {
        // A new adapter is set on every call, so each order change rebuilds the whole preview from
        // a freshly sorted copy.
        lvPreview.setAdapter(new PDFAdapter(getContext(), getSortedList(), getApp().getLoginUser().getSettings().getBpref(), true, R.layout.adapter_pdf));
    }

    @OnClick(R.id.btn_confirm)
    public void createPDF(View view) {
        ArrayList<BPRInfo> list = getSortedList();
        // Returns before touching the UI or starting a thread when nothing is loaded. The
        // list.get(0) calls below need at least one record.
        if (list.size() == 0) {
            CommonUtils.showDialog(getContext(), "没有要打印的数据");
            return;
        }
        // The format and columns are fixed here, on the UI thread, before the worker starts. Later
        // taps on the options therefore do not change this export.
        final boolean markdown = isMarkdown();
        pnlExport.setVisibility(View.GONE);
        tvTip.setText("正在生成文件，请稍候...");
        tvTip.setVisibility(View.VISIBLE);
        // The generators call back from the worker thread, so every view change is posted with
        // runOnUiThread. The option panel reappears in both outcomes.
        GenerateDocFileCallback callback = (ret, path) -> runOnUiThread(() -> {
            tvTip.setVisibility(View.GONE);
            pnlExport.setVisibility(View.VISIBLE);
            if (ret) {
                // docFile is assigned only on success, and it is what save and share read later.
                docFile = new File(path);
                tvExportTip.setText(String.format("文件已生成：\n%s", path));
                pnlPdfInit.setVisibility(View.GONE);
                pnlPdfSuccessed.setVisibility(View.VISIBLE);
            } else {
                CommonUtils.showDialog(getContext(), "文件生成失败");
            }
        });
        ArrayList<PdfColumnInfo> cols = getColumns(getApp().getLocalSetting());
        // The start and end dates come from the first and last entries of the sorted list.
        Date start = DateUtils.getDate(list.get(0).getDate());
        Date end = DateUtils.getDate(list.get(list.size() - 1).getDate());
        // File writing runs on a new thread so the UI stays responsive while the tip is shown.
        new Thread(() -> {
            if (markdown) {
                generateMarkdownFile(list, cols, callback);
            } else {
                PdfFileUtils.generatePdfFile(getContext(), list, start, end, cols, callback);
            }
        }).start();
    }

    /**
     * 导出的列：日期、血压、心率、部位、场景、感受，开启了的血糖、甘油三酯、体重，最后是备注。
     * 宽度为权重，备注列占剩余的宽度
     */
    public ArrayList<PdfColumnInfo> getColumns(LocalSetting localSetting) {
        // Example: with only glucose enabled there are nine columns, whose weights total
        // 18+7+7+7+8+8+8+7+10 = 80. The order set here is also the column order of every Markdown
        // row.
        ArrayList<PdfColumnInfo> cols = new ArrayList<>();
        cols.add(new PdfColumnInfo("日期", PdfColumnInfo.COL_DATE, 18f));
        cols.add(new PdfColumnInfo("高压", PdfColumnInfo.COL_HIGH, 7f));
        cols.add(new PdfColumnInfo("低压", PdfColumnInfo.COL_LOW, 7f));
        cols.add(new PdfColumnInfo("心率", PdfColumnInfo.COL_HEART, 7f));
        cols.add(new PdfColumnInfo("部位", PdfColumnInfo.COL_ARM, 8f));
        cols.add(new PdfColumnInfo("场景", PdfColumnInfo.COL_SENCES, 8f));
        cols.add(new PdfColumnInfo("感受", PdfColumnInfo.COL_FELLING, 8f));
        if (localSetting.isGlu()) cols.add(new PdfColumnInfo("血糖", PdfColumnInfo.COL_XT, 7f));
        if (localSetting.isTg()) cols.add(new PdfColumnInfo("甘油三酯", PdfColumnInfo.COL_XZ, 7f));
        if (localSetting.isWeight()) cols.add(new PdfColumnInfo("体重", PdfColumnInfo.COL_WEIGHT, 7f));
        cols.add(new PdfColumnInfo("备注", PdfColumnInfo.COL_NOTE, 10f));
        return cols;
    }

    /**
     * Markdown 文件与 PDF 放在同一目录，文件名相同、扩展名为 .md
     */
    public void generateMarkdownFile(ArrayList<BPRInfo> list, ArrayList<PdfColumnInfo> cols, GenerateDocFileCallback callback) {
        try {
            String startTime = DateUtils.getDateString(list.get(0).getDate(), "yy年M月d日");
            String endTime = DateUtils.getDateString(list.get(list.size() - 1).getDate(), "yy年M月d日");
            // The file name carries the first and last dates in the short pattern. Generating
            // again for the same range overwrites the earlier file, because FileOutputStream
            // truncates it.
            File file = new File(getCacheDir().getParentFile(), String.format("我的血压(%s-%s).md", startTime, endTime));
            String nl = System.lineSeparator();
            StringBuilder sb = new StringBuilder();
            sb.append("# 血压记录表").append(nl).append(nl);
            // The 20 prefix turns the pattern's two-digit year back into four digits.
            sb.append(String.format("日期范围：20%s ~ 20%s", startTime, endTime)).append(nl).append(nl);
            sb.append(String.format("制表时间：%s", DateUtils.getDateString("yyyy年M月d日 HH:mm:ss"))).append(nl).append(nl);
            sb.append(MarkDownFileUtils.createHeaderTable(cols)).append(nl);
            for (BPRInfo info : list) {
                // Each row writes one leading bar per column plus a closing bar, following the
                // same cols order as the header table.
                for (PdfColumnInfo col : cols) {
                    sb.append("|").append(MarkDownFileUtils.getStringByCol(info, col.getColId()));
                }
                sb.append("|").append(nl);
            }
            // try-with-resources closes the writer even when writing fails. UTF-8 keeps the
            // Chinese headers and labels intact.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                writer.write(sb.toString());
            }
            callback.onResult(true, file.getPath());
        } catch (Exception e) {
            LogPrinter.v("Markdown生成出错：" + e);
            callback.onResult(false, null);
        }
    }

    /**
     * 文件格式切换（PDF / Markdown，记入本地设置）；保存：复制到手机的下载目录
     */
    @OnClick({R.id.pnl_export_file_type, R.id.btn_save})
    public void onViewsClick(View view) {
        if (view.getId() == R.id.pnl_export_file_type) {
            // Tapping the type panel toggles the format. If Markdown is selected it stores 0
            // (PDF), otherwise 1 (Markdown), then persists the choice and updates the boxes.
            int fileType = isMarkdown() ? 0 : 1;
            getApp().getLocalSetting().getExportSettings().setFileType(fileType);
            getApp().saveLocalSettingToLocalStroage();
            updateFileTypeViews(fileType);
        } else if (view.getId() == R.id.btn_save) {
            try {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // The result of mkdirs is not checked, so a directory that cannot be created shows
                // up as a copy failure caught below.
                dir.mkdirs();
                File dest = new File(dir, docFile.getName());
                // REPLACE_EXISTING lets a repeat save overwrite an earlier copy with the same name
                // instead of throwing.
                Files.copy(docFile.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                tvExportTip.setText(String.format("文件已保存到：\n%s", dest.getPath()));
            } catch (Exception e) {
                LogPrinter.v("保存文件出错：" + e);
                CommonUtils.showDialog(getContext(), "保存失败");
            }
        }
    }

    @OnClick(R.id.btn_share_pdf)
    public void onSharePDFButtonClick(View view) {
        // The file is shared as a content URI with a temporary read grant, because other apps
        // cannot open the file path directly.
        Uri uri = FileProvider.getUriForFile(getContext(), FILE_PROVIDER_AUTHORITY, docFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type follows the extension: .md is sent as text/markdown and anything else as
        // PDF.
        intent.setType(docFile.getName().endsWith(".md") ? "text/markdown" : "application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "分享文件"));
    }

    public void onBackClick(View view) {
        finish();
    }
}
