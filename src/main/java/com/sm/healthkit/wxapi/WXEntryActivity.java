/*
 * Receives the results of WeChat OpenSDK requests and turns them into a login outcome stored on
 * MyApplication. onCreate and onNewIntent pass the incoming intent to IWXAPI.handleIntent, which
 * calls onReq or onResp on this activity. For a successful login, onResp first exchanges the
 * returned code for an access token and openid through getAccess_token. It then fetches the
 * profile through getUserMesg, chaining the two steps with MyCallBack. Every login branch ends
 * with setWxLoginInfo followed by finish. imageUrl and the handler and imageView fields let a
 * downloaded bitmap be shown from a background thread.
 */
package com.sm.healthkit.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.sm.app.MyApplication;
import com.sm.bean.user.WxUserInfo;
import com.sm.healthkit.R;
import com.sm.logger.LogPrinter;
import com.sm.utils.JSONFactory;
import com.sm.utils.OkHttpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * These are compared with resp.getType(): a login response starts the token exchange, and a
     * share response only closes the page.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    private IWXAPI mWeixinAPI;

    /**
     * Both values go into the token request, and APP_ID is also passed to createWXAPI.
     */
    final String APP_ID = "YOUR_WX_APP_ID"; // 填应用AppId
    final String APP_SECRET = "YOUR_WX_APP_SECRET"; // 应用secret

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);

        imageView = findViewById(R.id.imageView);
        // The handler is created on the main thread so that imageUrl's worker thread can post UI
        // work back to it.
        handler = new Handler();
        // 通过WXAPIFactory工厂，获取IWXAPI的示例
        mWeixinAPI = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // handleIntent turns the intent into an onReq or onResp call, and those callbacks are what
        // finish this activity.
        mWeixinAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery when the activity is reused
        // rather than recreated.
        setIntent(intent);
        mWeixinAPI.handleIntent(intent, this);
    }


    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        // Requests that come from WeChat are not processed; the page just closes.
        finish();
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        Log.e("-----", "errStr: " + resp.errStr);
        Log.e("-----", "openId: " + resp.openId);
        Log.e("-----", "transaction: " + resp.transaction);
        Log.e("-----", "errCode: " + resp.errCode);
        Log.e("-----", "getType: " + resp.getType());
        Log.e("-----", "checkArgs: " + resp.checkArgs());
        // Only a successful response reaches the type switch; every error code goes to the else
        // branch, which still records an outcome on MyApplication.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            switch (resp.getType()) {
                case RETURN_MSG_TYPE_LOGIN:
                    //拿到了微信返回的code,立马再去请求access_token
                    String code = ((SendAuth.Resp) resp).code;
                    getAccess_token(code, new MyCallBack() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject object = JSONFactory.safeParseJSONObject(response);
                            // An error reply carries errcode, so its presence counts as failure
                            // and openid and access_token are never read.
                            if (object.has("errcode")) {// 微信返回了错误
                                onFailure(object.optInt("errcode"));
                                return;
                            }
                            String openId = object.optString("openid").trim();
                            String access_token = object.optString("access_token").trim();
                            // The profile request depends on the first reply: its token and openid
                            // select the user.
                            getUserMesg(access_token, openId, new MyCallBack() {
                                @Override
                                public void onResponse(String response) {
                                    JSONObject object = JSONFactory.safeParseJSONObject(response);
                                    String unionId = object.optString("unionid");
                                    // A reply without unionid counts as an error, and the default
                                    // of -1 covers a reply that has no errcode either.
                                    if (TextUtils.isEmpty(unionId)) {// 错误应答没有 unionid
                                        onFailure(object.optInt("errcode", -1));
                                        return;
                                    }
                                    String nickName = object.optString("nickname");
                                    // The first argument is the outcome code this class uses: 2 on
                                    // success, -99 on any failure and -2 on user cancel.
                                    WxUserInfo userInfo = new WxUserInfo(2, unionId, nickName);
                                    ((MyApplication) getApplication()).setWxLoginInfo(userInfo);
                                    finish();
                                }

                                @Override
                                public void onFailure(int code) {
                                    ((MyApplication) getApplication()).setWxLoginInfo(new WxUserInfo(-99));
                                    finish();
                                }
                            });

                        }

                        @Override
                        public void onFailure(int code) {
                            ((MyApplication) getApplication()).setWxLoginInfo(new WxUserInfo(-99));
                            finish();
                        }
                    });
                    break;
                case RETURN_MSG_TYPE_SHARE:
                    //分享成功，只需关闭页面
                    LogPrinter.v2("微信分享成功");
                    finish();
                    break;
                // Other successful response types do not call finish, so the activity stays open.
                default:
                    break;
            }
        } else {
            //当用户点击取消时，那么取消登录
            WxUserInfo userInfo = new WxUserInfo(-99);
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    userInfo = new WxUserInfo(-2, "用户取消登录");
                    break;
                default:
            }
            ((MyApplication) getApplication()).setWxLoginInfo(userInfo);
            finish();
        }
    }


    //-------------------------------等同于联网类------------------------------

    /**
     * 这个方法就是通过你的APP_ID和APP_SECRET，还有第一步请求到的code，向微信服务器发请求，拿到包含openid和acess_token在内的信息；
     */
    private void getAccess_token(String code, MyCallBack myCallBack) {
        // Builds the OAuth token-exchange request from APP_ID, APP_SECRET and the one-time code;
        // callNet hands the body text or a failure code to the matching callback method.
        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET + "&code="
                + code + "&grant_type=authorization_code";
        OkHttpUtils.getInstance().callNet(path, new OkHttpUtils.MyCallBack() {
            @Override
            public void onResponse(String response) {
                // With a null callback the request still runs, but its result is ignored.
                if(myCallBack!=null)
                    myCallBack.onResponse(response);
            }

            @Override
            public void onFailure(int code) {
                if(myCallBack!=null)
                    myCallBack.onFailure(code);
            }
        });

    }


    /**
     * Fetches the profile for the given token and openid; unlike getAccess_token, this always
     * reports failure as -1, whatever code callNet gave.
     */
    private void getUserMesg(String acess_token, String openid, MyCallBack myCallBack) {
        String path = "https://api.weixin.qq.com/sns/userinfo?access_token=" + acess_token + "&openid=" + openid;
        OkHttpUtils.getInstance().callNet(path, new OkHttpUtils.MyCallBack() {
            @Override
            public void onResponse(String response){
                if (myCallBack!=null)
                    myCallBack.onResponse(response);
            }
            @Override
            public void onFailure(int code) {
                if(myCallBack!=null)
                    myCallBack.onFailure(-1);
            }
        });
    }


    //接口回调
    public interface MyCallBack {
        /**
         * Receives the reply text, including error replies, which callers parse and check for
         * error fields themselves.
         */
        public void onResponse(String response);

        /**
         * Called when the request itself fails, with a numeric code.
         */
        public void onFailure(int code);
    }


    /**
     * Downloads an image on a new thread; only on HTTP 200 does it decode the stream and post
     * setImageBitmap to handler, so the ImageView is touched only on the main thread.
     */
    private void imageUrl(final String uri) {
        //开线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //创建的URL
                    URL url = new URL(uri);
                    //打开网络连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    //指定请求方式
                    conn.setRequestMethod("GET");
                    //设置超时时间
                    conn.setReadTimeout(2000);
                    //得到响应码
                    int code = conn.getResponseCode();
                    //判断是否请求成功
                    if (code == HttpURLConnection.HTTP_OK) {
                        //得到流
                        InputStream is = conn.getInputStream();
                        //解析流，构造Bitmap对象
                        final Bitmap bitmap = BitmapFactory.decodeStream(is);
                        //把Bitmap设置给ImageView
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions are only printed, so the caller never learns that the download
                    // failed and the image stays as it was.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Both fields are set in onCreate and read by imageUrl's posted runnable.
     */
    private Handler handler;
    private ImageView imageView;
}
