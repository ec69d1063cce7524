/*
 * Extends the Bmob user with a birth value and two JSON text fields, device and benchmark, which
 * are stored as strings and turned into Device and BenchmarkInfo objects when asked for.
 */
package com.sm.bean;

import cn.bmob.v3.BmobUser;

import com.sm.utils.GsonUtils;
import com.sm.utils.JSONFactory;

public class User extends BmobUser {
    private long birth;


    String device;
    String benchmark;

    public User() {
    }

    /**
     * Used by registration and login; every field except name and password keeps its default
     * value.
     */
    public User(String userName, String password) {
        this.setUsername(userName);
        this.setPassword(password);
    }


    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getBenchmark() {
        return benchmark;
    }

    public void setBenchmark(String benchmark) {
        this.benchmark = benchmark;
    }

    /**
     * Parses the stored string on every call, so editing the returned object leaves the stored
     * string unchanged until it is serialized and set again.
     */
    public Device getDeviceObject() {

        return GsonUtils.fromJson(JSONFactory.safeParseJSONObject(getDevice()).toString(), Device.class);

    }

    public BenchmarkInfo getBenchmarkObject() {
        return GsonUtils.fromJson(JSONFactory.safeParseJSONObject(getBenchmark()).toString(), BenchmarkInfo.class);

    }


}
