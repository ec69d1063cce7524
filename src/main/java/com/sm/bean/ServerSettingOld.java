/*
 * Holds a REST domain string and a pay URL string, both null until set, with no validation.
 */
package com.sm.bean;

public class ServerSettingOld {
    String restdomain;
    String payurl;

    public String getRestdomain() {
        return restdomain;
    }

    public void setRestdomain(String restdomain) {
        this.restdomain = restdomain;
    }

    public String getPayurl() {
        return payurl;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }
}
