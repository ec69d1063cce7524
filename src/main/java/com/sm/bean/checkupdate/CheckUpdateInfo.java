/*
 * Extends the update library's DownloadInfo with an onlyRemind option. Callers read getOnlyRemind
 * to choose between a plain notice and the update flow. EscapeUpdateMessage fills a notice
 * template from the same object.
 */
package com.sm.bean.checkupdate;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;

import java.io.Serializable;

/**
 * 检查更新的结果。onlyRemind 开启时只显示提示，不进入更新流程
 */
public class CheckUpdateInfo extends DownloadInfo {
    OnlyRemind onlyRemind;

    /**
     * 从不返回 null，缺少时为未开启
     */
    public OnlyRemind getOnlyRemind() {
        if (onlyRemind == null) {
            onlyRemind = new OnlyRemind();
        }
        return onlyRemind;
    }

    /**
     * 把提示中的 ${prodVersionName}、${prodVersionCode}、${updateLog} 换成本次更新的内容，
     * 换行换成 &lt;br&gt;，结果用于 Html.fromHtml
     */
    public static String EscapeUpdateMessage(String msg, CheckUpdateInfo info) {
        if (msg == null) {
            return "";
        }
        if (info != null) {
            // String.valueOf turns a missing version name or log into the text "null" instead of
            // throwing. A null info leaves every placeholder untouched.
            msg = msg.replace("${prodVersionName}", String.valueOf(info.getProdVersionName()))
                    .replace("${prodVersionCode}", String.valueOf(info.getProdVersionCode()))
                    .replace("${updateLog}", String.valueOf(info.getUpdateLog()));
        }
        // Example: "v${prodVersionName}\nfixes" with version name 2.1 becomes "v2.1<br>fixes".
        return msg.replace("\n", "<br>");
    }

    /**
     * When created by getOnlyRemind, enable is false and msg is null.
     */
    public static class OnlyRemind implements Serializable {
        boolean enable;
        String msg;

        public boolean isEnable() {
            return enable;
        }

        public String getMsg() {
            return msg;
        }
    }
}
