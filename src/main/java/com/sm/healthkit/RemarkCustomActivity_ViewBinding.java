/*
 * Binds RemarkCustomActivity's editText and save button from a root view and routes save clicks to
 * onConfirmClick; unbind, allowed once, clears both references and the listener.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RemarkCustomActivity_ViewBinding implements Unbinder {
    private RemarkCustomActivity target;

    private View view2131427451;

    public RemarkCustomActivity_ViewBinding(RemarkCustomActivity target) {
        // Searches from the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public RemarkCustomActivity_ViewBinding(final RemarkCustomActivity target, View source) {
        this.target = target;

        View view;
        // Required lookup: a missing or mistyped editText view throws, naming the field.
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_edit_save, "method 'onConfirmClick'");
        view2131427451 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RemarkCustomActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first lets a repeated unbind hit the IllegalStateException above.
        this.target = null;

        target.editText = null;

        view2131427451.setOnClickListener(null);
        view2131427451 = null;
    }
}
