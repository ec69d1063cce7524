/*
 * Sends a web page card to WeChat. Each instance creates and registers an IWXAPI for APP_ID with
 * the given activity. shareURLCard builds a webpage message with a title, a description and an
 * optional thumbnail, then hands it to the SDK as a chat or timeline share.
 */
package com.sm.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sm.logger.LogPrinter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享网页卡片到微信（好友会话或朋友圈）。结果由 wxapi/WXEntryActivity 接收。
 */
public class WeChatShareUtils {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 填应用AppId
    // 微信要求缩略图不超过 32KB
    static final int THUMB_SIZE = 120;

    IWXAPI api;
    Activity activity;

    public WeChatShareUtils(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        api.registerApp(APP_ID);
        this.activity = activity;
    }

    /**
     * 分享网页卡片
     *
     * @param title    标题
     * @param desc     描述
     * @param url      网页地址
     * @param thumbRes 缩略图资源
     * @param timeline true 朋友圈，false 好友会话
     * @return 请求是否已交给微信
     */
    public boolean shareURLCard(String title, String desc, String url, int thumbRes, boolean timeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), thumbRes);
        if (bmp != null) {
            // The thumbnail is forced to 120 x 120 pixels, so a non-square resource is stretched.
            // If the resource cannot be decoded, the card is sent without a thumbnail.
            Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each transaction string distinct, so a response can be matched to
        // its request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean ret = api.sendReq(req);
        LogPrinter.v(String.format("微信分享请求：%s", ret));
        return ret;
    }
}
