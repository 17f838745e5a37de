/*
 * Binds the live stream test screen from activity_live_stream_test: an output TextView and four
 * buttons for set bits, start, stop and sync. bind fetches them in that order and stops at the
 * first absent view, reporting it by resource name in a NullPointerException. On success every
 * public field holds a view, and getRoot returns the LinearLayout the layout starts with.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * Debug screen: live-stream log with sync, set-bits, start and stop buttons.
 */
public final class LiveStreamTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView output;

  @NonNull
  public final Button setBitsButton;

  @NonNull
  public final Button startButton;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final Button syncButton;

  private LiveStreamTestBinding(@NonNull LinearLayout rootView, @NonNull TextView output, @NonNull Button setBitsButton, @NonNull Button startButton, @NonNull Button stopButton, @NonNull Button syncButton) {
    this.rootView = rootView;
    this.output = output;
    this.setBitsButton = setBitsButton;
    this.startButton = startButton;
    this.stopButton = stopButton;
    this.syncButton = syncButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStreamTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root keeps no parent layout params, and attaching is never
    // tried, so the null parent is not dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveStreamTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_live_stream_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveStreamTestBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      // With output missing, the lookup never gets past here and the message names output, even if
      // the buttons below are missing too.
      id = R.id.output;
      TextView output = ViewBindings.findChildViewById(rootView, id);
      if (output == null) {
        break missingId;
      }

      id = R.id.setBitsButton;
      Button setBitsButton = ViewBindings.findChildViewById(rootView, id);
      if (setBitsButton == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.stopButton;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.syncButton;
      Button syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded; the unchecked cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new LiveStreamTestBinding((LinearLayout) rootView, output, setBitsButton, startButton, stopButton, syncButton);
    }
    // Only the break statements lead here, so id is always the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
