/*
 * Declares a single static method that takes records, a date range and a callback; its body is
 * empty.
 */
package com.sm.utils;

import android.content.Context;

import com.sm.bean.BPRInfo;
import com.sm.inter.GenerateDocFileCallback;

import java.util.ArrayList;
import java.util.Date;

public class DocFileUtils {
    public static void generateDocxFile(Context context, ArrayList<BPRInfo> list, Date startDate, Date endDate, GenerateDocFileCallback generateDocFileCallback) {
    }
}
