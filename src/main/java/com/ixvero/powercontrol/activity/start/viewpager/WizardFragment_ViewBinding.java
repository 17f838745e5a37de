/*
 * Binds an optional skip control for the wizard fragment and serves as the base binding that
 * subclasses extend and chain to.
 */
package com.ixvero.powercontrol.activity.start.viewpager;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvero.pedalbox.R;

public class WizardFragment_ViewBinding implements Unbinder {
  private WizardFragment target;

  private View view7f09012b;

  public WizardFragment_ViewBinding(final WizardFragment target, View source) {
    this.target = target;

    View view;
    // Uses plain findViewById instead of a required lookup, so a layout without the skip view is
    // allowed; the field then stays null and no listener is set.
    view = source.findViewById(R.id.skip);
    if (view != null) {
      view7f09012b = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.skip();
        }
      });
    }
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // This null check matches the optional lookup in the constructor.
    if (view7f09012b != null) {
      view7f09012b.setOnClickListener(null);
      view7f09012b = null;
    }
  }
}
