/*
 * Base activity that, in onCreate, lays the window out edge to edge with a white status bar and
 * dark icons, then hides the support action bar. It reports resume and pause to MobclickAgent for
 * analytics. Permission results are reduced to an all-granted flag and passed to the overridable
 * onPermissionResult. It also offers helpers for DialogX wait dialogs and a lazily built
 * LoadingDailog.
 */
package com.sm.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.tu.loadingdialog.LoadingDailog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sm.app.MyApplication;
import com.sm.utils.DialogXUtil;
import com.sm.utils.PermissionsUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

    /**
     * Read only in onCreate, so a subclass must call setFullScreenMode before super.onCreate for a
     * change to take effect.
     */
    boolean fullScreenMode = true; // 全屏模式
    LoadingDailog loadingDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if(isFullScreenMode() ){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            //去掉半透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
            // setSystemUiVisibility replaces the earlier flags instead of adding to them, so after
            // this call only LIGHT_STATUS_BAR is set, which gives dark icons on the white bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Requires a theme that supplies an action bar, because getSupportActionBar is null
        // otherwise.
        getSupportActionBar().hide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions, grantResults);
        // Subclasses receive whether every requested permission was granted, together with the raw
        // arrays to check them one by one.
        onPermissionResult(PermissionsUtils.hasAllPermissionsGranted(permissions,grantResults), permissions, grantResults);
    }

    public WaitDialog showWaittingDialog(){
        return showWaittingDialog("正在加载");
    }
    public WaitDialog showWaittingDialog(String title) {
        return DialogXUtil.showWaittingDialog(this, title);
    }

    public void dismissWaittingDialog() {
        DialogXUtil.dismissWaittingDialog();
    }

    public MyApplication getApp(){
        return (MyApplication) getApplication();
    }

    public boolean isFullScreenMode() {
        return fullScreenMode;
    }

    public void setFullScreenMode(boolean fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
    }

    /**
     * Built on the first call and reused for the life of the activity, and its title is reset on
     * every call.
     */
    public LoadingDailog getLoadingDailog(){
        if(loadingDailog==null){
            // 初始化 等待对话框
            loadingDailog = new LoadingDailog.Builder(this.getContext())
                    .setMessage("请稍等...")
                    .setCancelable(true)
                    .setCancelOutside(true).create();
        }
        loadingDailog.setTitle("加载中...");
        return  loadingDailog;
    }

    /**
     * Empty hook; override it to react to permission results.
     */
    public void onPermissionResult(boolean isAllGranted,String[] permissions, int[] grantResults){

    }

    public Activity getContext(){
         return this;
    }
}
