/*
 * Sends asynchronous GET requests through one shared OkHttpClient with 10-second connect and read
 * timeouts, and delivers the result to a MyCallBack on the main thread. The response body is read
 * completely on OkHttp's background thread. A Runnable posted to the main-looper Handler then
 * calls onResponse with the text, or onFailure with a code.
 */
package com.sm.utils;

import android.os.Handler;
import android.os.Looper;

import com.sm.logger.LogPrinter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 简单的 GET 请求封装（微信授权登录时获取 access_token 与用户信息）。
 * 请求在 OkHttp 的线程中执行，结果回到主线程。
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /**
     * GET url；成功时回传响应文本，失败时回传 HTTP 状态码（网络错误为 -1）
     */
    public void callNet(String url, MyCallBack callBack) {
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrinter.v(String.format("请求失败：%s", e.getMessage()));
                // -1 is never an HTTP status, so callers can tell a network or timeout error apart
                // from a server reply.
                handler.post(() -> callBack.onFailure(-1));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The body is read into a String here, off the main thread, because it cannot be
                // read after the response is closed. A response with no body becomes empty text.
                String body = response.body() != null ? response.body().string() : "";
                response.close();
                if (response.isSuccessful()) {
                    handler.post(() -> callBack.onResponse(body));
                } else {
                    // For a non-2xx status the body text is discarded and only the status code is
                    // passed on.
                    handler.post(() -> callBack.onFailure(code));
                }
            }
        });
    }

    //接口回调
    public interface MyCallBack {
        void onResponse(String response);

        void onFailure(int code);
    }
}
