/*
 * Brand and model of a blood-pressure meter, set only through the constructor since there are no
 * setters.
 */
package com.sm.bean;

/**
 * 血压计设备：品牌、型号
 */
public class Device {
    String brand;
    String model;

    public Device() {
    }

    public Device(String brand, String model) {
        this.brand = brand;
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }
}
