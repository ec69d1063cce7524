/*
 * Holds one process-wide Retrofit APIService and rebuilds it lazily whenever the saved REST domain
 * changes. init must run first with a context so getAPIService can read the saved domain; without
 * it the default domain is used. Every request passes through one OkHttp interceptor. That
 * interceptor records the call in currentCall, adds the token header when a token is set, and
 * lengthens the read timeout for the AI ask path.
 */
package com.sm.api.retrofit2;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.sm.logger.LogPrinter;
import com.sm.sp.SPModule;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit单例。地址取自 SPModule.getRestDomain（地址变化后重建），token 放在请求头 "token" 中。
 */
public class MyRetrofit {

    public static final String HEADER_TOKEN = "token";
    public static final String PATH_ASK_AI = "ai/ask";
    public static final int AI_READ_TIMEOUT = 300;//秒

    // 当前正在执行的请求（AI聊天可主动取消）
    public static volatile Call currentCall;

    private static Context context;
    private static MyRetrofit instance;

    private String token;
    private String baseUrl;
    private APIService apiService;

    // MyApplication.onCreate 中调用
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized MyRetrofit getInstance() {
        if (instance == null) {
            instance = new MyRetrofit();
        }
        return instance;
    }

    public synchronized APIService getAPIService() {
        // The rebuild check compares against the last URL used, so changing the domain setting
        // takes effect on the next call without a restart.
        String url = context == null ? SPModule.DEFAULT_REST_DOMAIN : SPModule.getRestDomain(context);
        if (apiService == null || !url.equals(baseUrl)) {
            LogPrinter.v(String.format("Retrofit baseUrl:%s", url));
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // Only the latest call is kept; each new request overwrites it, so
                        // cancelling currentCall cancels whichever request started last.
                        currentCall = chain.call();
                        Request.Builder builder = chain.request().newBuilder();
                        // The token is read when each request runs, not when the client is built,
                        // so setToken applies to the existing client at once.
                        if (!TextUtils.isEmpty(token)) builder.header(HEADER_TOKEN, token);
                        Request request = builder.build();
                        // AI回答较慢，读取超时放长
                        if (request.url().encodedPath().endsWith(PATH_ASK_AI)) {
                            // 300 seconds replaces the 30-second client read timeout for this
                            // request only.
                            return chain.withReadTimeout(AI_READ_TIMEOUT, TimeUnit.SECONDS).proceed(request);
                        }
                        return chain.proceed(request);
                    })
                    .build();
            // Dates in bodies are written and parsed as yyyy-MM-dd HH:mm:ss. Because setNulls is
            // not enabled, null fields are left out of request JSON.
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                    .build()
                    .create(APIService.class);
            // Stored only after the build succeeds, so a build that throws is tried again on the
            // next call.
            baseUrl = url;
        }
        return apiService;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
