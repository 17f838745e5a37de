/*
 * Binds the fragment_pairing_pedalbox_pro layout, a LinearLayout root with the single button
 * mbtnBleDialog, to typed fields. The inflate overloads create the views and pass the root to
 * bind. bind either wraps the found button or throws an exception carrying the missing view's
 * resource name.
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
 * View binding over layout fragment_pairing_pedalbox_pro (Pro pairing: opens the Bluetooth settings).
 */
public final class FragmentPairingPedalboxProBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mbtnBleDialog;

  /**
   * Private, so only bind creates instances, after confirming the button exists.
   */
  private FragmentPairingPedalboxProBinding(LinearLayout rootView, Button mbtnBleDialog) {
    this.rootView = rootView;
    this.mbtnBleDialog = mbtnBleDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairingPedalboxProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairingPedalboxProBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that bind receives its root rather than the parent. It is
    // added to the parent by hand only when asked, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_pairing_pedalbox_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairingPedalboxProBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, break skips the return and reaches the throw, with id holding the failed
    // ID.
    missingId: {
      id = R.id.mbtnBleDialog;
      Button mbtnBleDialog = ViewBindings.findChildViewById(rootView, id);
      if (mbtnBleDialog == null) {
        break missingId;
      }

      return new FragmentPairingPedalboxProBinding((LinearLayout) rootView, mbtnBleDialog);
    }
    // getResourceName maps the numeric ID to a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
