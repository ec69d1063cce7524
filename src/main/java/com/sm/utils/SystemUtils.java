/*
 * Checks the OS brand by reading the system string resource config_os_brand.
 */
package com.sm.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public class SystemUtils {

    public static boolean isHarmonyOS(Context c) {
        try {
            // getIdentifier returns 0 when the resource does not exist. That case, an empty value
            // and any exception all give false; a match is a case-insensitive substring test on
            // the brand text.
            int id = Resources.getSystem().getIdentifier("config_os_brand", "string", "android");
            if (id != 0) {
                String os = c.getString(id);
                if (!TextUtils.isEmpty(os)) {
                    return os.toLowerCase().contains("harmony");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
