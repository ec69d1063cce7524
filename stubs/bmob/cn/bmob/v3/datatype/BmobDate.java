// Stand-in for the Bmob SDK (not served by any registry): a date as a query value, in the "yyyy-MM-dd HH:mm:ss" form the records carry.
package cn.bmob.v3.datatype;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BmobDate {
    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private final String iso;

    public BmobDate(Date date) {
        iso = format(date);
    }

    public static String format(Date date) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(date);
    }

    public String getDate() {
        return iso;
    }
}
