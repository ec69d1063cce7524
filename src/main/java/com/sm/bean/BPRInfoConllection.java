/*
 * Holds a list of BPRInfo readings and averages their high, low and hearts values into a single
 * BPRSimple, which is computed on the first request and then reused.
 */
package com.sm.bean;

import java.util.ArrayList;

public class BPRInfoConllection {

    ArrayList<BPRInfo> list;
    BPRSimple bprSimple;

    public BPRInfoConllection() {

    }

    public BPRInfoConllection(ArrayList<BPRInfo> list) {
        this.list = list;
    }

    // The average is computed on first call and cached afterwards
    public BPRSimple getAvgBPRInfo() {
        if (null == bprSimple) {
            int avgHigh = 0;
            int avgLow = 0;
            int avgHearts = 0;
            for (BPRInfo target : getList()) {
                avgHigh += target.getHigh();
                avgLow += target.getLow();
                avgHearts += target.getHearts();
            }
            bprSimple = new BPRSimple();
            // With an empty list the divisions are skipped, which avoids dividing by zero, and the
            // new BPRSimple is returned without averages assigned.
            if (getList().size() > 0) {
                // Integer floor division drops the remainder, so high sums of 241 over 2 entries
                // give 120.
                bprSimple.high = Math.floorDiv(avgHigh, getList().size());
                bprSimple.low = Math.floorDiv(avgLow, getList().size());
                bprSimple.hearts = Math.floorDiv(avgHearts, getList().size());
            }
        }
        return bprSimple;
    }

    /**
     * Creates an empty list on demand, so callers and the averaging loop never see null.
     */
    public ArrayList<BPRInfo> getList() {
        if (null == list) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<BPRInfo> list) {
        this.list = list;
    }
}
