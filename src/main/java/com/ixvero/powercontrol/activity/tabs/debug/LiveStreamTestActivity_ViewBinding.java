/*
 * Connects the live stream test screen to its activity. Four buttons are found in the supplied
 * view tree, and each one's clicks go to a matching no-argument activity method: sync test, set
 * bits, start and stop. Each found button is kept in a field so unbind can strip its listener and
 * then drop it. No activity fields are filled, so unbind only has listeners and its own references
 * to clear.
 */
package com.ixvero.powercontrol.activity.tabs.debug;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class LiveStreamTestActivity_ViewBinding implements Unbinder {
  private LiveStreamTestActivity target;

  private View view7f0a00c2;

  private View view7f0a00c0;

  private View view7f0a00c1;

  private View view7f0a00c3;

  /**
   * Binds against the decor view, so the activity's layout must be set first or the required
   * lookups throw.
   */
  public LiveStreamTestActivity_ViewBinding(LiveStreamTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiveStreamTestActivity_ViewBinding(final LiveStreamTestActivity target, View source) {
    this.target = target;

    View view;
    // The id-to-handler pairing is not in numeric order: button3 goes to syncTest, button to
    // setBits, button1 to start and button2 to stop. Any change to the layout ids must keep this
    // mapping.
    view = Utils.findRequiredView(source, R.id.button3, "method 'syncTest$mobile_dtepedalboxRelease'");
    view7f0a00c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncTest$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "method 'setBits$mobile_dtepedalboxRelease'");
    view7f0a00c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBits$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.button1, "method 'start$mobile_dtepedalboxRelease'");
    view7f0a00c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "method 'stop$mobile_dtepedalboxRelease'");
    view7f0a00c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stop$mobile_dtepedalboxRelease();
      }
    });
  }

  @Override
  public void unbind() {
    LiveStreamTestActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is detached before its field is nulled, since the listener captures the
    // activity and would otherwise keep it reachable from the view.
    view7f0a00c2.setOnClickListener(null);
    view7f0a00c2 = null;
    view7f0a00c0.setOnClickListener(null);
    view7f0a00c0 = null;
    view7f0a00c1.setOnClickListener(null);
    view7f0a00c1 = null;
    view7f0a00c3.setOnClickListener(null);
    view7f0a00c3 = null;
  }
}
