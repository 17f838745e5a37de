/*
 * Binds the fragment_pairing layout, a LinearLayout root holding the mbtnOldBleDialog button, to
 * typed fields. inflate builds the view tree and delegates to bind. bind returns the binding when
 * the button is present and otherwise throws an exception naming its ID.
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
 * View binding over layout fragment_pairing (old-style pairing: opens the Bluetooth settings).
 */
public final class FragmentPairingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mbtnOldBleDialog;

  /**
   * Private; bind is the only caller and has already checked the button for null.
   */
  private FragmentPairingBinding(LinearLayout rootView, Button mbtnOldBleDialog) {
    this.rootView = rootView;
    this.mbtnOldBleDialog = mbtnOldBleDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that root is the layout's own top view, which is what bind
    // expects. attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pairing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup skip the return and fall straight through to the
    // throw below.
    missingId: {
      id = R.id.mbtnOldBleDialog;
      Button mbtnOldBleDialog = ViewBindings.findChildViewById(rootView, id);
      if (mbtnOldBleDialog == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentPairingBinding((LinearLayout) rootView, mbtnOldBleDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
