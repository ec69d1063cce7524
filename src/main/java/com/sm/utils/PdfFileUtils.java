/*
 * Builds an A4 PDF report of blood-pressure records in the app's data directory, then reports the
 * file path, or a failure, through a callback. generatePdfFile drives the whole run. It writes the
 * title lines and a fixed-position QR image, then sizes the columns with calFieldWidths and builds
 * one table with createHeaderTable. It appends every record's cells in chunks of 20 through
 * createContentTable and finally stamps page footers. Cell text comes from getStringByCol for each
 * column id. The static context is set by generatePdfFile and read by the no-argument getFont, so
 * that overload depends on generatePdfFile having run first.
 */
package com.sm.utils;

import android.content.Context;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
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
import com.itextpdf.layout.property.VerticalAlignment;
import com.sm.bean.BPRInfo;
import com.sm.bean.PdfColumnInfo;
import com.sm.config.Config;
import com.sm.inter.GenerateDocFileCallback;
import com.sm.logger.LogPrinter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PdfFileUtils {
    /**
     * Overwritten on each generatePdfFile call and read by getFont(), so it holds whichever
     * context was passed last.
     */
    static Context context;
    /**
     * Replaced on each successful getFont(Context) load; when a load fails, the value from the
     * earlier load, or null, is returned instead.
     */
    static PdfFont font;

    /**
     * Runs synchronously. An empty data list makes data.get(0) throw, which the outer catch
     * reports as false with a null path. Start and end dates come from the first and last
     * elements, so data is expected in date order already. cols must hold PdfColumnInfo items, and
     * calFieldWidths changes their weights in place.
     */
    public static void generatePdfFile(Context context,ArrayList<BPRInfo> data,Date startDate,Date endDate,ArrayList cols, GenerateDocFileCallback callback){
        try {
            PdfFileUtils.context = context;
            //生成文档文件路径
            String startTime = DateUtils.getDateString(data.get(0).getDate(),"yy年M月d日");
            String endTime = DateUtils.getDateString(data.get(data.size() - 1).getDate(),"yy年M月d日");
            // The file is written to the parent of the cache directory and named after the
            // two-digit-year range, so exporting the same range again replaces the earlier file.
            File docFile = new File(context.getCacheDir().getParentFile(), String.format("我的血压(%s-%s).pdf",startTime,endTime));
            if(docFile.exists()){
                LogPrinter.v("文件已存在，先删除!");
                docFile.delete();
            }
            String fileName = docFile.getPath();
            PdfWriter writer = null;
            try {
                writer = new PdfWriter(new FileOutputStream(fileName));
            } catch (FileNotFoundException e) {
            }
            PdfDocument pdf = new PdfDocument(writer);
            // immediateFlush is false, so finished pages stay in memory; the footer loop needs
            // them to write onto every page after layout.
            Document document = new Document(pdf, PageSize.A4, false);
            document.setFont(PdfFileUtils.getFont());
            // Raises the bottom margin by 20 points to leave room for the footer, which is drawn
            // at bottomMargin - 15.
            document.setBottomMargin(document.getBottomMargin() + 20);
            //标题
            Paragraph head = new Paragraph().add(new Text("血压记录表").setFontSize(15f).setBold());
            document.add(head);
            //时间范围
            document.add(new Paragraph().add(new Text(String.format("日期范围：20%s ~ 20%s",startTime,endTime)).setFontSize(10f)));
            //制表时间
            document.add(new Paragraph().add(new Text(String.format("制表时间：%s",DateUtils.getDateString("yyyy年M月d日 HH:mm:ss"))).setFontSize(10f)));
            //添加二维码
            ImageData imageData = ImageDataFactory.createPng(StreamUtils.inputStreamToBytes(context.getAssets().open("qrcode_banner_1.png")));
            Image image = new Image(imageData);
            image.setWidth(120f);
            image.setHeight(90f);
            // Places the 120x90 image so its right edge is 40 points from the page's right edge
            // and its top is 35 points below the page top; fixed positioning keeps it out of the
            // text flow.
            image.setFixedPosition(PageSize.A4.getWidth()-120-40,PageSize.A4.getHeight()-90-35);
            document.add(image);
            document.add(new Paragraph());
            Table headerTable = null;
            // Number of records handed to createContentTable in each chunk.
            int pageSize = 20;
            UnitValue[] fieldWidths = calFieldWidths(cols);
            headerTable =  createHeaderTable(cols, fieldWidths);
            // Chunk count, rounded up: 45 records give ceil(45/20) = 3 chunks covering indexes
            // 0-19, 20-39 and 40-44.
            int SPLIT_PAGE_COUNT = new Double(Math.ceil((data.size() * 1f / (pageSize * 1f)))).intValue();
            for (int i = 0; i < SPLIT_PAGE_COUNT; i++) {
                List<BPRInfo> split = data.subList(i * pageSize, Math.min(i * pageSize + pageSize, data.size()));
                // headerTable is never null here, so every chunk appends rows to the same table
                // and the document receives a single table.
                headerTable =  createContentTable(split, cols, fieldWidths, headerTable);
            }
            document.add(headerTable);

            // Counted only after the table is added, so n covers every page the layout produced.
            int n = pdf.getNumberOfPages();
            for (int i = 1; i <= n; i++) {
                // Text for page i of n, centred at half the A4 width and placed at bottomMargin -
                // 15 from the page bottom, inside the margin raised earlier.
                String footInfo = String.format("第 %s 页 / 共 %s 页",i,n);
                LogPrinter.v(String.format("页脚信息：%s",footInfo));
                // Write aligned text to the specified by parameters point
                document.showTextAligned(new Paragraph(footInfo).setFontSize(8f), PageSize.A4.getWidth()/2, document.getBottomMargin() - 15, i, TextAlignment.CENTER, VerticalAlignment.MIDDLE, 0);
            }

            // Closing writes the PDF out, and the path is reported only after that.
            document.close();
            if(callback != null){
                callback.onResult(true, fileName);
            }
        }catch (Exception e){
            // Any Exception from the whole build, such as a missing asset or empty data, ends here
            // and reports false with no path.
            LogPrinter.v("PDF生成出错.....................");
            if(callback != null){
                callback.onResult(false, null);
            }
            e.printStackTrace();
        }
    }

    //生成内容表格
    public static Table createContentTable(List<BPRInfo> data, ArrayList<PdfColumnInfo> fields, UnitValue[] widths, Table table){
        // A null table gets a new fixed-layout table built from widths, with no header row; a
        // non-null table, as generatePdfFile passes, only gets more rows and may break across
        // pages.
        if(table == null){
            //新建表格
            table = new Table(widths).useAllAvailableWidth();
            table.setFixedLayout();
            table.setFontSize(10f);
        }else{
            table.setKeepTogether(false);
        }

        for (BPRInfo bpInfo : data) {
            for (PdfColumnInfo field : fields) {
                // Cells are added in fields order for each record, so one record fills one row as
                // long as widths has one entry per field.
                String s = getStringByCol(bpInfo, field.getColId());
                table.addCell(new Paragraph(s).setTextAlignment(TextAlignment.CENTER));
            }
        }
        return table;
    }

    //计算字段宽度
    public static UnitValue[] calFieldWidths(ArrayList<PdfColumnInfo> fields){
        // Turns the column weights into percentages that fill the table. The unused share, bonus =
        // 100 - sum of weights, is spread over the columns and written back into each
        // PdfColumnInfo. The list must therefore hold base weights on entry, because each call
        // adds the bonus again.
        float weightSum = 0f;
        UnitValue[] result = new UnitValue[fields.size()];
        float bonus = 0f;
        float total = 100f;
        //备注列之前已分配的宽度
        float assignedWeight = 0f;
        // Keeps the index of the last note column found; -1 means there is none.
        int theRemarkIndex = -1;
        for (int i = 0; i < fields.size(); i++) {
            if(fields.get(i).getColId() == PdfColumnInfo.COL_NOTE){
                theRemarkIndex = i;
            }
            weightSum += fields.get(i).getWeight();
        }

        bonus = total - weightSum;
        if(theRemarkIndex >= 0){
            // With a note column, every other column gains this constant times bonus divided by
            // the count of the other columns. The note column then takes 100 minus the widths
            // assigned before it. Example: weights 20, 20, 30 with the note last give a bonus of
            // 30. Each other column gains about 6 and reaches 26, and the note gets 100 - 52 = 48.
            float dynVal = 0.39999998f * bonus / (fields.size() - 1);
            for (int i = 0; i < fields.size(); i++) {
                if(i == theRemarkIndex){
                    float remainRemarkVal = 100f-assignedWeight;
                    fields.get(theRemarkIndex).setWeight(remainRemarkVal);
                }else{
                    fields.get(i).getWeight();
                    fields.get(i).setWeight(fields.get(i).getWeight() + dynVal);
                    assignedWeight += fields.get(i).getWeight();
                }
            }
        }else{
            // Without a note column, the bonus is split evenly and rounded to one decimal, and the
            // last column takes the remainder. Example: three weights of 20 give a bonus of 40.
            // The first two columns get 13.3 each, and the last gets 40 - 26.6 = 13.4, for final
            // widths of 33.3, 33.3 and 33.4.
            float avgVal = bonus / fields.size();
            // Locale.ROOT keeps the decimal separator a dot, so the Float parse works under any
            // default locale.
            float estimatedValue = new Float(String.format(Locale.ROOT, "%.1f",avgVal));
            float tail = bonus - ((fields.size() - 1) * estimatedValue);
            for (int i = 0; i < fields.size(); i++) {
                if(i == fields.size() - 1){
                    fields.get(i).setWeight(fields.get(i).getWeight() + tail);
                }else{
                    fields.get(i).setWeight(fields.get(i).getWeight() + estimatedValue);
                }

            }
        }

        for (int i = 0; i < fields.size(); i++) {
            // Weights are read after the update, so the percentages are the adjusted values.
            result[i] = UnitValue.createPercentValue(fields.get(i).getWeight());
        }
        return result;
    }

    //创建表头信息
    public static Table createHeaderTable(ArrayList<PdfColumnInfo> fields, UnitValue[] widths){
        // Uses the same widths as the content rows so header and data columns line up.
        Table table = new Table(widths).useAllAvailableWidth();
        table.setFixedLayout();
        table.setFontSize(10f);
        for (PdfColumnInfo field : fields) {
            Text text = new Text(field.getColName()).setFontSize(10f);
            //居中
            table.addHeaderCell(new Paragraph(text).setTextAlignment(TextAlignment.CENTER));
        }
        return table;
    }

    /**
     * Depends on the static context set by generatePdfFile; before that call, context is null and
     * the load fails inside getFont(Context).
     */
    public static PdfFont getFont(){
        return getFont(context);
    }

    /**
     * Reads the bundled font from assets on every call with Identity-H encoding, which addresses
     * glyphs by ID so CJK text can be drawn. On any error it logs and returns the previously
     * stored font, or null if none was loaded.
     */
    public static PdfFont getFont(Context context){
        //获取字体对象
        try {
            //需要将字体文件放到assets/fonts文件夹中
            //Identity-H 字体解码
            font = PdfFontFactory.createFont(StreamUtils.inputStreamToBytes(context.getAssets().open("fonts/SourceHanSansSC-Normal-Min.ttf")), "Identity-H", false);
        } catch (Exception e) {
            LogPrinter.v("读取字体文件出错.............");
            e.printStackTrace();
        }
        return font;
    }

    /**
     * Maps one column id to its cell text; an id not handled by the switch yields an empty string.
     */
    public static String getStringByCol(BPRInfo bpInfo, int col){
        String s = "";
        switch (col) {
            case PdfColumnInfo.COL_DATE:
                // Parses the record's date and reformats it as two-digit year, month, day and
                // HH:mm. The result then goes through DateUtils.getDateString once more before
                // being shown.
                s = String.format("%s", DateUtils.getDateString(DateUtils.getDateString(DateUtils.getDate(bpInfo.getDate()), "yy年M月d日 HH:mm")));
                break;
            case PdfColumnInfo.COL_HIGH:
                s = String.format("%d", bpInfo.getHigh());
                break;
            case PdfColumnInfo.COL_LOW:
                s = String.format("%d", bpInfo.getLow());
                break;
            case PdfColumnInfo.COL_HEART:
                s = String.format("%d", bpInfo.getHearts());
                break;
            case PdfColumnInfo.COL_ARM:
                // arm, scene and feel are 1-based indexes into the Config label arrays, so arm 2
                // shows NOTE_ARM[1]; a value of 0 or below gives an empty cell.
                s = String.format("%s", bpInfo.getArm() > 0 ? Config.NOTE_ARM[bpInfo.getArm() - 1] : "");
                break;
            case PdfColumnInfo.COL_SENCES:
                s = String.format("%s", bpInfo.getScene() > 0 ? Config.NOTE_SCENE[bpInfo.getScene() - 1] : "");
                break;
            case PdfColumnInfo.COL_FELLING:
                s = String.format("%s", bpInfo.getFeel() > 0 ? Config.NOTE_FEEL[bpInfo.getFeel() - 1] : "");
                break;
            case PdfColumnInfo.COL_XT:
                // The float text passes through MathUtils.subZeroAndDot; if that returns "0",
                // replaceZeroString leaves the cell blank.
                s = replaceZeroString(MathUtils.subZeroAndDot(String.format("%s", bpInfo.getGlu())));
                break;
            case PdfColumnInfo.COL_XZ:
                s = replaceZeroString(MathUtils.subZeroAndDot(String.format("%s", bpInfo.getTg())));
                break;
            case PdfColumnInfo.COL_WEIGHT:
                s = replaceZeroString(MathUtils.subZeroAndDot(String.format("%s", bpInfo.getWeight())));
                break;
            case PdfColumnInfo.COL_NOTE:
                // Tags are joined with commas; an empty tag list gives an empty cell.
                s = String.format("%s", String.join(",", bpInfo.getTags()));
                break;
        }
        return s;
    }

    //将"0"字符串替换为""
    public static String replaceZeroString(String toReplace){
        // Only the exact string "0" becomes blank; "0.0" or "00" pass through unchanged.
        return "0".equals(toReplace) ? "" : toReplace;
    }


}
