/*
 * Shows short PopTip messages: with an error icon for errorShortToast and without an icon for
 * infoShortToast.
 */
package com.sm.utils;

import com.kongzue.dialogx.dialogs.PopTip;

/**
 * 短提示，借用 DialogX 的 PopTip 显示，因此无需传入 Context（DialogXUtil.init 已在启动时执行）。
 */
public class ToastUtil {

    public static void errorShortToast(String message) {
        PopTip.show(message).iconError();
    }

    public static void infoShortToast(String message) {
        PopTip.show(message);
    }
}
