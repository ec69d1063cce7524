/*
 * Connects LoginActivity's login-screen views to its fields and click handlers, and undoes that
 * wiring in unbind. The constructor looks up each id in the source view and stores the widgets the
 * activity reads in its fields. It also gives each clickable view a debouncing listener that
 * forwards to onClick or onWxLoginClick, and keeps that view here so unbind can detach it. unbind
 * must come after the constructor and may run only once: it clears the activity's fields and every
 * listener, and a second call throws.
 */
package com.sm.healthkit.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.healthkit.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; those from
   * viewLoginByUsername on have no matching field in the activity.
   */
  private View viewPasswordVisiable;

  private View viewGetCode;

  private View viewConfirmLoginByMobile;

  private View viewLoginByUsername;

  private View viewSwitchToWxLoginMode;

  private View viewSwitchToWxLoginMode1;

  private View viewLogin;

  private View viewLoginByMobile;

  private View viewTest;

  private View viewKefu;

  private View viewRegisterWx;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is the search root, so the activity's layout must already be set;
    // any missing id makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description strings are used only in the error thrown when a view is missing or has the
    // wrong type.
    target.edUserName = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'edUserName'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", EditText.class);
    // A view that needs both a field and a click handler is found once, then cast for the field,
    // so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_password_visiable, "field 'ivPasswordVisiable' and method 'onClick'");
    target.ivPasswordVisiable = Utils.castView(view, R.id.iv_password_visiable, "field 'ivPasswordVisiable'", ImageView.class);
    viewPasswordVisiable = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every view except btn_register_wx shares target.onClick, which has to tell them apart by
        // v's id.
        target.onClick(v);
      }
    });
    target.chkAgreed = Utils.findRequiredViewAsType(source, R.id.chk_agreed, "field 'chkAgreed'", CheckBox.class);
    target.edMobile = Utils.findRequiredViewAsType(source, R.id.ed_mobile, "field 'edMobile'", EditText.class);
    target.edSMSCode = Utils.findRequiredViewAsType(source, R.id.ed_sms_code, "field 'edSMSCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_login_by_mobile, "field 'btnConfirmLoginByMobile' and method 'onClick'");
    target.btnConfirmLoginByMobile = Utils.castView(view, R.id.btn_confirm_login_by_mobile, "field 'btnConfirmLoginByMobile'", TextView.class);
    viewConfirmLoginByMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound only for its click; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.btn_login_by_username, "method 'onClick'");
    viewLoginByUsername = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch_to_wx_login_mode, "method 'onClick'");
    viewSwitchToWxLoginMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch_to_wx_login_mode_1, "method 'onClick'");
    viewSwitchToWxLoginMode1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_by_mobile, "method 'onClick'");
    viewLoginByMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test, "method 'onClick'");
    viewTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_kefu, "method 'onClick'");
    viewKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The one view routed to onWxLoginClick instead of onClick.
    view = Utils.findRequiredView(source, R.id.btn_register_wx, "method 'onWxLoginClick'");
    viewRegisterWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWxLoginClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and then nulled, so this binding already reports itself
    // cleared while the activity's fields are being reset.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to this view tree.
    target.edUserName = null;
    target.edPassword = null;
    target.ivPasswordVisiable = null;
    target.chkAgreed = null;
    target.edMobile = null;
    target.edSMSCode = null;
    target.btnGetCode = null;
    target.btnConfirmLoginByMobile = null;

    // Each listener captures target, so removing the listeners stops the views from keeping the
    // activity reachable.
    viewPasswordVisiable.setOnClickListener(null);
    viewPasswordVisiable = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewConfirmLoginByMobile.setOnClickListener(null);
    viewConfirmLoginByMobile = null;
    viewLoginByUsername.setOnClickListener(null);
    viewLoginByUsername = null;
    viewSwitchToWxLoginMode.setOnClickListener(null);
    viewSwitchToWxLoginMode = null;
    viewSwitchToWxLoginMode1.setOnClickListener(null);
    viewSwitchToWxLoginMode1 = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewLoginByMobile.setOnClickListener(null);
    viewLoginByMobile = null;
    viewTest.setOnClickListener(null);
    viewTest = null;
    viewKefu.setOnClickListener(null);
    viewKefu = null;
    viewRegisterWx.setOnClickListener(null);
    viewRegisterWx = null;
  }
}
