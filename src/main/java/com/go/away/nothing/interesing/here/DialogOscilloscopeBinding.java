/*
 * Binds the dialog_oscilloscope layout, whose root is a LinearLayout, to its two EditText fields.
 * inflate never lets the inflater attach the view; it adds the root to parent itself when asked,
 * then calls bind. bind checks both IDs before building the binding.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * View binding for R.layout.dialog_oscilloscope. Every field is non-null once bind returns.
 */
public final class DialogOscilloscopeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText durationInput;

  @NonNull
  public final EditText resolutionInput;

  private DialogOscilloscopeBinding(@NonNull LinearLayout rootView, @NonNull EditText durationInput, @NonNull EditText resolutionInput) {
    this.rootView = rootView;
    this.durationInput = durationInput;
    this.resolutionInput = resolutionInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOscilloscopeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOscilloscopeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_oscilloscope, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOscilloscopeBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, so after a break it names the missing view.
    int id;
    // Lookups run in field order and stop at the first miss, so if both inputs are absent the
    // exception names durationInput only.
    missingId: {
      id = R.id.durationInput;
      EditText durationInput = ViewBindings.findChildViewById(rootView, id);
      if (durationInput == null) {
        break missingId;
      }

      id = R.id.resolutionInput;
      EditText resolutionInput = ViewBindings.findChildViewById(rootView, id);
      if (resolutionInput == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a LinearLayout fails here
      // with ClassCastException.
      return new DialogOscilloscopeBinding((LinearLayout) rootView, durationInput, resolutionInput);
    }
    // getResourceName turns the int ID into its full package:type/entry name for the message. It
    // throws Resources.NotFoundException itself if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
