/*
 * Wires four buttons of the account screen to the activity's email, password, info and logout
 * handlers through debouncing click listeners, then removes them again in unbind. Lookups go
 * through findRequiredView, so a layout without any of these ids fails while the binding is being
 * constructed rather than on the first tap.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  private View changeEmailView;

  private View changePasswordView;

  private View changeInfoView;

  private View logoutView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs, or the required lookups fail.
   */
  public AccountActivity_ViewBinding(AccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    // One local variable is reused for each lookup; each view is also stored in a field because
    // unbind needs it after the constructor returns.
    View view;
    view = Utils.findRequiredView(source, R.id.buttonChangeEmail, "method 'buttonChangeEmail'");
    changeEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonChangeEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonChangePassword, "method 'buttonChangePassword'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonChangeInfo, "method 'buttonChangeInfo'");
    changeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonChangeInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.logoutButton, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the listeners, so a second unbind call hits the check above and
    // throws instead of touching the already nulled fields.
    this.target = null;

    changeEmailView.setOnClickListener(null);
    changeEmailView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    changeInfoView.setOnClickListener(null);
    changeInfoView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
