/*
 * Wraps the DialogX library with app-wide styles and a small set of static dialogs. init runs
 * DialogX.init, then sets the global tip and pop text styles, the light theme, single-tip mode and
 * the debug flag, and records that it ran. Confirmation dialogs and four-option selectors are
 * built on custom layouts. Click listeners are attached when the view binds, while texts,
 * visibility and gravity are applied later in the onShow lifecycle callback from the arguments the
 * inner classes capture. A button tap goes to a DialogXCallback as a button constant or an option
 * index, and the dialog closes itself only when no callback was given. Wait dialogs, pop tips and
 * TextInfo builders complete the set, with shared state held in static fields.
 */
package com.sm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.util.TextInfo;
import com.liys.lswitch.R;
import com.sm.bean.SelectorInfo;
import com.sm.inter.DialogXCallback;
import com.sm.logger.LogPrinter;

public class DialogXUtil {
    /**
     * Public and static, so it can also be read or written directly. init sets it to true as its
     * last step.
     */
    public static boolean inited;
    /**
     * Application context handed to init. As a static field, the reference is held for as long as
     * the class stays loaded.
     */
    private static Context context;
    /**
     * ARGB string that Color.parseColor parses on every dialog build to tint the mask behind the
     * dialog.
     */
    private static String maskColor = "#A0000000";

    /**
     * DialogX.init runs first and the library's global style fields are overwritten after it, so
     * these styles apply to dialogs shown later. setInited(true) comes last, so the flag turns
     * true only once every setting is in place.
     */
    public static void init(Context appContext) {
        context = appContext;
        DialogX.init(appContext);
        DialogX.tipTextInfo = createTextInfo(20, Color.parseColor("#b5bba2"), true);
        DialogX.tipTheme = DialogX.THEME.LIGHT;
        DialogX.popTextInfo = createTextInfo(20);
        // showTip sets no such option on its own tips, so this global setting governs them.
        DialogX.onlyOnePopTip = true;
        // Copies the logger's debug flag as it is at this moment. A later change to
        // LogPrinter.isDebug does not reach DialogX.
        DialogX.DEBUGMODE = LogPrinter.isDebug;
        setInited(true);
    }

    public static void showDialog(CharSequence text) {
        showDialog(text, false);
    }

    /**
     * When asTitle is true, text fills the title slot and the message stays empty. Otherwise it is
     * the reverse. Both forms show a single button labelled 确定 (OK) and pass no callback, so a tap
     * just dismisses the dialog.
     */
    public static void showDialog(CharSequence text, boolean asTitle) {
        if (asTitle) {
            showDialog(text, null, "确定", null, null);
            return;
        }
        showDialog(null, text, "确定", null, null);
    }

    /**
     * titleGravity and messageGravity take Gravity constants, or -1 to keep the layout's own
     * gravity. The shown dialog is returned so a callback or caller can dismiss it.
     */
    public static CustomDialog showDialog(CharSequence title, CharSequence message, String positiveButton, String negtiveButton, DialogXCallback dialogXCallback, int titleGravity, int messageGravity) {
        return CustomDialog.build().setMaskColor(Color.parseColor(maskColor)).setCustomView(new OnBindView<CustomDialog>(com.sm.healthkit.R.layout.dlg_custom) {
            public void onBind(CustomDialog dialog, View view) {
                // With a callback, the click is only reported as BUTTON_POSITIVE, and the dialog
                // stays open until the callback dismisses it. Without a callback, the dialog
                // closes itself.
                view.findViewById(com.sm.healthkit.R.id.positive).setOnClickListener(clickedView -> {
                    if (dialogXCallback != null) {
                        dialogXCallback.onButtonClick(dialog, AlertDialog.BUTTON_POSITIVE);
                        return;
                    }
                    dialog.dismiss();

                });
                // Follows the same rule as the positive button, but reports BUTTON_NEGATIVE.
                view.findViewById(com.sm.healthkit.R.id.negtive).setOnClickListener(clickedView -> {
                    if (dialogXCallback != null) {
                        dialogXCallback.onButtonClick(dialog, AlertDialog.BUTTON_NEGATIVE);
                        return;
                    }
                    dialog.dismiss();

                });
            }
        }).setDialogLifecycleCallback(new DialogLifecycleCallback<CustomDialog>() {
            // Runs once the dialog is shown. Any view whose text is null or empty is set to GONE,
            // so it takes no space.
            public void onShow(CustomDialog dialog) {
                boolean hasTitle;
                boolean hasMessage;
                View customView = dialog.getCustomView();
                TextView messageView = customView.findViewById(R.id.message);
                TextView titleView = customView.findViewById(butterknife.R.id.title);
                TextView negtiveView = customView.findViewById(com.sm.healthkit.R.id.negtive);
                TextView positiveView = customView.findViewById(com.sm.healthkit.R.id.positive);
                View placeholder = customView.findViewById(com.sm.healthkit.R.id.ph_1);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                    if (titleGravity != -1)
                        titleView.setGravity(titleGravity);
                    hasTitle = true;
                } else {
                    titleView.setVisibility(View.GONE);
                    hasTitle = false;
                }
                if (!TextUtils.isEmpty(message)) {
                    messageView.setText(message);
                    if (messageGravity != -1)
                        messageView.setGravity(messageGravity);
                    // Lets ClickableSpan links inside a Spanned message respond to taps.
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    hasMessage = true;
                } else {
                    messageView.setVisibility(View.GONE);
                    hasMessage = false;
                }
                // Both clauses reduce to hasMessage. The placeholder is hidden whenever there is a
                // message, and it keeps its layout visibility only when the message is empty, as
                // in the title-only form of showDialog(text, true).
                if ((hasTitle && hasMessage) || (!hasTitle && hasMessage))
                    placeholder.setVisibility(View.GONE);
                if (!hasTitle && hasMessage)
                    messageView.setGravity(Gravity.CENTER);
                // An empty label hides its button, so passing null for both labels shows no
                // buttons at all.
                if (!TextUtils.isEmpty(positiveButton)) {
                    positiveView.setText(positiveButton);
                } else {
                    positiveView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(negtiveButton)) {
                    negtiveView.setText(negtiveButton);
                } else {
                    negtiveView.setVisibility(View.GONE);
                }
            }
        }).show();
    }

    /**
     * Keeps both gravities at the layout defaults by passing -1.
     */
    public static CustomDialog showDialog(CharSequence title, CharSequence message, String positiveButton, String negtiveButton, DialogXCallback dialogXCallback) {
        return showDialog(title, message, positiveButton, negtiveButton, dialogXCallback, -1, -1);
    }

    /**
     * selectorInfos may hold at most four entries, one for each fixed slot in the layout, because
     * a fifth would index past selectorIds. A tap reports the slot index, 0 to 3, to the callback.
     * As in showDialog, the dialog dismisses itself only when no callback is set.
     */
    public static void showSelector(CharSequence title, SelectorInfo[] selectorInfos, DialogXCallback dialogXCallback) {
        CustomDialog.build().setMaskColor(Color.parseColor(maskColor)).setCustomView(new OnBindView<CustomDialog>(com.sm.healthkit.R.layout.dlg_selector) {
            public void onBind(CustomDialog dialog, View view) {
                view.findViewById(com.sm.healthkit.R.id.selector_1).setOnClickListener(clickedView -> {
                    if (dialogXCallback != null) {
                        dialogXCallback.onButtonClick(dialog, 0);
                        return;
                    }
                    dialog.dismiss();

                });
                view.findViewById(com.sm.healthkit.R.id.selector_2).setOnClickListener(clickedView -> {
                    if (dialogXCallback != null) {
                        dialogXCallback.onButtonClick(dialog, 1);
                        return;
                    }
                    dialog.dismiss();

                });
                view.findViewById(com.sm.healthkit.R.id.selector_3).setOnClickListener(clickedView -> {
                    if (dialogXCallback != null) {
                        dialogXCallback.onButtonClick(dialog, 2);
                        return;
                    }
                    dialog.dismiss();

                });
                view.findViewById(com.sm.healthkit.R.id.selector_4).setOnClickListener(clickedView -> {
                    if (dialogXCallback != null) {
                        dialogXCallback.onButtonClick(dialog, 3);
                        return;
                    }
                    dialog.dismiss();

                });
            }
        }).setDialogLifecycleCallback(new DialogLifecycleCallback<CustomDialog>() {
            public void onShow(CustomDialog dialog) {
                View customView = dialog.getCustomView();
                TextView titleView = customView.findViewById(butterknife.R.id.title);
                View placeholder = customView.findViewById(com.sm.healthkit.R.id.ph_1);
                int[] selectorIds = new int[]{com.sm.healthkit.R.id.selector_1, com.sm.healthkit.R.id.selector_2, com.sm.healthkit.R.id.selector_3, com.sm.healthkit.R.id.selector_4};
                // All four slots are hidden first, and then only the first selectorInfos.length
                // are shown again. With two entries, for example, slots 3 and 4 stay GONE.
                for (int i = 0; i < 4; i++)
                    customView.findViewById(selectorIds[i]).setVisibility(View.GONE);
                for (int i = 0; i < selectorInfos.length; i++) {
                    TextView textView = customView.findViewById(selectorIds[i]);
                    SelectorInfo selectorInfo = selectorInfos[i];
                    textView.setText(selectorInfo.getText());
                    // A value of -1 in the text colour or background resource keeps the layout's
                    // own value for that slot.
                    if (selectorInfo.getTextColor() != -1)
                        textView.setTextColor(selectorInfo.getTextColor());
                    if (selectorInfo.getBackgroudResource() != -1)
                        textView.setBackgroundResource(selectorInfo.getBackgroudResource());
                    textView.setVisibility(View.VISIBLE);
                }
                // Unlike showDialog, the selector hides the placeholder in every case.
                placeholder.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }
        }).show();
    }

    public static WaitDialog showWaittingDialog(Activity activity, String message) {
        return showWaittingDialog(activity, message, -1.0F);
    }

    /**
     * A negative progress, such as the -1 passed by the two-argument form, shows the indeterminate
     * wait dialog. A progress of zero or more shows the progress variant.
     */
    public static WaitDialog showWaittingDialog(Activity activity, String message, float progress) {
        if (progress >= 0.0F)
            return WaitDialog.show(message, progress);
        return WaitDialog.show(message);
    }

    /**
     * Calls WaitDialog's static dismiss, so no reference to the shown dialog is needed.
     */
    public static void dismissWaittingDialog() {
        WaitDialog.dismiss();
    }

    public static void showTip(CharSequence message) {
        // Unlike the global tipTextInfo set in init, this tip gets its own message style (20 dp,
        // dark, bold) over a fixed background colour.
        PopTip.build().setBackgroundColor(-207774).setMessageTextInfo(createTextInfo(20, Color.parseColor("#2b2b2b"), true)).setMessage(message).show();
    }

    public static TextInfo createTextInfo(int fontSize) {
        return createTextInfo(fontSize, Color.BLACK, false);
    }

    /**
     * Font size is always in DP units. The one-argument form gives black, non-bold text.
     */
    public static TextInfo createTextInfo(int fontSize, int fontColor, boolean bold) {
        TextInfo textInfo = new TextInfo();
        textInfo.setFontSize(fontSize);
        textInfo.setFontSizeUnit(TextInfo.FONT_SIZE_UNIT.DP);
        textInfo.setFontColor(fontColor);
        textInfo.setBold(bold);
        return textInfo;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public static Boolean isInited() {
        return inited;
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed into
     * the primitive field.
     */
    public static void setInited(Boolean value) {
        inited = value;
    }
}
