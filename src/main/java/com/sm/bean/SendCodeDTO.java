/*
 * Carries the phone number and sign for an SMS code request. Both start null and are filled
 * through the setters.
 */
package com.sm.bean;

/**
 * 请求发送短信验证码：手机号和加密的签名
 */
public class SendCodeDTO {
    String phone;
    String sign;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
