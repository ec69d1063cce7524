/*
 * Static helpers for starting screens, building Bundles and Intents, showing AlertDialogs,
 * handling the keyboard and clipboard, computing age, reading the version code and starting APK
 * install. The dialog overloads all go through buildDialog. The intent helpers go through nBundle.
 */
package com.sm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.sm.healthkit.BuildConfig;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class CommonUtils {

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        // 非 Activity 的 Context（如 Application）启动界面需要新任务栈
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 按完整类名启动界面，类不存在时抛出 ClassNotFoundException，由调用方处理。
     */
    public static void startActivity(Activity activity, String className, Bundle bundle) throws ClassNotFoundException {
        // The class is looked up by its fully qualified name at runtime and then passed to the
        // Class-based overload.
        startActivity(activity, Class.forName(className), bundle);
    }

    /**
     * The result arrives in activity.onActivityResult with this requestCode.
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 用 uri 文本打开任意界面：intent: 形式按 Intent URI 解析，其他（http、scheme 深链接）以 ACTION_VIEW 打开。
     */
    public static void openAnyIntent(Activity activity, String uri) {
        try {
            // Parse errors and ActivityNotFoundException are only printed, so a bad or unhandled
            // uri does nothing visible.
            activity.startActivity(Intent.parseUri(uri, Intent.URI_INTENT_SCHEME));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bundle nBundle(String key, Object value) {
        return nBundle(new String[]{key}, new Object[]{value});
    }

    /**
     * keys 与 values 一一对应，按值的运行时类型放入（接收方用 getLong/getInt/getBoolean 等读取）。
     * null 以字符串 null 放入，接收方 hasExtra 为真，取值时得到默认值。
     */
    public static Bundle nBundle(String[] keys, Object[] values) {
        Bundle bundle = new Bundle();
        // values must be at least as long as keys. A shorter values array throws
        // ArrayIndexOutOfBoundsException, and extra values are ignored.
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            Object value = values[i];
            // Checks run in order, and the first match decides the put method. Any other type goes
            // through toString, so a Double 1.5 arrives as the String "1.5".
            if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof int[]) {
                bundle.putIntArray(key, (int[]) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else {
                bundle.putString(key, value == null ? null : value.toString());
            }
        }
        return bundle;
    }

    public static Intent nIntent(Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) intent.putExtras(bundle);
        return intent;
    }

    public static Intent nIntent(String key, Object value) {
        return nIntent(nBundle(key, value));
    }

    public static void showDialog(Context context, CharSequence message) {
        // The default dialog has no title, is cancelable and has one "确定" button with no listener.
        showDialog(context, null, message, true, "确定", null, null);
    }

    public static void showDialog(Context context, CharSequence message, String positive, String negtive, DialogInterface.OnClickListener listener) {
        showDialog(context, null, message, true, positive, negtive, listener);
    }

    /**
     * 系统 AlertDialog。positive 对应 BUTTON_POSITIVE，negtive 对应 BUTTON_NEGATIVE；
     * 标题、内容或按钮文字为 null/空串时不显示。listener 为 null 时按钮只关闭对话框。
     */
    public static void showDialog(Context context, CharSequence title, CharSequence message, boolean cancelable, String positive, String negtive, DialogInterface.OnClickListener listener) {
        buildDialog(context, title, message, cancelable, positive, negtive, listener).show();
    }

    /**
     * 以 layoutRes 为内容的对话框，gravity 为窗口位置（Gravity 常量，-1 保持默认居中）。
     */
    public static void showDialog(Context context, int layoutRes, CharSequence title, CharSequence message, String positive, String negtive, int gravity, boolean cancelable, DialogInterface.OnClickListener listener) {
        // The custom layout is set on top of the normal title, message and buttons. create() runs
        // before the gravity change because the window is only available once the dialog exists.
        AlertDialog dialog = buildDialog(context, title, message, cancelable, positive, negtive, listener).setView(layoutRes).create();
        if (gravity != -1 && dialog.getWindow() != null) dialog.getWindow().setGravity(gravity);
        dialog.show();
    }

    private static AlertDialog.Builder buildDialog(Context context, CharSequence title, CharSequence message, boolean cancelable, String positive, String negtive, DialogInterface.OnClickListener listener) {
        // One listener is attached to both buttons, so it must tell them apart by the which
        // argument.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        if (!TextUtils.isEmpty(positive)) builder.setPositiveButton(positive, listener);
        if (!TextUtils.isEmpty(negtive)) builder.setNegativeButton(negtive, listener);
        return builder;
    }

    public static void hidKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, the decor view still provides a window token to hide against.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void copyStr(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is placed as plain text with the label "text", replacing the current primary
        // clip.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 周岁：今年的生日还没到则减一。
     */
    public static int getAge(Date birth) {
        Calendar now = Calendar.getInstance();
        Calendar b = DateUtils.getCalendar(birth);
        // Only relative month and day order matters, so 0-based months are harmless. For example,
        // a birthday that falls one day after today, 30 calendar years back, gives 29. Someone
        // born on 29 February is still a year younger on 28 February of a common year.
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == b.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)))
            age--;
        return age;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // The deprecated int versionCode is read. If the package lookup fails, the compiled
            // BuildConfig value is returned instead.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_CODE;
        }
    }

    /**
     * 打开系统安装界面安装下载好的 apk（content Uri 经应用的 FileProvider 交出）。
     */
    public static void installAPK(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must equal the package name plus ".fileprovider" as declared for the app's
        // FileProvider. A path outside its configured roots makes getUriForFile throw
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows a non-Activity context. The read grant lets the installer open the
        // content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
