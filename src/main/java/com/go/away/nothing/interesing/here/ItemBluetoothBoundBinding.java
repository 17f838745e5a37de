/*
 * Binds one paired-module row: a name TextView and a Button beside it. bind looks the two children
 * up in order, textName then buttonPair, and stops at the first one absent, so the message names
 * only that first missing ID even when both are gone. inflate always inflates detached and then
 * adds the root itself when attachToParent is true, which needs a non-null parent.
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
 * View binding over layout item_bluetooth_bound (one paired module with its unpair button).
 */
public final class ItemBluetoothBoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textName;

  @NonNull
  public final Button buttonPair;

  private ItemBluetoothBoundBinding(LinearLayout rootView, TextView textName, Button buttonPair) {
    this.rootView = rootView;
    this.textName = textName;
    this.buttonPair = buttonPair;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBluetoothBoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBluetoothBoundBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bluetooth_bound, parent, false);
    // With attachToParent true and a null parent this throws NullPointerException; the
    // one-argument inflate avoids that by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBluetoothBoundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.buttonPair;
      Button buttonPair = ViewBindings.findChildViewById(rootView, id);
      if (buttonPair == null) {
        break missingId;
      }

      return new ItemBluetoothBoundBinding((LinearLayout) rootView, textName, buttonPair);
    }
    // Reached only through a break; getResourceName turns the integer ID into the resource's full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
