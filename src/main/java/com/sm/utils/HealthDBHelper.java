package com.sm.utils;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.sm.bean.BPRInfo;
import com.sm.sqlite.LiteOrmHelper;

import java.util.ArrayList;
import java.util.Date;

public class HealthDBHelper {
    /**
     * timeStart and timeEnd are epoch milliseconds, as used by Date.
     */
    public static ArrayList<BPRInfo> query(Context context, long timeStart, long timeEnd, String strDateKey, boolean sortAsc) {
        return query(context, new Date(timeStart), new Date(timeEnd), strDateKey, sortAsc);
    }

    public static ArrayList<BPRInfo> query(Context context, Date strDateStart, Date strDateEnd) {
        return query(context, strDateStart, strDateEnd, true);
    }

    public static ArrayList<BPRInfo> query(Context context, Date strDateStart, Date strDateEnd, boolean sortAsc) {
        return query(context, strDateStart, strDateEnd, "date", sortAsc);
    }

    /**
     * Both bounds are exclusive and always apply to the date column. strDateKey only chooses the
     * sort column, and null leaves the database's default order. A null start omits the lower
     * bound.
     */
    public static ArrayList<BPRInfo> query(Context context, Date strDateStart, Date strDateEnd, String strDateKey, boolean sortAsc) {
        LiteOrm mDb = LiteOrmHelper.getLiteORM(context);
        QueryBuilder<BPRInfo> qb = new QueryBuilder<>(BPRInfo.class);
        if (strDateStart != null) {
            qb.whereGreaterThan("date", strDateStart.getTime());
        }
        if (strDateEnd != null) {
            qb.whereAppendAnd();
            qb.whereLessThan("date", strDateEnd.getTime());
        }
        if (strDateKey != null) {
            if (sortAsc) {
                qb.appendOrderAscBy(strDateKey);
            } else {
                qb.appendOrderDescBy(strDateKey);
            }
        }

        return mDb.query(qb);
    }
}
