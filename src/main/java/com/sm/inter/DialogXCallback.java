/*
 * Callback for the buttons of a DialogX CustomDialog, identified by the which code.
 */
package com.sm.inter;

import com.kongzue.dialogx.dialogs.CustomDialog;

public interface DialogXCallback {
    /**
     * which is AlertDialog.BUTTON_POSITIVE / BUTTON_NEGATIVE for the two buttons, or the slot
     * index (0-3) for a selector. The dialog stays open until the callback dismisses it.
     */
    void onButtonClick(CustomDialog dialog, int which);
}
