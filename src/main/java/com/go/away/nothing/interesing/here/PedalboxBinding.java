/*
 * Wraps the fragment_pedalbox layout: inflate() builds the view tree, or bind() takes one already
 * inflated, and bind() then looks up each required child by ID and keeps it in a final field.
 * Lookups run in a fixed order and stop at the first missing view, which is reported by its
 * resource name in a NullPointerException. The view included under R.id.overlay is handed to
 * ConnectionOverlayBinding.bind, so its own children must be present too. Every instance comes
 * from bind(), since the constructor is private.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import com.ixvero.pedalbox.R;

/**
 * Pedal box screen: programs P0 to P2, on/off switch and level steps.
 */
public final class PedalboxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button bottombarToggle;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final ConnectionOverlayBinding overlay;

  @NonNull
  public final SwitchCompat powerSwitch;

  @NonNull
  public final RadioButton radioButtonP0;

  @NonNull
  public final RadioButton radioButtonP1;

  @NonNull
  public final RadioButton radioButtonP2;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Button stepDownButton;

  @NonNull
  public final Button stepUpButton;

  private PedalboxBinding(@NonNull FrameLayout rootView, @NonNull Button bottombarToggle, @NonNull ImageView levelIcon, @NonNull ConnectionOverlayBinding overlay, @NonNull SwitchCompat powerSwitch, @NonNull RadioButton radioButtonP0, @NonNull RadioButton radioButtonP1, @NonNull RadioButton radioButtonP2, @NonNull RadioGroup radioGroup, @NonNull Button stepDownButton, @NonNull Button stepUpButton) {
    this.rootView = rootView;
    this.bottombarToggle = bottombarToggle;
    this.levelIcon = levelIcon;
    this.overlay = overlay;
    this.powerSwitch = powerSwitch;
    this.radioButtonP0 = radioButtonP0;
    this.radioButtonP1 = radioButtonP1;
    this.radioButtonP2 = radioButtonP2;
    this.radioGroup = radioGroup;
    this.stepDownButton = stepDownButton;
    this.stepUpButton = stepUpButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PedalboxBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_width and layout_height are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PedalboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned View is the layout
    // root itself; parent is still passed so the root gets layout params from it.
    View root = inflater.inflate(R.layout.fragment_pedalbox, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PedalboxBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    // Every failed lookup breaks out of this labelled block to the throw below; the return inside
    // the block runs only when all ten views are found.
    missingId: {
      id = R.id.bottombarToggle;
      Button bottombarToggle = ViewBindings.findChildViewById(rootView, id);
      if (bottombarToggle == null) {
        break missingId;
      }

      id = R.id.levelIcon;
      ImageView levelIcon = ViewBindings.findChildViewById(rootView, id);
      if (levelIcon == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }
      // Binding the included overlay here means a missing child inside it fails in
      // ConnectionOverlayBinding.bind, before the lookups below run.
      ConnectionOverlayBinding overlay = ConnectionOverlayBinding.bind(overlayView);

      // The powerSwitch field is filled from the ID switchPowerControlActive, so the layout must
      // keep that ID whatever the field is called.
      id = R.id.switchPowerControlActive;
      SwitchCompat powerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (powerSwitch == null) {
        break missingId;
      }

      id = R.id.radioButtonP0;
      RadioButton radioButtonP0 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonP0 == null) {
        break missingId;
      }

      id = R.id.radioButtonP1;
      RadioButton radioButtonP1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonP1 == null) {
        break missingId;
      }

      id = R.id.radioButtonP2;
      RadioButton radioButtonP2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonP2 == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.stepDownButton;
      Button stepDownButton = ViewBindings.findChildViewById(rootView, id);
      if (stepDownButton == null) {
        break missingId;
      }

      id = R.id.stepUpButton;
      Button stepUpButton = ViewBindings.findChildViewById(rootView, id);
      if (stepUpButton == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with another root type throws
      // ClassCastException here after all lookups pass.
      return new PedalboxBinding((FrameLayout) rootView, bottombarToggle, levelIcon, overlay, powerSwitch, radioButtonP0, radioButtonP1, radioButtonP2, radioGroup, stepDownButton, stepUpButton);
    }
    // getResourceName gives the package:type/entry form. If stepUpButton is the one missing, id
    // still holds R.id.stepUpButton and the message ends in id/stepUpButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
