/*
 * Wires RemarkSelectorActivity's views to its fields and click handlers, and undoes that wiring on
 * unbind. The constructor looks up the label container and twelve clickable views under a root
 * view. It stores each clickable view in a field and gives it a debouncing listener that forwards
 * to the activity: the confirm button goes to onConfirmClick, the nine arm, feel and scene labels
 * to onLabelClicked, and the two medicine labels to onTakeMedicineLabelClicked. unbind clears the
 * activity's field and every listener, and may run only once per binding.
 */
package com.sm.healthkit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;

public class RemarkSelectorActivity_ViewBinding implements Unbinder {
  /**
   * Activity that the bindings write into; unbind sets it to null and treats null as the sign that
   * the bindings were already cleared.
   */
  private RemarkSelectorActivity target;

  /**
   * Each view field below holds one clickable view so that unbind can later remove the listener
   * set on it.
   */
  private View viewConfirm;

  private View viewArm1;

  private View viewArm2;

  private View viewFeel1;

  private View viewFeel2;

  private View viewFeel3;

  private View viewScene1;

  private View viewScene2;

  private View viewScene3;

  private View viewScene4;

  private View viewMedicine1;

  private View viewMedicine2;

  /**
   * Uses the window's decor view as the search root, so each id is looked up across the whole
   * content. The layout must already be set, because a required view that is not found makes the
   * lookup throw, with the description string naming the field or method.
   */
  public RemarkSelectorActivity_ViewBinding(RemarkSelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RemarkSelectorActivity_ViewBinding(final RemarkSelectorActivity target, View source) {
    this.target = target;

    View view;
    // Writes straight into the activity's labelsView field, so that field must stay reachable from
    // this package; the lookup also casts the view to LabelsView.
    target.labelsView = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmClick'");
    viewConfirm = view;
    // The debouncing listener drops clicks that repeat in quick succession, so a double tap does
    // not run onConfirmClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirmClick(clicked);
      }
    });
    // All nine arm, feel and scene labels share onLabelClicked, which gets the clicked view to
    // tell them apart. castParam casts that view to TextView and fails with a message naming
    // onLabelClicked if the view is of another type.
    view = Utils.findRequiredView(source, R.id.tv_arm_1, "method 'onLabelClicked'");
    viewArm1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLabelClicked(Utils.castParam(clicked, "doClick", 0, "onLabelClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_arm_2, "method 'onLabelClicked'");
    viewArm2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLabelClicked(Utils.castParam(clicked, "doClick", 0, "onLabelClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feel_1, "method 'onLabelClicked'");
    viewFeel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLabelClicked(Utils.castParam(clicked, "doClick", 0, "onLabelClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feel_2, "method 'onLabelClicked'");
    viewFeel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLabelClicked(Utils.castParam(clicked, "doClick", 0, "onLabelClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feel_3, "method 'onLabelClicked'");
    viewFeel3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLabelClicked(Utils.castParam(clicked, "doClick", 0, "onLabelClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scene_1, "method 'onLabelClicked'");
    viewScene1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLabelClicked(Utils.castParam(clicked, "doClick", 0, "onLabelClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scene_2, "method 'onLabelClicked'");
    viewScene2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLabelClicked(Utils.castParam(clicked, "doClick", 0, "onLabelClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scene_3, "method 'onLabelClicked'");
    viewScene3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLabelClicked(Utils.castParam(clicked, "doClick", 0, "onLabelClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scene_4, "method 'onLabelClicked'");
    viewScene4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLabelClicked(Utils.castParam(clicked, "doClick", 0, "onLabelClicked", 0, TextView.class));
      }
    });
    // The two medicine labels go to their own handler, onTakeMedicineLabelClicked, with the same
    // TextView cast.
    view = Utils.findRequiredView(source, R.id.tv_medicine_1, "method 'onTakeMedicineLabelClicked'");
    viewMedicine1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTakeMedicineLabelClicked(Utils.castParam(clicked, "doClick", 0, "onTakeMedicineLabelClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_medicine_2, "method 'onTakeMedicineLabelClicked'");
    viewMedicine2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTakeMedicineLabelClicked(Utils.castParam(clicked, "doClick", 0, "onTakeMedicineLabelClicked", 0, TextView.class));
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the field, so a second unbind finds null and
    // throws instead of clearing twice.
    RemarkSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets the activity's field back to null, undoing the assignment made in the constructor.
    target.labelsView = null;

    // Each listener is removed before its field is nulled. The listeners capture the activity, so
    // leaving them set would keep the activity reachable from the views.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewArm1.setOnClickListener(null);
    viewArm1 = null;
    viewArm2.setOnClickListener(null);
    viewArm2 = null;
    viewFeel1.setOnClickListener(null);
    viewFeel1 = null;
    viewFeel2.setOnClickListener(null);
    viewFeel2 = null;
    viewFeel3.setOnClickListener(null);
    viewFeel3 = null;
    viewScene1.setOnClickListener(null);
    viewScene1 = null;
    viewScene2.setOnClickListener(null);
    viewScene2 = null;
    viewScene3.setOnClickListener(null);
    viewScene3 = null;
    viewScene4.setOnClickListener(null);
    viewScene4 = null;
    viewMedicine1.setOnClickListener(null);
    viewMedicine1 = null;
    viewMedicine2.setOnClickListener(null);
    viewMedicine2 = null;
  }
}
