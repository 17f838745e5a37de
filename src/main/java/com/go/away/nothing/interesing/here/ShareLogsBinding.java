/*
 * Binds the log-sharing layout, whose root is a LinearLayout holding two required buttons. inflate
 * always calls bind, so a layout missing either button already fails at inflation with a
 * NullPointerException that names it.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * View binding for R.layout.share_logs. Every field is non-null once bind returns.
 */
public final class ShareLogsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button sendLogButton;

  @NonNull
  public final Button sendLogZipButton;

  private ShareLogsBinding(@NonNull LinearLayout rootView, @NonNull Button sendLogButton, @NonNull Button sendLogZipButton) {
    this.rootView = rootView;
    this.sendLogButton = sendLogButton;
    this.sendLogZipButton = sendLogZipButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used here only for layout parameters; attachToParent set to true with a null
    // parent throws when addView is called.
    View root = inflater.inflate(R.layout.share_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareLogsBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      // The buttons are checked in this order, so when both are missing only sendLogButton is
      // reported.
      id = R.id.sendLogButton;
      Button sendLogButton = ViewBindings.findChildViewById(rootView, id);
      if (sendLogButton == null) {
        break missingId;
      }

      id = R.id.sendLogZipButton;
      Button sendLogZipButton = ViewBindings.findChildViewById(rootView, id);
      if (sendLogZipButton == null) {
        break missingId;
      }

      // This cast requires the root of the layout to be a LinearLayout.
      return new ShareLogsBinding((LinearLayout) rootView, sendLogButton, sendLogZipButton);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
