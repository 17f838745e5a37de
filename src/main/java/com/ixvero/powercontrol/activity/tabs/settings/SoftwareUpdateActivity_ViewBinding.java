/*
 * Forwards taps on the update button to the activity's updateClick through a debouncing listener,
 * and removes that listener again in unbind.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class SoftwareUpdateActivity_ViewBinding implements Unbinder {
  private SoftwareUpdateActivity target;

  private View updateNowButtonView;

  /**
   * Binds against the window's decor view, so the activity's layout must already be set.
   */
  public SoftwareUpdateActivity_ViewBinding(SoftwareUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SoftwareUpdateActivity_ViewBinding(final SoftwareUpdateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.updateNowButton, "method 'updateClick'");
    updateNowButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateClick();
      }
    });
  }

  @Override
  public void unbind() {
    SoftwareUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call fail on the check above.
    this.target = null;

    // Without this the view would keep the listener, which captures the activity.
    updateNowButtonView.setOnClickListener(null);
    updateNowButtonView = null;
  }
}
