/*
 * Application object that keeps app-wide state in memory: the logged-in user, local settings,
 * query criteria, the current record list and lazily created helpers. onCreate initialises the
 * dialog, Bmob and Retrofit helpers and restores the user and settings from SharedPreferences
 * JSON. It then hands the saved token to MyRetrofit, so requests carry it from the start. Changes
 * to the user and settings stay in memory until the matching save method writes them back. Update
 * checking reads the update info on a worker thread and posts the result to the main thread.
 * showUpdateDialog then downloads the package with progress and passes the file to the installer.
 */
package com.sm.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.sm.ad.CSJAdUtils;
import com.sm.ad.GeneralADUtils;
import com.sm.api.retrofit2.MyRetrofit;
import com.sm.bean.BPRInfo;
import com.sm.bean.BaseAppInfo;
import com.sm.bean.LocalSetting;
import com.sm.bean.QueryCriteria;
import com.sm.bean.ServerVersionInfo;
import com.sm.bean.checkupdate.CheckUpdateInfo;
import com.sm.bean.user.UserProfile;
import com.sm.bean.user.WxUserInfo;
import com.sm.healthkit.BuildConfig;
import com.sm.logger.LogPrinter;
import com.sm.sp.SPHelper;
import com.sm.sp.SPModule;
import com.sm.utils.BmobUtils;
import com.sm.utils.CommonUtils;
import com.sm.utils.DialogXUtil;
import com.sm.utils.DownloadUtil;
import com.sm.utils.GsonUtils;
import com.sm.utils.YoloDetector;

import java.io.File;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用入口：保存登录用户、本地设置、查询条件等全局状态，负责检查更新。
 */
public class MyApplication extends Application {

    // SharedPreferences 中的键
    static final String KEY_USER = "user_profile";
    /**
     * Key under which the LocalSetting JSON is stored.
     */
    static final String KEY_LOCAL_SETTING = "local_setting";
    /**
     * Stored as an int, where 1 means the policies were accepted.
     */
    static final String KEY_CONFIRM_POLICIES = "confirm_policies";
    // 更新信息在服务器上的路径（主机取自 rest domain 设置）
    public static final String UPDATE_INFO_URL = "https://updates.example/update/updateinfo_rt.json";

    /**
     * Never null after onCreate, because a null result from the saved JSON and setUser(null) both
     * fall back to an empty UserProfile.
     */
    UserProfile user;
    LocalSetting localSetting;
    QueryCriteria queryCriteria;
    ArrayList<BPRInfo> list = new ArrayList<>();
    CheckUpdateInfo downloadInfo;
    ServerVersionInfo serverVersion = new ServerVersionInfo();
    WxUserInfo wxLoginInfo;
    /**
     * Flag read by the main screen; logout sets it to true.
     */
    boolean mainActivityNeedRefreshData;
    /**
     * Kept only in memory, so it restarts at 0 with each process.
     */
    int healthEdithActivityOpenTimes;
    GeneralADUtils csjAdUtils;
    YoloDetector detector;

    public interface OnCheckUpdateListener {
        void onResult(boolean isOK, CheckUpdateInfo info);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DialogXUtil.init(this);
        BmobUtils.initialize(this);
        MyRetrofit.init(this);
        // The user must be restored before the setToken call below, since the token comes from the
        // saved profile.
        user = GsonUtils.fromJson(SPHelper.dbGetString(this, KEY_USER), UserProfile.class);
        if (user == null) user = new UserProfile();
        localSetting = GsonUtils.fromJson(SPHelper.dbGetString(this, KEY_LOCAL_SETTING), LocalSetting.class);
        if (localSetting == null) localSetting = new LocalSetting();
        MyRetrofit.getInstance().setToken(user.getToken());
    }

    public UserProfile getLoginUser() {
        return user;
    }

    public void setUser(UserProfile user) {
        // Null becomes an empty profile, so getLoginUser never returns null.
        this.user = user != null ? user : new UserProfile();
    }

    public void saveUserToLocalStroage() {
        SPHelper.dbSetValue(this, KEY_USER, GsonUtils.toJson(user));
    }

    public LocalSetting getLocalSetting() {
        return localSetting;
    }

    public void saveLocalSettingToLocalStroage() {
        SPHelper.dbSetValue(this, KEY_LOCAL_SETTING, GsonUtils.toJson(localSetting));
    }

    /**
     * The empty profile is saved so a restart does not restore the old login, and the token is
     * dropped so later requests go out without the header.
     */
    public void logout() {
        setUser(null);
        saveUserToLocalStroage();
        MyRetrofit.getInstance().setToken(null);
        setMainActivityNeedRefreshData(true);
    }

    public boolean hasConfirmPolicies(Context context) {
        // Defaults to 0, so a fresh install counts as not confirmed.
        return SPHelper.dbGetInt(context, KEY_CONFIRM_POLICIES, 0) == 1;
    }

    public void setConfirmPolicies(Context context, boolean confirm) {
        SPHelper.dbSetValue(context, KEY_CONFIRM_POLICIES, confirm ? 1 : 0);
    }

    public WxUserInfo getWxLoginInfo() {
        // Created on first read with argument 0, so callers never get null; setWxLoginInfo(null)
        // brings back that default on the next read.
        if (wxLoginInfo == null) wxLoginInfo = new WxUserInfo(0);
        return wxLoginInfo;
    }

    public void setWxLoginInfo(WxUserInfo wxLoginInfo) {
        this.wxLoginInfo = wxLoginInfo;
    }

    public boolean isMainActivityNeedRefreshData() {
        return mainActivityNeedRefreshData;
    }

    public void setMainActivityNeedRefreshData(boolean mainActivityNeedRefreshData) {
        this.mainActivityNeedRefreshData = mainActivityNeedRefreshData;
    }

    public QueryCriteria getQueryCriteria() {
        // Created on first read, so callers can change the criteria without a null check.
        if (queryCriteria == null) queryCriteria = new QueryCriteria();
        return queryCriteria;
    }

    public void setQueryCriteria(QueryCriteria queryCriteria) {
        this.queryCriteria = queryCriteria;
    }

    public ArrayList<BPRInfo> getList() {
        return list;
    }

    public void setList(ArrayList<BPRInfo> list) {
        this.list = list;
    }

    public int getHealthEdithActivityOpenTimes() {
        return healthEdithActivityOpenTimes;
    }

    public void setHealthEdithActivityOpenTimes(int healthEdithActivityOpenTimes) {
        this.healthEdithActivityOpenTimes = healthEdithActivityOpenTimes;
    }

    public GeneralADUtils getCsjAdUtils() {
        // Created once on first request and then reused.
        if (csjAdUtils == null) csjAdUtils = new CSJAdUtils();
        return csjAdUtils;
    }

    public YoloDetector getDetector() {
        // Constructed only on first use, with the named model file, and then reused.
        if (detector == null) detector = new YoloDetector(this, "best_float32.tflite");
        return detector;
    }

    public BaseAppInfo getBaseAppInfo() {
        // Built fresh on each call from the current user, so it reflects any later login or
        // logout.
        return new BaseAppInfo(user.getWxid(), user.getId(), BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, user.getToken());
    }

    public CheckUpdateInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(CheckUpdateInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        // serverVersion is only written when info is present; passing null clears downloadInfo but
        // keeps the last URL and version name.
        if (downloadInfo != null) {
            serverVersion.setUrl(downloadInfo.getApkUrl());
            serverVersion.setVername(downloadInfo.getProdVersionName());
        }
    }

    public ServerVersionInfo getServerVersion() {
        return serverVersion;
    }

    /**
     * 启动页检查更新：在后台线程请求，结果回到主线程
     */
    public void checkUpdate(Activity activity, OnCheckUpdateListener listener) {
        // Bound to the main looper, so listener.onResult runs on the UI thread even though the
        // request runs on the new thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // The network read runs on a new thread because execute below blocks until the reply
        // arrives.
        new Thread(() -> checkUpdate(activity, UPDATE_INFO_URL, (isOK, info) -> handler.post(() -> listener.onResult(isOK, info)))).start();
    }

    /**
     * 同步读取更新信息。url 只取路径，主机为 rest domain 设置指向的服务器
     */
    public void checkUpdate(Context context, String url, OnCheckUpdateListener listener) {
        // Stays null on any failure, so onResult then receives false and null.
        CheckUpdateInfo info = null;
        try {
            String domain = SPModule.getRestDomain(context);
            String path = android.net.Uri.parse(url).getPath();
            // Trailing slashes are removed from the domain before the path is appended. A domain
            // ending in "/" plus the path "/a.json" therefore gives domain/a.json with a single
            // slash.
            Request request = new Request.Builder().url(domain.replaceAll("/+$", "") + path).build();
            // try-with-resources closes the response even when parsing throws.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    info = GsonUtils.fromJson(response.body().string(), CheckUpdateInfo.class);
                }
            }
        } catch (Exception e) {
            LogPrinter.v("检查更新失败：" + e);
        }
        // Called exactly once on the calling thread, whether or not the read succeeded.
        listener.onResult(info != null, info);
    }

    /**
     * 更新对话框：下载安装包（显示进度）后交给安装程序。forceUpdateFlag 不为 0 时不能关闭
     */
    public void showUpdateDialog(DownloadInfo info) {
        String message = info.getUpdateLog() != null ? info.getUpdateLog() : "";
        // Any nonzero flag forces the update: there is no second button and the dialog cannot be
        // dismissed.
        boolean force = info.getForceUpdateFlag() != 0;
        MessageDialog dialog = MessageDialog.show("发现新版本 " + info.getProdVersionName(), Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY), "立即更新", force ? null : "以后再说");
        dialog.setCancelable(!force).setOkButtonClickListener((d, v) -> {
            DialogXUtil.showWaittingDialog(null, "正在下载新版本 0%...", 0f);
            // Falls back to internal storage when getExternalFilesDir returns null.
            File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            DownloadUtil.getInstance().download(info.getApkUrl(), (dir != null ? dir : getFilesDir()).getAbsolutePath(), new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String path) {
                    DialogXUtil.dismissWaittingDialog();
                    CommonUtils.installAPK(MyApplication.this, path);
                }

                @Override
                public void onDownloading(int progress) {
                    // Progress is a percentage, and dividing by 100f gives the 0 to 1 fraction
                    // used since the first call. For example, 45 becomes 0.45.
                    DialogXUtil.showWaittingDialog(null, String.format("正在下载新版本 %d%%...", progress), progress / 100f);
                }

                @Override
                public void onDownloadFailed() {
                    DialogXUtil.dismissWaittingDialog();
                    MessageDialog.show("提示", "下载失败", "确定");
                }
            });
            // Returning false lets DialogX close the dialog as usual once the download has
            // started.
            return false;
        });
    }
}
