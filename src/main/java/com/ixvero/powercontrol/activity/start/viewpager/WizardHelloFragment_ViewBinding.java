/*
 * Extends the wizard base binding with register and login buttons for the first wizard page,
 * keeping its own target reference alongside the parent's.
 */
package com.ixvero.powercontrol.activity.start.viewpager;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class WizardHelloFragment_ViewBinding extends WizardFragment_ViewBinding {
  private WizardHelloFragment target;

  private View view7f090105;

  private View view7f0900bc;

  public WizardHelloFragment_ViewBinding(final WizardHelloFragment target, View source) {
    // The parent binds the optional skip view first. This constructor then requires both buttons,
    // so a missing button throws after the skip listener is already set.
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.registerButton, "method 'register'");
    view7f090105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'login'");
    view7f0900bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090105.setOnClickListener(null);
    view7f090105 = null;
    view7f0900bc.setOnClickListener(null);
    view7f0900bc = null;

    // The child's views are cleared before the parent's. A second unbind() throws from this
    // class's own check before super.unbind() is reached.
    super.unbind();
  }
}
