/*
 * Groups BPRInfo records with a start and an end date. It has no accessors, so only code in
 * com.sm.bean can read or set its package-private fields.
 */
package com.sm.bean;

import java.util.ArrayList;
import java.util.Date;

public class StageInfo {
    Date startDT;
    Date endDT;
    ArrayList<BPRInfo> list;
}
