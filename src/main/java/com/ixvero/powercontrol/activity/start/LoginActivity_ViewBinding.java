/*
 * Wires the login screen's three buttons to the activity. The login button passes the clicked view
 * to its handler, while the register and reset-password buttons call methods that take no
 * arguments. Each found view is kept in a field so unbind() can detach its listener. All three
 * lookups are required, so a layout missing any one of them makes construction throw.
 */
package com.ixvero.powercontrol.activity.start;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f090107;

  private View view7f0900bc;

  private View view7f090105;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.loginButton, "method '" + "login$mobile_dtepedalboxRelease" + "'");
    view7f0900bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login$mobile_dtepedalboxRelease(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerButton, "method 'register'");
    view7f090105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.resetPassButton, "method 'resetPass'");
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPass();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind() throws here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0900bc.setOnClickListener(null);
    view7f0900bc = null;
    view7f090105.setOnClickListener(null);
    view7f090105 = null;
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
  }
}
