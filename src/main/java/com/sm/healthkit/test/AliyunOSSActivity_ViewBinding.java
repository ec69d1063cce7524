/*
 * Wires the two buttons of an AliyunOSSActivity layout to the activity's onClick method and undoes
 * that wiring on unbind. Construction must come before unbind, and unbind may run only once.
 */
package com.sm.healthkit.test;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.healthkit.R;

/**
 * @see AliyunOSSActivity
 */
public class AliyunOSSActivity_ViewBinding implements Unbinder {
  private AliyunOSSActivity target;

  private View selectPhotoView;
  private View uploadView;

  public AliyunOSSActivity_ViewBinding(AliyunOSSActivity target) {
    // Looks the buttons up under the activity window's decor view, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AliyunOSSActivity_ViewBinding(final AliyunOSSActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_select_photo, "method 'onClick'");
    selectPhotoView = view;
    // Both buttons call the same onClick on the target; the debouncing listener drops a click that
    // arrives right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onClick'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call fails here, before any view field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    selectPhotoView.setOnClickListener(null);
    selectPhotoView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
