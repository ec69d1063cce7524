package com.sm.utils;

import com.sm.bean.BPRInfo;
import com.sm.config.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class ExportUtil {
    /**
     * Writes one CRLF-terminated row per record under the header. Arm, scene and feel codes of 0
     * or less leave their cell empty; the tags cell is quoted, as it holds commas. A failed write
     * returns false.
     */
    public static boolean exportCSVfile(File file, ArrayList<BPRInfo> list) {
        StringBuffer stringBuffer = new StringBuffer("日期,高压,低压,心率,手臂,场景,感受,备注\r\n");
        for (BPRInfo info : list) {
            Date date = DateUtils.getDate(info.getDate());
            stringBuffer.append(DateUtils.getDateString(date, "yyyy年MM月dd日 HH:mm") + "," + info.getHigh() + "," + info.getLow() + "," + info.getHearts() + "," + (
                    (info.getArm() > 0) ? Config.NOTE_ARM[info.getArm() - 1] : "") + "," + (
                    (info.getScene() > 0) ? Config.NOTE_SCENE[info.getScene() - 1] : "") + "," + (
                    (info.getFeel() > 0) ? Config.NOTE_FEEL[info.getFeel() - 1] : "") + ",\"" + info.getTags().toString().replace("\"", "\"\"") + "\"\r\n");
        }
        try (FileOutputStream fout = new FileOutputStream(file)) {
            byte[] bytes = stringBuffer.toString().getBytes();
            fout.write(bytes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
