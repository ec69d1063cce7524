/*
 * Uploads a picked image to an OSS bucket and reports the resulting image address. getInstance
 * builds the client from the endpoint currently in settings and rebuilds it whenever that endpoint
 * changes. uploadImageFromUri reads the image on a new thread and hands it to the SDK's async put.
 * In both the success and failure paths it calls the listener with the URL or with false.
 */
package com.sm.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.sm.bean.user.UserProfile;
import com.sm.logger.LogPrinter;
import com.sm.sp.SPHelper;
import com.sm.sp.SPModule;

import java.io.InputStream;
import java.util.Collections;

/**
 * 阿里云 OSS 图片上传（笔记图片）。
 * Endpoint 取自设置（FIELD_OSS_ENDPOINT，未设置时为 rest domain 所在的服务器），
 * 以路径方式访问：endpoint/bucket/object，返回的图片地址即保存到 Note.image1 的地址。
 */
public class AliyunOSS {
    public static final String FIELD_OSS_ENDPOINT = "ossendpoint";
    static final String BUCKET_NAME = "healthkit";
    static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    /**
     * Shared instance that getInstance replaces after a settings change. Callers that kept an
     * older reference go on using the old endpoint.
     */
    private static AliyunOSS instance;
    private final OSSClient oss;
    private final String endpoint;
    private final Context context;

    public interface OnUploadListener {
        /**
         * @param ret    是否上传成功
         * @param imgUrl 成功时为图片地址
         */
        void onResult(boolean ret, String imgUrl);
    }

    /**
     * Timeouts are 15 seconds for connect and 15 seconds for socket, with up to 2 retries.
     */
    private AliyunOSS(Context context) {
        this.context = context.getApplicationContext();
        this.endpoint = getEndpoint(this.context);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        // 自有域名按路径方式访问 bucket
        conf.setCustomCnameExcludeList(Collections.singletonList(Uri.parse(endpoint).getHost()));
        // The endpoint's host is excluded from custom-CNAME handling, and path-style access is
        // turned on. The bucket therefore goes into the path rather than the host name, which
        // matches the URL that onSuccess builds.
        conf.setPathStyleAccessEnable(true);
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        oss = new OSSClient(this.context, endpoint, credentialProvider, conf);
    }

    public static synchronized AliyunOSS getInstance(Context context) {
        // 设置改变后重新创建
        if (instance == null || !instance.endpoint.equals(getEndpoint(context))) {
            // The settings are re-read on every call. The client is recreated only when the
            // computed endpoint string differs from the cached one.
            instance = new AliyunOSS(context);
        }
        return instance;
    }

    /**
     * OSS 的 endpoint：设置值，否则为 rest domain 的 scheme://host[:port]
     */
    public static String getEndpoint(Context context) {
        // An empty setting is treated the same as a missing one.
        String value = SPHelper.dbGetString(context, FIELD_OSS_ENDPOINT, null);
        if (TextUtils.isEmpty(value)) {
            Uri uri = Uri.parse(SPModule.getRestDomain(context));
            // Only the scheme and the encoded authority (host plus any port) of the rest domain
            // are kept, so its path and query are dropped.
            value = uri.getScheme() + "://" + uri.getEncodedAuthority();
        }
        // All trailing slashes are removed. For example, a value ending in "//" loses both, so
        // later joins with "/" never produce a double slash.
        return value.replaceAll("/+$", "");
    }

    /**
     * 上传用户选中的图片，对象名：note/用户id/时间戳.jpg
     */
    public void uploadImageFromUri(UserProfile user, Uri uri, OnUploadListener listener) {
        // The whole image is read into memory on a new thread. The listener can therefore run off
        // the main thread, either here or from the SDK callback.
        new Thread(() -> {
            try {
                byte[] data;
                try (InputStream is = context.getContentResolver().openInputStream(uri)) {
                    data = StreamUtils.inputStreamToBytes(is);
                }
                // The key always ends in .jpg whatever the real type is. For user id 42 and millis
                // 123, the key is note/42/123.jpg. A null user throws here and is reported as a
                // read failure.
                String objectKey = String.format("note/%s/%d.jpg", user.getId(), System.currentTimeMillis());
                ObjectMetadata metadata = new ObjectMetadata();
                String type = context.getContentResolver().getType(uri);
                // The MIME type comes from the content resolver, with image/jpeg as the fallback
                // when the resolver returns nothing.
                metadata.setContentType(TextUtils.isEmpty(type) ? "image/jpeg" : type);
                PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey, data, metadata);
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The URL is built locally rather than taken from the result. With
                        // endpoint E, it becomes E/healthkit/note/42/123.jpg.
                        String imgUrl = String.format("%s/%s/%s", endpoint, BUCKET_NAME, objectKey);
                        LogPrinter.v(String.format("上传成功：%s", imgUrl));
                        listener.onResult(true, imgUrl);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        LogPrinter.v(String.format("上传失败：%s", clientException != null ? clientException.getMessage() : serviceException.getRawMessage()));
                        listener.onResult(false, null);
                    }
                });
            } catch (Exception e) {
                LogPrinter.v(String.format("读取图片失败：%s", e.getMessage()));
                // Any failure while opening or reading the Uri, or while building the request,
                // ends here. The listener gets (false, null).
                listener.onResult(false, null);
            }
        }).start();
    }
}
