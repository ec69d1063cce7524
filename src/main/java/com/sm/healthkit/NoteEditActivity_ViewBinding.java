/*
 * Connects NoteEditActivity's view fields and click listeners. Each clickable view is found once,
 * cast to its field type and also kept in a private View field, so unbind can detach its listener
 * after the activity's fields are nulled. editText and pnlImage are bound without listeners.
 * Construction and unbind must pair one to one, since a second unbind throws.
 */
package com.sm.healthkit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds NoteEditActivity's nine fields. Seven of those views also carry click handlers: the edit
 * and cancel buttons have their own methods, and the rest share onClick, which tells them apart by
 * view id.
 */
public class NoteEditActivity_ViewBinding implements Unbinder {
  private NoteEditActivity target;

  /**
   * There is one of these fields per clickable view, each kept only so unbind can remove its
   * listener.
   */
  private View btnEditModeView;

  private View btnSaveView;

  private View btnDelteView;

  private View btnCancelView;

  private View imageView1View;

  private View btnAddImageView;

  private View btnDelImageView;

  public NoteEditActivity_ViewBinding(NoteEditActivity target) {
    // Searching from the decor view means setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is captured by the anonymous listeners below, so it must not be reassigned.
   */
  public NoteEditActivity_ViewBinding(final NoteEditActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws with the quoted field and method description. A
    // layout change that drops an id therefore fails at bind time, not on the first click.
    view = Utils.findRequiredView(source, R.id.btn_edit_mode, "field 'btnEditMode' and method 'onEditModeClick'");
    target.btnEditMode = Utils.castView(view, R.id.btn_edit_mode, "field 'btnEditMode'", TextView.class);
    btnEditModeView = view;
    // Only the edit-mode button calls onEditModeClick, and its clicks are debounced like the
    // others.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditModeClick(p0);
      }
    });
    // Five views share onClick: save, delete, img_1, add image and delete image. p0 is the view
    // that was clicked.
    view = Utils.findRequiredView(source, R.id.btn_edit_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_edit_save, "field 'btnSave'", TextView.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_delete, "field 'btnDelte' and method 'onClick'");
    target.btnDelte = Utils.castView(view, R.id.btn_edit_delete, "field 'btnDelte'", TextView.class);
    btnDelteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel has its own handler, onEditCancelClick, separate from the shared onClick.
    view = Utils.findRequiredView(source, R.id.btn_edit_cancel, "field 'btnCancel' and method 'onEditCancelClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_edit_cancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditCancelClick(p0);
      }
    });
    // The note text field takes no clicks, so no plain View is kept for it.
    target.editText = Utils.findRequiredViewAsType(source, R.id.ed_note, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_1, "field 'imageView1' and method 'onClick'");
    target.imageView1 = Utils.castView(view, R.id.img_1, "field 'imageView1'", ImageView.class);
    imageView1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_image, "field 'btnAddImage' and method 'onClick'");
    target.btnAddImage = Utils.castView(view, R.id.btn_add_image, "field 'btnAddImage'", ImageView.class);
    btnAddImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del_image, "field 'btnDelImage' and method 'onClick'");
    target.btnDelImage = Utils.castView(view, R.id.btn_del_image, "field 'btnDelImage'", ImageView.class);
    btnDelImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a ViewGroup, so any layout container works for the image panel.
    target.pnlImage = Utils.findRequiredViewAsType(source, R.id.pnl_image, "field 'pnlImage'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for the clean-up below after this.target is
    // nulled.
    NoteEditActivity target = this.target;
    // unbind() may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor must be nulled here, or the activity keeps a
    // reference to a released view.
    target.btnEditMode = null;
    target.btnSave = null;
    target.btnDelte = null;
    target.btnCancel = null;
    target.editText = null;
    target.imageView1 = null;
    target.btnAddImage = null;
    target.btnDelImage = null;
    target.pnlImage = null;

    // Listeners hold the activity, so they are removed before the view references are dropped.
    btnEditModeView.setOnClickListener(null);
    btnEditModeView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnDelteView.setOnClickListener(null);
    btnDelteView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    imageView1View.setOnClickListener(null);
    imageView1View = null;
    btnAddImageView.setOnClickListener(null);
    btnAddImageView = null;
    btnDelImageView.setOnClickListener(null);
    btnDelImageView = null;
  }
}
