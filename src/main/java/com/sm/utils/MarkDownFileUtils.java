package com.sm.utils;

import com.sm.bean.BPRInfo;
import com.sm.bean.PdfColumnInfo;
import com.sm.config.Config;

import java.util.ArrayList;
import java.util.Iterator;

public class MarkDownFileUtils {
    /**
     * Builds a markdown header row and separator. Columns A and B give "|A|B|" and then
     * "|---|---|", with no trailing line break.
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
     * col selects a table column, and 0 or an unknown column yields an empty cell. Arm, scene and
     * feel codes are 1-based here, hence the -1 index.
     */
    public static String getStringByCol(BPRInfo info, int col) {
        switch (col) {
            case 0:
                return "";
            case 1:
                return String.format("%s", DateUtils.getDateString(DateUtils.getDateString(DateUtils.getDate(info.getDate()), "yy年M月d日 HH:mm")));
            case 2:
                return String.format("%d", Integer.valueOf(info.getHigh()));
            case 3:
                return String.format("%d", Integer.valueOf(info.getLow()));
            case 4:
                return String.format("%d", Integer.valueOf(info.getHearts()));
            case 5:
                return String.format("%s", (info.getArm() > 0) ? Config.NOTE_ARM[info.getArm() - 1] : "");
            case 6:
                return String.format("%s", (info.getScene() > 0) ? Config.NOTE_SCENE[info.getScene() - 1] : "");
            case 7:
                return String.format("%s", (info.getFeel() > 0) ? Config.NOTE_FEEL[info.getFeel() - 1] : "");
            case 8:
                // Zero readings print as blank: 0.0f becomes "0.0", then "0", then "".
                return replaceZeroString(MathUtils.subZeroAndDot(String.format("%s", Float.valueOf(info.getGlu()))));
            case 9:
                return replaceZeroString(MathUtils.subZeroAndDot(String.format("%s", Float.valueOf(info.getTg()))));
            case 10:
                return replaceZeroString(MathUtils.subZeroAndDot(String.format("%s", Float.valueOf(info.getWeight()))));
            case 11:
                return String.format("%s", String.join(",", info.getTags()));
        }
        return "";
    }

    /**
     * Only the exact string "0" is blanked, so "0.5" stays as it is.
     */
    public static String replaceZeroString(String value) {
        String str = value;
        if ("0".equals(value))
            str = "";
        return str;
    }
}
