/*
 * Binds wizard_notification. bind() looks up allowButton in the given root and keeps it with the
 * root, and inflate() builds the layout before calling bind(). getRoot() returns the LinearLayout
 * for the caller to show or attach.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixvero.pedalbox.R;

/**
 * View binding over layout wizard_notification (wizard page asking for the notification permission).
 */
public final class WizardNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button allowButton;

  private WizardNotificationBinding(LinearLayout rootView, Button allowButton) {
    this.rootView = rootView;
    this.allowButton = allowButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardNotificationBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false only shapes the root's layout parameters for it.
    // The explicit addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.wizard_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardNotificationBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives a missing allowButton a single exit: break skips the return, and
    // the throw reports the resource name of the id that failed.
    missingId: {
      id = R.id.allowButton;
      Button allowButton = ViewBindings.findChildViewById(rootView, id);
      if (allowButton == null) {
        break missingId;
      }

      return new WizardNotificationBinding((LinearLayout) rootView, allowButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
