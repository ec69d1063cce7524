/*
 * Connects PhotoPreviewActivity's zoomable image view and title bar to views found by id under a
 * root view, and clears both fields on unbind. unbind may run only once.
 */
package com.sm.healthkit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.view.GestureImageView;
import com.sm.view.TitleBarView;

public class PhotoPreviewActivity_ViewBinding implements Unbinder {
  private PhotoPreviewActivity target;

  public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target) {
    // The window's decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target, View source) {
    this.target = target;

    target.gestureImageView = Utils.findRequiredViewAsType(source, R.id.gestureImageView, "field 'gestureImageView'", GestureImageView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.tb_view, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  public void unbind() {
    PhotoPreviewActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gestureImageView = null;
    target.titleBarView = null;
  }
}
