/*
 * Connects a UserProfActivity to its layout. The constructor finds ten text views and assigns them
 * to the activity's fields, then gives twelve panels a debounced click listener that calls the
 * activity's onClick(View). Two of those panels, the AI one and the bind-username one, are also
 * handed to the activity as fields; the other ten are reachable by the activity only as the
 * clicked view. Every panel is also kept in this object so that unbind can detach exactly the
 * listeners it set. unbind clears the activity's fields first, then the listeners, and throws if
 * the binding was already cleared.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserProfActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the binding as already released.
     */
    private UserProfActivity target;

    /**
     * Each of the twelve view fields below exists so unbind can call setOnClickListener(null) on
     * the same instance whose listener was set in the constructor.
     */
    private View viewUserAi;

    private View viewBindUserName;

    private View viewBirth;

    private View viewUserState;

    private View viewDevice;

    private View viewBenchmark;

    private View viewNickName;

    private View viewAdvancedSettings;

    private View viewUserShareUrl;

    private View viewUserInputMode;

    private View viewUserExportFormat;

    private View viewUserFastRolling;

    /**
     * Uses the window's decor view as the search root, so the activity's content layout must
     * already be set; otherwise every required lookup below throws.
     */
    public UserProfActivity_ViewBinding(UserProfActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserProfActivity_ViewBinding(final UserProfActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is not found under source or the view is not of the
        // requested class; the quoted text names the field in that error message.
        target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
        target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
        target.tvBenchmark = Utils.findRequiredViewAsType(source, R.id.tv_benchmark, "field 'tvBenchmark'", TextView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_bind_username, "field 'tvUserName'", TextView.class);
        target.tvUserShareURLState = Utils.findRequiredViewAsType(source, R.id.tv_user_qysh_state, "field 'tvUserShareURLState'", TextView.class);
        target.tvUserDefaultInputMode = Utils.findRequiredViewAsType(source, R.id.tv_user_lrms_state, "field 'tvUserDefaultInputMode'", TextView.class);
        target.tvUserDefaultExportFileFormat = Utils.findRequiredViewAsType(source, R.id.tv_user_bggs_state, "field 'tvUserDefaultExportFileFormat'", TextView.class);
        target.tvUserFastRollingTip = Utils.findRequiredViewAsType(source, R.id.tv_user_fast_rolling_state, "field 'tvUserFastRollingTip'", TextView.class);
        target.tvUserAiState = Utils.findRequiredViewAsType(source, R.id.tv_user_ai_state, "field 'tvUserAiState'", TextView.class);
        // The description names both the field and the handler because this one view serves both,
        // so the same object goes into target.pnlUserAi and viewUserAi.
        view = Utils.findRequiredView(source, R.id.pnl_user_ai, "field 'pnlUserAi' and method 'onClick'");
        target.pnlUserAi = view;
        viewUserAi = view;
        // Every panel's listener calls the same target.onClick(v), so the activity must branch on
        // v's id; the debouncing wrapper drops a click that arrives too soon after another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Like the AI panel, this panel is both exposed to the activity and tracked here for
        // listener removal.
        view = Utils.findRequiredView(source, R.id.pnl_bind_username, "field 'pnlBindUserName' and method 'onClick'");
        target.pnlBindUserName = view;
        viewBindUserName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on the panels get no activity field; the description therefore names only the
        // click handler.
        view = Utils.findRequiredView(source, R.id.pnl_birth, "method 'onClick'");
        viewBirth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pnl_user_state, "method 'onClick'");
        viewUserState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pnl_device, "method 'onClick'");
        viewDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pnl_benchmark, "method 'onClick'");
        viewBenchmark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pnl_nickname, "method 'onClick'");
        viewNickName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pnl_gjsz, "method 'onClick'");
        viewAdvancedSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pnl_user_qysh, "method 'onClick'");
        viewUserShareUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pnl_user_lrms, "method 'onClick'");
        viewUserInputMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pnl_user_bggs, "method 'onClick'");
        viewUserExportFormat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The twelfth and last panel; adding a panel means adding a tracking field, a lookup here,
        // and a matching pair of lines in unbind.
        view = Utils.findRequiredView(source, R.id.pnl_user_fast_rolling, "method 'onClick'");
        viewUserFastRolling = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserProfActivity target = this.target;
        // Nulling target before the other fields makes a second unbind fail on this check rather
        // than on the view fields, which are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields drops its view references so they cannot be used after
        // unbinding.
        target.tvBirth = null;
        target.tvDevice = null;
        target.tvBenchmark = null;
        target.tvNickName = null;
        target.tvUserName = null;
        target.tvUserShareURLState = null;
        target.tvUserDefaultInputMode = null;
        target.tvUserDefaultExportFileFormat = null;
        target.tvUserFastRollingTip = null;
        target.tvUserAiState = null;
        // These two panel fields point at the same views as viewUserAi and viewBindUserName, whose
        // listeners are removed separately below.
        target.pnlUserAi = null;
        target.pnlBindUserName = null;

        // Removing listeners breaks the link from each view back to the activity through the
        // captured target, so the activity can be released even if a view outlives it.
        viewUserAi.setOnClickListener(null);
        viewUserAi = null;
        viewBindUserName.setOnClickListener(null);
        viewBindUserName = null;
        viewBirth.setOnClickListener(null);
        viewBirth = null;
        viewUserState.setOnClickListener(null);
        viewUserState = null;
        viewDevice.setOnClickListener(null);
        viewDevice = null;
        viewBenchmark.setOnClickListener(null);
        viewBenchmark = null;
        viewNickName.setOnClickListener(null);
        viewNickName = null;
        viewAdvancedSettings.setOnClickListener(null);
        viewAdvancedSettings = null;
        viewUserShareUrl.setOnClickListener(null);
        viewUserShareUrl = null;
        viewUserInputMode.setOnClickListener(null);
        viewUserInputMode = null;
        viewUserExportFormat.setOnClickListener(null);
        viewUserExportFormat = null;
        viewUserFastRolling.setOnClickListener(null);
        // After this the object holds neither views nor the activity and offers no way to rebind;
        // binding again needs a new instance.
        viewUserFastRolling = null;
    }
}
