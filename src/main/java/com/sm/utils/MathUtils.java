/*
 * Static numeric helpers for default substitution, inclusive random ranges, rounding, trimming
 * decimal strings, and tolerance and range checks.
 */
package com.sm.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public class MathUtils {
    /**
     * Returns value only when it is non-null and not an Integer zero, so 0 gives defaultValue and
     * 7 gives 7. A non-Integer object passes the test and then throws ClassCastException at the
     * cast.
     */
    public static Integer useNonZeroValue(Object value, Integer defaultValue) {
        if (value != null && (!(value instanceof Integer) || ((Integer) value).intValue() != 0))
            return (Integer) value;
        return defaultValue;
    }

    //获取指定范围内的随机整数
    public static int getRandomNumberInRange(int min, int max) {
        Random random = new Random();
        // Both bounds are inclusive. For example, min 3 and max 5 give nextInt(3)+3, which is one
        // of 3, 4 or 5. If max is below min, the bound is not positive and nextInt throws.
        return random.nextInt(max - min + 1) + min;
    }

    public static float round(float num, int n) {
        // new BigDecimal(float) keeps the float's exact binary value, so HALF_UP rounds that value
        // rather than the decimal as written.
        BigDecimal bd = new BigDecimal(num);
        BigDecimal roundOff = bd.setScale(n, RoundingMode.HALF_UP);
        return roundOff.floatValue();
    }

    public static String subZeroAndDot(String value) {
        String str = value;
        // Trimming applies only when a dot appears after the first character. For example, "12.50"
        // becomes "12.5", "3.00" becomes "3", and "100" is left as it is.
        if (value.indexOf(".") > 0)
            str = value.replaceAll("0+?$", "").replaceAll("[.]$", "");
        return str;
    }

    public static String subZeroAndDot(float value) {
        return subZeroAndDot(String.valueOf(value));
    }

    public static boolean deviation(float value, float reference, float tolerance) {
        float diff = Math.abs(value - reference);
        // diff is never negative after abs, so the result is true exactly when diff is at most
        // tolerance, with the limit included.
        return !(diff < 0.0F || diff > tolerance);
    }

    public static boolean between(float value, float min, float max) {
        return (value >= min && value <= max);
    }
}
