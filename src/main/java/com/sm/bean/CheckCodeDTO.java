/*
 * Extends SendCodeDTO with a code field, so one object carries the inherited send-code fields plus
 * the code to check.
 */
package com.sm.bean;

public class CheckCodeDTO extends SendCodeDTO {
    String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
