/*
 * Binds the vehicle layout, a LinearLayout root with three TextViews for brand, model and engine
 * type. bind looks them up by ID in that order and returns a binding with every field set, or
 * throws NullPointerException naming the first ID it could not find.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * View binding for R.layout.activity_vehicle. Every field is non-null once bind returns.
 */
public final class ActivityVehicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView brand;

  @NonNull
  public final TextView model;

  @NonNull
  public final TextView engineType;

  /**
   * The three TextView parameters are matched by position alone, so swapping brand and model
   * compiles yet binds each field to the other's view.
   */
  private ActivityVehicleBinding(@NonNull LinearLayout rootView, @NonNull TextView brand, @NonNull TextView model, @NonNull TextView engineType) {
    this.rootView = rootView;
    this.brand = brand;
    this.model = model;
    this.engineType = engineType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVehicleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root for bind. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVehicleBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.brand;
      TextView brand = ViewBindings.findChildViewById(rootView, id);
      if (brand == null) {
        break missingId;
      }

      id = R.id.model;
      TextView model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.engineType;
      TextView engineType = ViewBindings.findChildViewById(rootView, id);
      if (engineType == null) {
        break missingId;
      }

      // Throws ClassCastException here unless the layout root is a LinearLayout.
      return new ActivityVehicleBinding((LinearLayout) rootView, brand, model, engineType);
    }
    // For example, a missing engineType yields a message ending in id/engineType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
