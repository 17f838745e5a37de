/*
 * Connects the registration screen's register and country buttons to their handlers in the
 * activity, each behind a debounced click listener. Both views are required and are kept in
 * fields. unbind() clears the target first and then removes each listener, so a click after
 * unbinding has no listener that reaches the activity.
 */
package com.ixvero.powercontrol.activity.start;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view7f090105;

  private View view7f090066;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.registerButton, "method '" + "register$mobile_dtepedalboxRelease" + "'");
    view7f090105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register$mobile_dtepedalboxRelease();
      }
    });
    // The country button is looked up second, so if the register lookup throws, no listener has
    // been set on the country button yet.
    view = Utils.findRequiredView(source, R.id.countryButton, "method '" + "selectCountry$mobile_dtepedalboxRelease" + "'");
    view7f090066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry$mobile_dtepedalboxRelease();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090105.setOnClickListener(null);
    view7f090105 = null;
    view7f090066.setOnClickListener(null);
    view7f090066 = null;
  }
}
