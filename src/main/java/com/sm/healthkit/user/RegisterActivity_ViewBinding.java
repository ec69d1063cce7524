/*
 * Wires RegisterActivity to its layout: it looks up the two text fields and the password icon,
 * stores them in the activity's fields, and attaches click listeners that forward to onClick or
 * onTiaoKuanClick. Each clickable view is kept in a private field so that unbind can detach its
 * listener and drop every reference to the activity.
 */
package com.sm.healthkit.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.healthkit.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View view7f0900ee;
    private View view7f090064;
    private View view7f09022a;
    private View view7f090229;

    /**
     * Uses the window's decor view as the root, so the layout must already be set; it has to be
     * called after setContentView, as onCreate does.
     */
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.edUserName = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'edUserName'", EditText.class);
        target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", EditText.class);
        // The password icon is both a bound field and a click target, so one lookup serves both
        // and is then cast to ImageView.
        view = Utils.findRequiredView(source, R.id.iv_password_visiable, "field 'ivPasswordVisiable' and method 'onClick'");
        target.ivPasswordVisiable = Utils.castView(view, R.id.iv_password_visiable, "field 'ivPasswordVisiable'", ImageView.class);
        view7f0900ee = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, then forwards the click to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        view7f090064 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yx, "method 'onTiaoKuanClick'");
        view7f09022a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTiaoKuanClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ys, "method 'onTiaoKuanClick'");
        view7f090229 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTiaoKuanClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edUserName = null;
        target.edPassword = null;
        target.ivPasswordVisiable = null;

        // Listeners are removed so the views no longer hold the anonymous classes that capture the
        // activity.
        view7f0900ee.setOnClickListener(null);
        view7f0900ee = null;
        view7f090064.setOnClickListener(null);
        view7f090064 = null;
        view7f09022a.setOnClickListener(null);
        view7f09022a = null;
        view7f090229.setOnClickListener(null);
        view7f090229 = null;
    }
}
