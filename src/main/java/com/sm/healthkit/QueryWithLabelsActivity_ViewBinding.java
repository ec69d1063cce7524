/*
 * Connects QueryWithLabelsActivity to its layout. The constructor looks up labelsView and the
 * confirm and option views in a root view, stores each clickable view in a field, and installs
 * click listeners that forward to the activity's onConfirmClick or onLabelClicked. unbind reverses
 * this, detaching every listener and dropping the references, and may be called only once. The
 * activity reaches this class through ButterKnife.bind after setContentView, since every lookup is
 * required.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;

public class QueryWithLabelsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to detect a second call.
     */
    private QueryWithLabelsActivity target;

    /**
     * Held so unbind can remove the confirm button's listener; the view fields below do the same
     * for the nine option views, in the order they are bound.
     */
    private View view2131427440;
    private View view2131428109;
    private View view2131428110;
    private View view2131428160;
    private View view2131428161;
    private View view2131428162;
    private View view2131428211;
    private View view2131428212;
    private View view2131428213;
    private View view2131428214;

    public QueryWithLabelsActivity_ViewBinding(QueryWithLabelsActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public QueryWithLabelsActivity_ViewBinding(final QueryWithLabelsActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no R.id.labels view or that view is not a LabelsView; the
        // quoted text names the field in that error.
        target.labelsView = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmClick'");
        view2131427440 = view;
        // DebouncingOnClickListener filters rapid repeated clicks and then calls doClick, which
        // passes the raw view to onConfirmClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_arm_1, "method 'onLabelClicked'");
        view2131428109 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam checks that the clicked view is a TextView before calling
                // onLabelClicked, and reports the method names in the error if it is not; the same
                // wiring repeats for each arm, feel and scene option below.
                target.onLabelClicked(Utils.<TextView>castParam(p0, "doClick", 0, "onLabelClicked", 0, TextView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_arm_2, "method 'onLabelClicked'");
        view2131428110 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLabelClicked(Utils.<TextView>castParam(p0, "doClick", 0, "onLabelClicked", 0, TextView.class));
            }
        });

        // The feel and scene views share the one onLabelClicked handler, which tells groups apart
        // through each view's parent rather than through which listener fired.
        view = Utils.findRequiredView(source, R.id.tv_feel_1, "method 'onLabelClicked'");
        view2131428160 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLabelClicked(Utils.<TextView>castParam(p0, "doClick", 0, "onLabelClicked", 0, TextView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_feel_2, "method 'onLabelClicked'");
        view2131428161 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLabelClicked(Utils.<TextView>castParam(p0, "doClick", 0, "onLabelClicked", 0, TextView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_feel_3, "method 'onLabelClicked'");
        view2131428162 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLabelClicked(Utils.<TextView>castParam(p0, "doClick", 0, "onLabelClicked", 0, TextView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_scene_1, "method 'onLabelClicked'");
        view2131428211 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLabelClicked(Utils.<TextView>castParam(p0, "doClick", 0, "onLabelClicked", 0, TextView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_scene_2, "method 'onLabelClicked'");
        view2131428212 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLabelClicked(Utils.<TextView>castParam(p0, "doClick", 0, "onLabelClicked", 0, TextView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_scene_3, "method 'onLabelClicked'");
        view2131428213 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLabelClicked(Utils.<TextView>castParam(p0, "doClick", 0, "onLabelClicked", 0, TextView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_scene_4, "method 'onLabelClicked'");
        view2131428214 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLabelClicked(Utils.<TextView>castParam(p0, "doClick", 0, "onLabelClicked", 0, TextView.class));
            }
        });
    }

    @Override
    public void unbind() {
        QueryWithLabelsActivity target = this.target;
        if (target == null) {
            // A second unbind fails fast here instead of dereferencing fields that are already
            // cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as released even if a later step throws.
        this.target = null;

        // Drops the activity's view reference so the field is null after unbinding.
        target.labelsView = null;

        // Removing each listener breaks the path from the views back to target through the
        // anonymous listeners, which capture it; each field is then nulled so the binding holds no
        // views.
        view2131427440.setOnClickListener(null);
        view2131427440 = null;
        view2131428109.setOnClickListener(null);
        view2131428109 = null;
        view2131428110.setOnClickListener(null);
        view2131428110 = null;
        view2131428160.setOnClickListener(null);
        view2131428160 = null;
        view2131428161.setOnClickListener(null);
        view2131428161 = null;
        view2131428162.setOnClickListener(null);
        view2131428162 = null;
        view2131428211.setOnClickListener(null);
        view2131428211 = null;
        view2131428212.setOnClickListener(null);
        view2131428212 = null;
        view2131428213.setOnClickListener(null);
        view2131428213 = null;
        view2131428214.setOnClickListener(null);
        view2131428214 = null;
    }
}
