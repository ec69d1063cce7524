/*
 * Pairs a wxid string with an expiry Date, and the setter keeps the caller's Date object itself,
 * not a copy.
 */
package com.sm.bean;

import java.util.Date;

public class UserProfileOld {
    String wxid;
    Date expirydate;

    public String getWxid() {
        return wxid;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }

    public Date getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(Date expirydate) {
        this.expirydate = expirydate;
    }
}
