/*
 * Sorts blood-pressure records in place by one field named in OrderInfo, ascending or descending.
 * The comparator dispatches on the field name to compareDate or compareNumber, and integer fields
 * are widened to float first.
 */
package com.sm.utils;

import com.sm.bean.BPRInfo;
import com.sm.bean.OrderInfo;

import java.util.ArrayList;
import java.util.Date;

public class SortHelper {


    /**
     * Returns the same list it was given. An unknown field name makes every pair compare equal,
     * and because List.sort is stable the order then stays as it was. The field and direction are
     * read from orderInfo on every comparison.
     */
    public ArrayList<BPRInfo> sort(ArrayList<BPRInfo> data, OrderInfo orderInfo){
        data.sort((bp1, bp2) -> {
            String field = orderInfo.getField();
            if("date".equals(field)){
                // Both date strings are parsed again by DateUtils.getDate on each comparison.
                return  compareDate(DateUtils.getDate(bp1.getDate()), DateUtils.getDate(bp2.getDate()),orderInfo.isAsc());
            }else if("high".equals(field)){
                return  compareNumber((float) bp1.getHigh(), (float) bp2.getHigh(),orderInfo.isAsc());
            }else if("low".equals(field)){
                return  compareNumber((float)bp1.getLow(), (float) bp2.getLow(),orderInfo.isAsc());
            }else if("hearts".equals(field)){
                return  compareNumber((float)bp1.getHearts(), (float) bp2.getHearts(),orderInfo.isAsc());
            }else if("glu".equals(field)){
                return  compareNumber(bp1.getGlu(), bp2.getGlu(),orderInfo.isAsc());
            }else if("tg".equals(field)){
                return  compareNumber(bp1.getTg(), bp2.getTg(),orderInfo.isAsc());
            }else if("weight".equals(field)){
                return  compareNumber(bp1.getWeight(), bp2.getWeight(),orderInfo.isAsc());
            }
            return 0;
        });

        return data;
    }


    /**
     * Dates are compared to the millisecond, in the same direction as the numeric fields.
     */
    private int compareDate(Date d1, Date d2, boolean asc){
        return asc ? d1.compareTo(d2) : d2.compareTo(d1);
    }

    /**
     * Equal values give 0. Otherwise asc returns 1 when s1 is larger and descending flips the
     * sign, so 120 against 110 gives 1 ascending and -1 descending.
     */
    private int compareNumber(float s1, float s2, boolean asc){
        if(s1 == s2){
            return 0;
        }else{
            if(asc){
                return s1 > s2 ? 1 : -1;
            }else{
                return s1 > s2 ? -1 : 1;
            }
        }
    }


}
