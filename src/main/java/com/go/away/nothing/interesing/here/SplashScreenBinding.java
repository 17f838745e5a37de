/*
 * Binds the splash layout: a LinearLayout root with a progress bar, status and module texts, and
 * an optional action button. bind looks the views up in order and throws a NullPointerException
 * naming the first required one that is missing. inflate always routes through bind.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvero.pedalbox.R;

/**
 * View binding over layout splash_screen (splash screen: connection progress, status, module and the next-device button).
 */
public final class SplashScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView moduleText;

  /**
   * Nullable, unlike the other fields: bind stores whatever the lookup returns, so callers must
   * check it before use.
   */
  @Nullable
  public final Button actionButton;

  private SplashScreenBinding(LinearLayout rootView, ProgressBar progress, TextView statusText, TextView moduleText, Button actionButton) {
    this.rootView = rootView;
    this.progress = progress;
    this.statusText = statusText;
    this.moduleText = moduleText;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so the error below can report which required view was absent.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.moduleText;
      TextView moduleText = ViewBindings.findChildViewById(rootView, id);
      if (moduleText == null) {
        break missingId;
      }

      // No null check follows, so a layout without this button still binds, and this ID never
      // reaches the error message.
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);

      // The root is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new SplashScreenBinding((LinearLayout) rootView, progress, statusText, moduleText, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
