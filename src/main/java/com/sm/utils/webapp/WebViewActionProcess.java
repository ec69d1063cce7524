/*
 * Parses a JSON action string from a web page and carries it out natively, choosing the branch by
 * its actionType field. A deeplink action opens a link, class starts an activity by class name
 * with typed extras, alert shows a MessageDialog, and uri fires an ACTION_VIEW intent. Link and
 * alert text first go through escapeLinkPayload, which fills ${...} placeholders from the app's
 * BaseAppInfo. It replaces ${token} with the token XORed against a key derived from today's MMdd
 * string via swapChars, then hex-encoded by bytesToHex. JSON that fails to parse, or an unknown
 * actionType, does nothing.
 */
package com.sm.utils.webapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.sm.app.MyApplication;
import com.sm.bean.BaseAppInfo;
import com.sm.bean.nativeaction.AlertNativeBundle;
import com.sm.bean.nativeaction.ClassNativeBundle;
import com.sm.bean.nativeaction.DeepLinkNativeBundle;
import com.sm.bean.nativeaction.UriNativeBundle;
import com.sm.logger.LogPrinter;
import com.sm.utils.CommonUtils;
import com.sm.utils.DateUtils;
import com.sm.utils.DialogXUtil;
import com.sm.utils.GsonUtils;
import com.sm.utils.JSONFactory;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

public class WebViewActionProcess {
    public static void doEvent(Activity activity, String actionJson) {
        // Same as the three-argument form with no alert listener, so both alert button handlers
        // return false.
        doEvent(activity, actionJson, null);
    }

    public static void doEvent(Activity activity, String actionJson, WebAppInterface.onWebAppAlertEvent onWebAppAlertEvent) {

        LogPrinter.v(String.format("doEvent :%s", actionJson));
        JSONObject jsonObject = JSONFactory.safeParseJSONObject(actionJson);
        if (jsonObject != null) {
            String actionType = jsonObject.optString("actionType");
            LogPrinter.v(String.format("actionType=->%s", actionType));
            if ("deeplink".equals(actionType)) {
                // requireNonNull throws NullPointerException when data is missing or is not an
                // object. Only the class branch catches exceptions, so in this branch the
                // exception reaches the caller.
                DeepLinkNativeBundle deepLinkNativeBundle = GsonUtils.fromJson(Objects.requireNonNull(jsonObject.optJSONObject("data")).toString(), DeepLinkNativeBundle.class);
                String link = escapeLinkPayload(deepLinkNativeBundle.getLink(),((MyApplication) activity.getApplication()).getBaseAppInfo());
                CommonUtils.openAnyIntent(activity, link);
            } else if ("class".equals(actionType)) {

                try {
                    ClassNativeBundle classNativeBundle = GsonUtils.fromJson(Objects.requireNonNull(jsonObject.optJSONObject("data")).toString(), ClassNativeBundle.class);
                    // The bundle is round-tripped through Gson to JSON, so its entries can be read
                    // with JSONObject's typed accessors whatever its declared type.
                    String json =  (GsonUtils.toJson(classNativeBundle.getBundle()));
                    JSONObject bundleJson = JSONFactory.safeParseJSONObject(json);
                    Bundle bundle = new Bundle();
                    Iterator<String> iterator = bundleJson.keys();

                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Object obj = bundleJson.opt(key);
                        // Only String, Integer, Double or Float, and Boolean values are copied,
                        // and other value types are skipped. For example, bundleJson
                        // {"id":5,"name":"a","x":[1]} yields int id=5 and String name=a, and x is
                        // dropped.
                        if(obj instanceof String) {
                            bundle.putString(key, bundleJson.optString(key));
                        }else if(obj instanceof Integer) {
                            bundle.putInt(key, bundleJson.optInt(key));
                        }else if(obj instanceof Double || obj instanceof Float) {
                            bundle.putDouble(key, bundleJson.optDouble(key));
                        }else if(obj instanceof Boolean) {
                            bundle.putBoolean(key, bundleJson.optBoolean(key));
                        }
                    }
                    CommonUtils.startActivity(activity, classNativeBundle.getClassName(), bundle);

                } catch (Exception e) {
                    // Any exception thrown in this branch, from parsing through starting the
                    // activity, ends in this same error dialog.
                    DialogXUtil.showDialog("未找到对应模块", true);
                }

            } else if ("alert".equals(actionType)) {
                AlertNativeBundle alertNativeBundle = GsonUtils.fromJson(Objects.requireNonNull(jsonObject.optJSONObject("data")).toString(), AlertNativeBundle.class);
                String title = alertNativeBundle.getTitle();
                // The content has its placeholders expanded first and is then parsed as
                // legacy-mode HTML, so substituted values are rendered as part of the markup.
                Spanned messageText = Html.fromHtml(escapeLinkPayload(alertNativeBundle.getContent(),((MyApplication) activity.getApplication()).getBaseAppInfo()), Html.FROM_HTML_MODE_LEGACY);
                String okButtonText = alertNativeBundle.getOkText();
                String cancelButtonText = alertNativeBundle.getCancelText();

                // An empty title or empty OK text falls back to a default label, while an empty
                // cancel text is passed as null.
                MessageDialog.show(
                        TextUtils.isEmpty(title) ? "提示" : title,
                        messageText,
                        TextUtils.isEmpty(okButtonText) ? "确定" : okButtonText,
                        TextUtils.isEmpty(cancelButtonText) ? null : cancelButtonText)
                        .setOkButton((baseDialog, v) -> {
                            // With a listener, the click is reported as BUTTON_OK with the OK
                            // payload and the handler returns true. Without a listener it returns
                            // false.
                            if (onWebAppAlertEvent != null) {
                                onWebAppAlertEvent.onButtonClick(baseDialog, WebAppInterface.onWebAppAlertEvent.BUTTON_OK, alertNativeBundle.getOkButtonPayload());
                                return true;
                            }
                            return false;
                        }).setCancelButton((baseDialog, v) -> {
                            if (onWebAppAlertEvent != null) {
                                onWebAppAlertEvent.onButtonClick(baseDialog, WebAppInterface.onWebAppAlertEvent.BUTTON_CANCEL, alertNativeBundle.getCancelButtonPayload());
                                return true;
                            }

                            return false;
                        }).setCancelable(alertNativeBundle.isCancelable());

            } else if ("uri".equals(actionType)) {
                LogPrinter.v("这里1111222222222222");
                UriNativeBundle uriNativeBundle = GsonUtils.fromJson(Objects.requireNonNull(jsonObject.optJSONObject("data")).toString(), UriNativeBundle.class);
                try {
                    Uri uri = Uri.parse(uriNativeBundle.getUri());
                    // 创建Intent意图
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // 跳转
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogPrinter.v("跳转出错！");
                }
            }
        }
    }

    /**
     * Returns the input unchanged when it is empty or baseAppInfo is null. Otherwise every
     * occurrence of each placeholder is replaced literally. The token is only computed when
     * ${token} is present.
     */
    static String escapeLinkPayload(String nativeLinkString,BaseAppInfo baseAppInfo) {
        if(!TextUtils.isEmpty(nativeLinkString) && baseAppInfo!=null) {
            nativeLinkString = nativeLinkString.replace("${wxid}",baseAppInfo.getWxid());
            nativeLinkString = nativeLinkString.replace("${uid}",baseAppInfo.getUid());
            nativeLinkString = nativeLinkString.replace("${buildVersionCode}", String.valueOf(baseAppInfo.getVersionCode()));
            nativeLinkString = nativeLinkString.replace("${buildVersionName}",baseAppInfo.getVersionName());

            if (nativeLinkString.contains("${token}")) {
                String token = baseAppInfo.getToken();
                // The key is a fixed prefix followed by today's MMdd string reordered by three
                // swaps, (0,3), then (2,3), then (1,2). Digits abcd become dbca, then dbac, then
                // dabc, so the net effect moves the last digit to the front.
                String secretKey = String.format("sEcodE%s",swapChars(swapChars(swapChars(DateUtils.getDateString("MMdd"),0,3),2,3),1,2));
                byte[] bytes1 = token.getBytes();
                byte[] keyBytes = secretKey.getBytes();
                // Each token byte is XORed with the key byte at the same position, with the key
                // repeating as needed. The hex form of the result keeps it URL-safe.
                byte[] encryptedData = xor(bytes1, keyBytes);
                // 将加密后的字节数组转换为十六进制字符串
                String encryptedString = bytesToHex(encryptedData);
                LogPrinter.v("加密后的十六进制字符串： "+encryptedString);
                nativeLinkString = nativeLinkString.replace("${token}", encryptedString);
            }
        }
        return nativeLinkString;
    }

    /**
     * Decides by class name only. It returns true when the lower-cased fully qualified name
     * contains json or map, as org.json.JSONObject and java.util.HashMap do, and false for null.
     */
    public static boolean isSerializable(Object obj) {
        if (obj != null) {
            String className = obj.getClass().getName().toLowerCase();
            if(className.contains("json") || className.contains("map")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The output has the input's length and the key repeats cyclically through i % key.length, so
     * applying xor twice with the same key restores the input. With non-empty input, an empty key
     * throws ArithmeticException from the modulo.
     */
    public static byte[] xor(byte[] input, byte[] key) {
        byte[] output = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            output[i] = (byte) (input[i] ^ key[i % key.length]);
        }
        return output;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xFF lifts negative bytes into the range 0-255, so each byte becomes exactly two
            // upper-case hex digits; for example, -1 becomes FF.
            hexString.append(String.format("%02X", b & 0xFF));
        }
        return hexString.toString();
    }

    /**
     * Reverses bytesToHex, turning each pair of hex digits into one byte; for example, "FF01"
     * becomes {-1, 1}. An odd-length string throws StringIndexOutOfBoundsException at charAt(i +
     * 1).
     */
    public static byte[] hexToBytes(String hex) {
        int len = hex.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return bytes;
    }

    /***
     * @description 将字符串char array 交换位置
     * @param input 目标字符串
     * @param index1 get char array 索引
     * @param index2 get char array 索引
     * @return java.lang.String
     */
    public static String swapChars(String input, int index1, int index2) {
        // Null input is also reported as IndexOutOfBoundsException rather than
        // NullPointerException.
        if (input == null || index1 < 0 || index2 < 0 || index1 >= input.length() || index2 >= input.length()) {
            throw new IndexOutOfBoundsException("索引越界！");
        }
        if (index1 == index2) {
            return input;
        }
        char[] chars = input.toCharArray();
        char temp = chars[index1];
        chars[index1] = chars[index2];
        chars[index2] = temp;
        return new String(chars);
    }
}
