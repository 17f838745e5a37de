/*
 * Binds the fragment_pairing_type_selector layout to its two buttons, mbtnOldStyle and
 * mbtnNewStyle, under a LinearLayout root. The inflate overloads delegate to bind, which looks the
 * buttons up in that order. bind returns a binding only when both buttons exist; otherwise it
 * throws, naming the first one missing.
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
 * View binding over layout fragment_pairing_type_selector (choice between the two pairing styles).
 */
public final class FragmentPairingTypeSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mbtnOldStyle;

  @NonNull
  public final Button mbtnNewStyle;

  /**
   * Private; bind calls it only once both buttons are known to be non-null.
   */
  private FragmentPairingTypeSelectorBinding(LinearLayout rootView, Button mbtnOldStyle, Button mbtnNewStyle) {
    this.rootView = rootView;
    this.mbtnOldStyle = mbtnOldStyle;
    this.mbtnNewStyle = mbtnNewStyle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairingTypeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairingTypeSelectorBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout's root, which bind casts.
    // With attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_pairing_type_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairingTypeSelectorBinding bind(@NonNull View rootView) {
    // id follows each lookup. If only mbtnNewStyle is absent, the first check passes, id becomes
    // R.id.mbtnNewStyle, and the message names that button.
    int id;
    missingId: {
      id = R.id.mbtnOldStyle;
      Button mbtnOldStyle = ViewBindings.findChildViewById(rootView, id);
      if (mbtnOldStyle == null) {
        break missingId;
      }

      id = R.id.mbtnNewStyle;
      Button mbtnNewStyle = ViewBindings.findChildViewById(rootView, id);
      if (mbtnNewStyle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentPairingTypeSelectorBinding((LinearLayout) rootView, mbtnOldStyle, mbtnNewStyle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
