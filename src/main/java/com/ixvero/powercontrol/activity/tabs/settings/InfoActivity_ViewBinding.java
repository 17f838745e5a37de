/*
 * Attaches debounced click listeners from three text views of the info screen to the activity's
 * send, version-toggle and signal-strength handlers. Each view is remembered in a field so unbind
 * can detach its listener, and unbind throws if it runs a second time.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  private View sendModuleView;

  private View textVersionView;

  private View showRssiView;

  public InfoActivity_ViewBinding(InfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvSendModule, "method 'sendModule$mobile_dtepedalboxRelease'");
    sendModuleView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled the
    // previous one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendModule$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.textVersion, "method 'toggleVersionInfo$mobile_dtepedalboxRelease'");
    textVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleVersionInfo$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShowRssi, "method 'showRssi$mobile_dtepedalboxRelease'");
    showRssiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRssi$mobile_dtepedalboxRelease();
      }
    });
  }

  @Override
  public void unbind() {
    InfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops the reference each anonymous listener holds to the captured
    // activity, so views that outlive the binding do not keep the activity reachable.
    sendModuleView.setOnClickListener(null);
    sendModuleView = null;
    textVersionView.setOnClickListener(null);
    textVersionView = null;
    showRssiView.setOnClickListener(null);
    showRssiView = null;
  }
}
