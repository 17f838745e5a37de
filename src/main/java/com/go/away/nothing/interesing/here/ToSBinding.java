/*
 * Holds the terms-of-service layout's root, its text and its two buttons. inflate builds the
 * layout from R.layout.to_s and calls bind. bind looks up each required child by ID and either
 * returns a binding with all of them or throws a NullPointerException naming the first ID not
 * found. The root must be a LinearLayout, or the cast fails.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvero.pedalbox.R;

/**
 * View binding over layout to_s (terms of service text with decline and accept).
 */
public final class ToSBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tosText;

  @NonNull
  public final Button declineButton;

  @NonNull
  public final Button acceptButton;

  private ToSBinding(LinearLayout rootView, TextView tosText, Button declineButton, Button acceptButton) {
    this.rootView = rootView;
    this.tosText = tosText;
    this.declineButton = declineButton;
    this.acceptButton = acceptButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToSBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToSBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters come from it; attaching is left to
    // the next step.
    View root = inflater.inflate(R.layout.to_s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToSBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.tosText;
      // The lookup skips the root itself.
      TextView tosText = ViewBindings.findChildViewById(rootView, id);
      if (tosText == null) {
        break missingId;
      }

      id = R.id.declineButton;
      Button declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.acceptButton;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      return new ToSBinding((LinearLayout) rootView, tosText, declineButton, acceptButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
