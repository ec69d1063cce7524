/*
 * Reads BPRInfo records from the LiteOrm database, filtered by a date range and sorted by a
 * column. Every overload ends in the five-argument query. Millisecond bounds become Dates, the
 * three-argument form sorts ascending, and the four-argument form sorts on the date column.
 */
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
     * timeStart and timeEnd are epoch milliseconds. Because they are wrapped in new Date objects,
     * neither bound can be null here, so both filters always apply.
     */
    public static ArrayList<BPRInfo> query(Context context, long timeStart, long timeEnd, String orderKey, boolean sortAsc) {
        return query(context, new Date(timeStart), new Date(timeEnd), orderKey, sortAsc);
    }

    public static ArrayList<BPRInfo> query(Context context, Date dateStart, Date dateEnd) {
        return query(context, dateStart, dateEnd, true);
    }

    public static ArrayList<BPRInfo> query(Context context, Date dateStart, Date dateEnd, boolean sortAsc) {
        return query(context, dateStart, dateEnd, "date", sortAsc);
    }

    /**
     * Both bounds are exclusive and always apply to the date column. orderKey only chooses the
     * sort column, and null leaves the database's default order. A null start omits the lower
     * bound.
     */
    public static ArrayList<BPRInfo> query(Context context, Date dateStart, Date dateEnd, String orderKey, boolean sortAsc) {
        // LiteOrmHelper supplies the ORM instance for this context. mDb.query returns the list
        // directly, so the query runs on the calling thread.
        LiteOrm mDb = LiteOrmHelper.getLiteORM(context);
        QueryBuilder<BPRInfo> qb = new QueryBuilder<>(BPRInfo.class);
        if (dateStart != null) {
            qb.whereGreaterThan("date", dateStart.getTime());
        }
        if (dateEnd != null) {
            qb.whereAppendAnd();
            qb.whereLessThan("date", dateEnd.getTime());
        }
        if (orderKey != null) {
            if (sortAsc) {
                qb.appendOrderAscBy(orderKey);
            } else {
                qb.appendOrderDescBy(orderKey);
            }
        }

        return mDb.query(qb);
    }
}
