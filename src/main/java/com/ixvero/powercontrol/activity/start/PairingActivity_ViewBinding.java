/*
 * Binds the pairing screen's single button so that a debounced click calls the activity's click
 * handler, without passing the clicked view. unbind() detaches the listener and drops both
 * references, and may be called only once.
 */
package com.ixvero.powercontrol.activity.start;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class PairingActivity_ViewBinding implements Unbinder {
  private PairingActivity target;

  private View view7f09002f;

  public PairingActivity_ViewBinding(PairingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PairingActivity_ViewBinding(final PairingActivity target, View source) {
    this.target = target;

    View view;
    // Uses the same button id as the forgot-password screen; each binding searches only its own
    // source view, so the two do not interfere.
    view = Utils.findRequiredView(source, R.id.button, "method '" + "onClick$mobile_dtepedalboxRelease" + "'");
    view7f09002f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$mobile_dtepedalboxRelease();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f09002f.setOnClickListener(null);
    view7f09002f = null;
  }
}
