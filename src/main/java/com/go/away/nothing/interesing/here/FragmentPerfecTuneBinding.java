/*
 * Binds the fragment_perfec_tune layout to typed fields: a LinearLayout root, a nested
 * ViewNotConnectedBinding, a status image, and start, stop and factory-reset buttons. inflate
 * builds the tree and bind walks it in a fixed order. The nested layout is wrapped in its own
 * binding before the remaining views are looked up. bind returns only when every view is present
 * and otherwise throws, naming the first missing one.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * View binding for R.layout.fragment_perfec_tune. Every field is non-null once bind returns.
 */
public final class FragmentPerfecTuneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a raw view, so its child views are reached through this
   * object's fields.
   */
  @NonNull
  public final ViewNotConnectedBinding disconnectedLayout;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final Button startButton;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final Button factoryResetButton;

  private FragmentPerfecTuneBinding(@NonNull LinearLayout rootView, @NonNull ViewNotConnectedBinding disconnectedLayout, @NonNull ImageView statusImage, @NonNull Button startButton, @NonNull Button stopButton, @NonNull Button factoryResetButton) {
    this.rootView = rootView;
    this.disconnectedLayout = disconnectedLayout;
    this.statusImage = statusImage;
    this.startButton = startButton;
    this.stopButton = stopButton;
    this.factoryResetButton = factoryResetButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerfecTuneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPerfecTuneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that root is the inflated layout itself; bind would otherwise
    // receive the parent. Manual attachment with attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_perfec_tune, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerfecTuneBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.disconnectedLayout;
      // Fetched as a plain View because it is the root of a nested layout rather than a single
      // widget.
      View disconnectedLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (disconnectedLayoutView == null) {
        break missingId;
      }
      // Wraps the found view in its own binding. Any failure inside ViewNotConnectedBinding.bind
      // surfaces here, before statusImage and the buttons are looked up.
      ViewNotConnectedBinding disconnectedLayout = ViewNotConnectedBinding.bind(disconnectedLayoutView);

      id = R.id.statusImage;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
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

      id = R.id.factoryResetButton;
      Button factoryResetButton = ViewBindings.findChildViewById(rootView, id);
      if (factoryResetButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new FragmentPerfecTuneBinding((LinearLayout) rootView, disconnectedLayout, statusImage, startButton, stopButton, factoryResetButton);
    }
    // Reached only through a break; the message carries the resource name of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
