/*
 * Wires a SettingsActivity to its layout. The constructor finds six views by resource id and
 * stores them in the activity's fields. It then gives five panels a debounced click listener that
 * forwards the click to the activity's single onClick(View). The panels are also kept in this
 * object's own fields so that unbind can later detach those listeners, and unbind may run only
 * once per instance.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.view.TitleBarView;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private SettingsActivity target;

    /**
     * Panel references are held only so unbind can remove their click listeners; the activity gets
     * no field for any of these five panels.
     */
    private View viewUserState;

    private View viewContactUs;

    private View viewUserAgreement;

    private View viewPrivacyTerms;

    private View viewVersion;

    /**
     * Binds against the window's decor view, so the activity's content layout must already be set,
     * or the required lookups below find nothing and throw.
     */
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from source or the view is not of the
        // given class; the quoted text names the field in that error.
        target.tvUserState = Utils.findRequiredViewAsType(source, R.id.tv_user_state, "field 'tvUserState'", TextView.class);
        target.ivUserState = Utils.findRequiredViewAsType(source, R.id.iv_user_state, "field 'ivUserState'", ImageView.class);
        target.tvFoundNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_found_new_version, "field 'tvFoundNewVersion'", TextView.class);
        target.tvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_verinfo, "field 'tvVersionInfo'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.tb_view, "field 'titleBarView'", TitleBarView.class);
        view = Utils.findRequiredView(source, R.id.pnl_user_state, "method 'onClick'");
        viewUserState = view;
        // All five panels route to the same target.onClick(v), so the activity must tell them
        // apart by v's id; the debouncing wrapper drops a click that follows another too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pnl_contact_us, "method 'onClick'");
        viewContactUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pnl_yhxy, "method 'onClick'");
        viewUserAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pnl_ystk, "method 'onClick'");
        viewPrivacyTerms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pnl_version, "method 'onClick'");
        viewVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // Clearing target first makes a repeated unbind fail here instead of calling methods on
        // panel fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUserState = null;
        target.ivUserState = null;
        target.tvFoundNewVersion = null;
        target.tvVersionInfo = null;
        target.tvUserName = null;
        target.titleBarView = null;

        // Each listener holds the activity through the captured target, so removing it lets the
        // activity be released even if a panel view outlives it.
        viewUserState.setOnClickListener(null);
        viewUserState = null;
        viewContactUs.setOnClickListener(null);
        viewContactUs = null;
        viewUserAgreement.setOnClickListener(null);
        viewUserAgreement = null;
        viewPrivacyTerms.setOnClickListener(null);
        viewPrivacyTerms = null;
        viewVersion.setOnClickListener(null);
        viewVersion = null;
    }
}
