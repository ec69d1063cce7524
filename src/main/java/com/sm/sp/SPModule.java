/*
 * Reads and writes two string preferences through SPHelper under the keys "wxid" and "restdomain".
 */
package com.sm.sp;

import android.content.Context;

public class SPModule {

    public static final String DEFAULT_REST_DOMAIN="http://api.example/1/";

    public static final String FIELD_WXID="wxid";
    public static final String FIELD_REST_DOMAIN = "restdomain";

    public static String getWxId(Context context) {
        // Passes null as the default, so this returns null until setWxId stores a value.
        return SPHelper.dbGetString(context, FIELD_WXID, null);
    }

    public static void setWxId(Context context, String wxId) {
        SPHelper.dbSetValue(context, FIELD_WXID, wxId);
    }


    public static String getRestDomain(Context context) {
        // Falls back to DEFAULT_REST_DOMAIN until a domain is stored.
        return SPHelper.dbGetString(context, FIELD_REST_DOMAIN, DEFAULT_REST_DOMAIN);
    }

    /**
     * Overwrites the stored domain. Later getRestDomain calls return it instead of the default.
     */
    public static void setRestDomain(Context context, String restDomain) {
        SPHelper.dbSetValue(context, FIELD_REST_DOMAIN, restDomain);
    }


}
