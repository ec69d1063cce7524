/*
 * Turns a failed server reply into a user-facing message and shows it as a short toast. All the
 * work happens in the constructor, so creating the object is the action.
 */
package com.sm.api.exception;

import android.app.Activity;
import android.widget.Toast;

import com.sm.api.bean.BaseResponse;
import com.sm.logger.LogPrinter;

/**
 * 网络错误统一提示：超时(3000)、登录过期(401)、服务器错误、无法连接。
 * 可能在工作线程中创建，所以提示都放到UI线程执行。
 */
public class NetWorkErrorInterceptorCenter {

    public static final int CODE_TIMEOUT = 3000;
    public static final int CODE_TOKEN_EXPIRED = 401;

    public NetWorkErrorInterceptorCenter(Activity activity, BaseResponse err) {
        // A null reply means no response at all; 3000 and 401 get fixed texts, and any other code
        // is placed inside the generic server-error text.
        String msg;
        if (err == null) {
            msg = "网络连接失败，请检查网络";
        } else if (err.getCode() == CODE_TIMEOUT) {
            msg = "网络超时，请稍后再试";
        } else if (err.getCode() == CODE_TOKEN_EXPIRED) {
            msg = "登录已过期，请重新登录";
        } else {
            msg = String.format("服务器错误(%s)，请稍后再试", err.getCode());
        }
        LogPrinter.v(msg);
        // The message is logged before this check, so it is recorded even when no live activity
        // can show it.
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
    }
}
