/*
 * Holds a version record: a version name, a qzgx string, a url, a note, an integer version code
 * and a package size, each with a getter and setter.
 */
package com.sm.bean;

public class ServerVersionInfo {
    String vername;

    public String getVername() {
        return vername;
    }

    public void setVername(String vername) {
        this.vername = vername;
    }

    public String getQzgx() {
        return qzgx;
    }

    public void setQzgx(String qzgx) {
        this.qzgx = qzgx;
    }

    /**
     * These fields are declared after some accessors; field order does not change behaviour in
     * Java.
     */
    String qzgx;
    String url;
    String note;
    int vercode;
    /**
     * A plain int; its unit is not defined in this class.
     */
    int packagesize;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getVercode() {
        return vercode;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public int getPackagesize() {
        return packagesize;
    }

    public void setPackagesize(int packagesize) {
        this.packagesize = packagesize;
    }
}
