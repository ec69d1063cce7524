/*
 * Starts WeChat authorization login through a static IWXAPI. initWx must run before loginWx;
 * otherwise mWxApi is null and loginWx throws.
 */
package com.sm.utils;

import android.content.Context;

import com.sm.logger.LogPrinter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录：先 initWx 注册应用，再 loginWx 拉起微信授权。
 * 授权结果由 wxapi/WXEntryActivity 接收。
 */
public class WxLogin {
    public static IWXAPI mWxApi;

    public static void initWx(Context context, String appId) {
        mWxApi = WXAPIFactory.createWXAPI(context, appId, true);
        // 将应用的appId注册到微信
        mWxApi.registerApp(appId);
    }

    public static void loginWx() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state string travels with the request and comes back with the authorization result,
        // so the receiver can match the result to this login.
        req.state = "healthkit_wx_login";
        // 未安装微信时 SDK 返回 false
        boolean ret = mWxApi.sendReq(req);
        LogPrinter.v(String.format("微信登录请求：%s", ret));
    }
}
