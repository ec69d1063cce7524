/*
 * Shows and toggles two permissions that let the AI read the user's blood-pressure data and notes.
 * Settings come from the logged-in user. Each tap sends the inverted value to the server; only on
 * success does it update the local copy and the user's settings, persist them and redraw the
 * labels. isBusying allows one request at a time across both toggles.
 */
package com.sm.healthkit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.api.ApiFactory;
import com.sm.bean.user.UserProfile;
import com.sm.utils.DialogXUtil;
import com.sm.view.BaseActivity;

public class AiProfActivity extends BaseActivity {

    @BindView(R.id.tv_ai_permission_bp_state)
    TextView tvAiPermissionBpState;


    @BindView(R.id.tv_ai_permission_note_state)
    TextView tvAiPermissionNoteState;

    /**
     * Taken from the logged-in user in onCreate; init and both toggles read it, so it must be set
     * before init runs.
     */
    UserProfile.UserSettings userSettings;

    boolean isBusying;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_prof);
        ButterKnife.bind(this);

        setUserSettings(getApp().getLoginUser().getSettings());
        init();
    }

    public void init() {
        // Each label shows allowed or forbidden according to the current flag.
        tvAiPermissionBpState.setText(String.format("%s", getUserSettings().isAllowAiReadBp() ? "已允许" : "已禁止"));
        tvAiPermissionNoteState.setText(String.format("%s", getUserSettings().isAllowAiReadNote() ? "已允许" : "已禁止"));
    }


    @OnClick({R.id.pnl_ai_permission_bp, R.id.pnl_ai_permission_note})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pnl_ai_permission_bp) {
            // A tap while a request is pending only shows a wait tip and sends nothing.
            if (!isBusying) {
                updateAllowAiReadBpPermission(!getUserSettings().isAllowAiReadBp());
            }else {
                DialogXUtil.showTip("正在设置，请稍后...");
            }
        } else if (id == R.id.pnl_ai_permission_note) {
            if (!isBusying) {
                updateAllowAiReadNotePermission(!getUserSettings().isAllowAiReadNote());
            }else {
                DialogXUtil.showTip("正在设置，请稍后...");
            }
        }
    }

    public void onBackClick(View view){
        finish();
    }

    /**
     * On failure nothing local changes and the labels keep the old state; isBusying is cleared in
     * both cases.
     */
    private void updateAllowAiReadBpPermission(boolean allowAiReadBp) {
        isBusying = true;
        ApiFactory.allowAiReadBp(this, allowAiReadBp, (success, message, responseString) -> {
            if (success) {
                getUserSettings().setAllowAiReadBp(allowAiReadBp);
                getApp().getLoginUser().getSettings().setAllowAiReadBp(allowAiReadBp);
                // Persistence runs after both settings objects hold the new value, and init then
                // redraws the labels from it.
                getApp().saveUserToLocalStroage();
                init();
            }
            isBusying = false;
        });
    }

    /**
     * Same flow as the blood-pressure toggle, applied to the notes flag.
     */
    private void updateAllowAiReadNotePermission(boolean allowAiReadNote) {
        isBusying = true;
        ApiFactory.allowAiReadNote(this, allowAiReadNote, (success, message, responseString) -> {
            if (success) {
                getUserSettings().setAllowAiReadNote(allowAiReadNote);
                getApp().getLoginUser().getSettings().setAllowAiReadNote(allowAiReadNote);
                getApp().saveUserToLocalStroage();
                init();
            }
            isBusying = false;
        });

    }

    public UserProfile.UserSettings getUserSettings() {
        return userSettings;
    }

    public void setUserSettings(UserProfile.UserSettings userSettings) {
        this.userSettings = userSettings;
    }
}
