/*
 * Downloads one file over HTTP into a directory and reports progress and the outcome to an
 * OnDownloadListener. A single shared instance holds one OkHttpClient and a Handler bound to the
 * main looper. download enqueues the request, and the body is copied to disk on OkHttp's
 * background thread. Every listener call is posted through that Handler, so it runs on the main
 * thread; success passes the absolute path, and any failure first deletes the partial file.
 */
package com.sm.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sm.logger.LogPrinter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载（新版本安装包）。下载在 OkHttp 的线程中进行，进度与结果回到主线程，
 * 文件名取自 url 的最后一段，保存在 dir 目录下。
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and one client.
     */
    public static synchronized DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url      下载地址
     * @param dir      保存目录
     * @param listener 下载监听
     */
    public void download(final String url, final String dir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrinter.v(String.format("下载失败：%s", e.getMessage()));
                handler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The name is the URL's last path segment; a URL with no path gives null or empty,
                // which falls back to download.apk. An existing file with that name is
                // overwritten.
                File saveDir = new File(dir);
                String name = Uri.parse(url).getLastPathSegment();
                File file = new File(saveDir, TextUtils.isEmpty(name) ? "download.apk" : name);
                try (ResponseBody body = response.body()) {
                    // A non-2xx response is turned into an IOException so it takes the same
                    // cleanup path as a broken stream.
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    // The result of mkdirs is not checked; if the directory cannot be created,
                    // opening the output stream below throws and the catch reports failure.
                    if (!saveDir.exists()) saveDir.mkdirs();
                    long total = body.contentLength();
                    long sum = 0;
                    int lastProgress = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // 长度未知时不报告进度
                            if (total > 0) {
                                // Long arithmetic avoids overflow; for example, 524288 bytes of
                                // 1048576 gives 50. Because an update is posted only when the
                                // percentage changes, there are at most 101 progress updates
                                // however many chunks are read.
                                int progress = (int) (sum * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    handler.post(() -> listener.onDownloading(progress));
                                }
                            }
                        }
                        fos.flush();
                    }
                    String path = file.getAbsolutePath();
                    handler.post(() -> listener.onDownloadSuccess(path));
                } catch (Exception e) {
                    LogPrinter.v(String.format("下载失败：%s", e.getMessage()));
                    // The partial or empty file is deleted so a failed download does not leave a
                    // truncated file under the final name.
                    file.delete();
                    handler.post(listener::onDownloadFailed);
                }
            }
        });
    }

    public interface OnDownloadListener {
        /**
         * 下载成功，path 为文件的绝对路径
         */
        void onDownloadSuccess(String path);

        /**
         * @param progress 下载进度 0-100
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
