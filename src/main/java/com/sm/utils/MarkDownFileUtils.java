/*
 * Builds Markdown table text for BPRInfo records. createHeaderTable writes a row of column names
 * plus a separator row. getStringByCol turns one record field into a cell string, chosen by a
 * PdfColumnInfo column code. Numeric cells go through MathUtils.subZeroAndDot and then
 * replaceZeroString, so zero values show as empty cells.
 */
package com.sm.utils;

import com.sm.bean.BPRInfo;
import com.sm.bean.PdfColumnInfo;
import com.sm.config.Config;

import java.util.ArrayList;
import java.util.Iterator;

public class MarkDownFileUtils {
    /**
     * Each column adds a leading pipe and a final pipe closes the row. For example, columns A and
     * B give "|A|B|", a line separator, then "|---|---|". The result ends after the separator row
     * with no line separator. An empty list gives "|", a line separator and "|".
     */
    public static String createHeaderTable(ArrayList<PdfColumnInfo> columns) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<PdfColumnInfo> iterator;
        for (iterator = columns.iterator(); iterator.hasNext(); ) {
            PdfColumnInfo pdfColumnInfo = iterator.next();
            stringBuilder.append(String.format("|%s", pdfColumnInfo.getColName()));
        }
        stringBuilder.append(String.format("|%s", System.lineSeparator()));
        for (iterator = columns.iterator(); iterator.hasNext(); ) {
            iterator.next();
            stringBuilder.append(String.format("|%s", "---"));
        }
        stringBuilder.append("|");
        return stringBuilder.toString();
    }

    /**
     * Column 0 and any unknown code give an empty cell. Arm, scene and feel codes of 1 or more
     * index the Config arrays one lower, so code 1 is element 0, while 0 or less leaves the cell
     * empty.
     */
    public static String getStringByCol(BPRInfo info, int col) {
        switch (col) {
            case 0:
                return "";
            case PdfColumnInfo.COL_DATE:
                return String.format("%s", DateUtils.getDateString(DateUtils.getDateString(DateUtils.getDate(info.getDate()), "yy年M月d日 HH:mm")));
            case PdfColumnInfo.COL_HIGH:
                return String.format("%d", info.getHigh());
            case PdfColumnInfo.COL_LOW:
                return String.format("%d", info.getLow());
            case PdfColumnInfo.COL_HEART:
                return String.format("%d", info.getHearts());
            case PdfColumnInfo.COL_ARM:
                return String.format("%s", (info.getArm() > 0) ? Config.NOTE_ARM[info.getArm() - 1] : "");
            case PdfColumnInfo.COL_SENCES:
                return String.format("%s", (info.getScene() > 0) ? Config.NOTE_SCENE[info.getScene() - 1] : "");
            case PdfColumnInfo.COL_FELLING:
                return String.format("%s", (info.getFeel() > 0) ? Config.NOTE_FEEL[info.getFeel() - 1] : "");
            case PdfColumnInfo.COL_XT:
                // Trailing zeros and the dot are dropped first, and then a bare "0" becomes empty.
                // For example, "12.0" gives "12", while "0.0" gives "0" and then an empty cell.
                return replaceZeroString(MathUtils.subZeroAndDot(String.format("%s", info.getGlu())));
            case PdfColumnInfo.COL_XZ:
                return replaceZeroString(MathUtils.subZeroAndDot(String.format("%s", info.getTg())));
            case PdfColumnInfo.COL_WEIGHT:
                return replaceZeroString(MathUtils.subZeroAndDot(String.format("%s", info.getWeight())));
            case PdfColumnInfo.COL_NOTE:
                // String.join needs getTags to be an Iterable of CharSequence. An empty list gives
                // an empty cell.
                return String.format("%s", String.join(",", info.getTags()));
        }
        return "";
    }

    /**
     * Only the exact string "0" is blanked, and "0.0" or "00" pass through unchanged. That is why
     * callers run it after subZeroAndDot.
     */
    public static String replaceZeroString(String value) {
        String str = value;
        if ("0".equals(value))
            str = "";
        return str;
    }
}
