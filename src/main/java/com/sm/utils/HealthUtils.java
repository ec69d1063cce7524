/*
 * Sorts a high/low reading into level 1, 2 or 3 when either value falls inside that level's
 * inclusive range, checking the levels in order, and returns 0 when no level matches.
 */
package com.sm.utils;

import com.sm.bean.HealthLevelInfo;

public class HealthUtils {
    public final static HealthLevelInfo healthLevel1 = new HealthLevelInfo(140, 159, 90, 99);
    public final static HealthLevelInfo healthLevel2 = new HealthLevelInfo(160, 179, 100, 109);
    public final static HealthLevelInfo healthLevel3 = new HealthLevelInfo(180, 300, 110, 300);

    /**
     * The lowest matching level wins. For high 185 with low 95, level 1 matches first because 95
     * lies in 90..99, so the result is 1. Readings such as 130/85, or a high above 300 with a low
     * under 90, give 0.
     */
    public static int healthLevel(int high, int low) {
        if(inThisRange(high, healthLevel1.getHighStart(), healthLevel1.getHightEnd()) || inThisRange(low, healthLevel1.getLowStart(), healthLevel1.getLowEnd())) {
            return 1;
        }
        if(inThisRange(high, healthLevel2.getHighStart(), healthLevel2.getHightEnd()) || inThisRange(low, healthLevel2.getLowStart(), healthLevel2.getLowEnd())) {
            return 2;
        }
        if(inThisRange(high, healthLevel3.getHighStart(), healthLevel3.getHightEnd()) || inThisRange(low, healthLevel3.getLowStart(), healthLevel3.getLowEnd())) {
            return 3;
        }
        return 0;
    }

    /**
     * Both ends are inclusive, so 159 lies in 140..159 and 160 does not.
     */
    public static boolean inThisRange(int number, int start, int end) {
        return number >= start && number <= end;
    }
}
