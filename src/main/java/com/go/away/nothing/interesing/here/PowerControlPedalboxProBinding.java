/*
 * Wraps fragment_pedalbox_pro. inflate() creates the view tree without letting the inflater attach
 * it and hands the root to bind(), which looks up thirteen children in a fixed order and stops at
 * the first one missing. The ID checked last, unlockContainer, is an included layout bound through
 * ConnectionOverlayBinding, so its field has that binding's type rather than a view type. Program
 * entries are CheckableLinearLayout views beside the radioGroupPrograms group, and the root must
 * be a FrameLayout.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import com.ixvero.pedalbox.R;
import com.ixvero.powercontrol.utils.view.CheckableLinearLayout;

/**
 * Pedal box Pro screen: programs P0 to P3, on/off switch, level bars, lock and limit buttons.
 */
public final class PowerControlPedalboxProBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button bottomBarToggle;

  @NonNull
  public final ImageView buttonLimit;

  @NonNull
  public final ImageView buttonLock;

  @NonNull
  public final Button buttonMinus;

  @NonNull
  public final Button buttonPlus;

  @NonNull
  public final ImageView imageAdjustment;

  @NonNull
  public final CheckableLinearLayout radioButtonP0;

  @NonNull
  public final CheckableLinearLayout radioButtonP1;

  @NonNull
  public final CheckableLinearLayout radioButtonP2;

  @NonNull
  public final CheckableLinearLayout radioButtonP3;

  @NonNull
  public final RadioGroup radioGroupPrograms;

  @NonNull
  public final SwitchCompat switchPowerControlActive;

  /**
   * Built from the view with ID unlockContainer; the children of that included layout are reached
   * through this binding, not through fields here.
   */
  @NonNull
  public final ConnectionOverlayBinding unlockContainer;

  private PowerControlPedalboxProBinding(@NonNull FrameLayout rootView, @NonNull Button bottomBarToggle, @NonNull ImageView buttonLimit, @NonNull ImageView buttonLock, @NonNull Button buttonMinus, @NonNull Button buttonPlus, @NonNull ImageView imageAdjustment, @NonNull CheckableLinearLayout radioButtonP0, @NonNull CheckableLinearLayout radioButtonP1, @NonNull CheckableLinearLayout radioButtonP2, @NonNull CheckableLinearLayout radioButtonP3, @NonNull RadioGroup radioGroupPrograms, @NonNull SwitchCompat switchPowerControlActive, @NonNull ConnectionOverlayBinding unlockContainer) {
    this.rootView = rootView;
    this.bottomBarToggle = bottomBarToggle;
    this.buttonLimit = buttonLimit;
    this.buttonLock = buttonLock;
    this.buttonMinus = buttonMinus;
    this.buttonPlus = buttonPlus;
    this.imageAdjustment = imageAdjustment;
    this.radioButtonP0 = radioButtonP0;
    this.radioButtonP1 = radioButtonP1;
    this.radioButtonP2 = radioButtonP2;
    this.radioButtonP3 = radioButtonP3;
    this.radioGroupPrograms = radioGroupPrograms;
    this.switchPowerControlActive = switchPowerControlActive;
    this.unlockContainer = unlockContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerControlPedalboxProBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so root layout params from the XML are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerControlPedalboxProBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the inflated layout root, and the optional
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_pedalbox_pro, parent, false);
    if (attachToParent) {
      // Requires a non-null parent, as it is only dereferenced when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerControlPedalboxProBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    // Each missing view breaks to the throw after this block with id still set to that view's ID,
    // so only the first gap is reported.
    missingId: {
      id = R.id.bottomBarToggle;
      Button bottomBarToggle = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarToggle == null) {
        break missingId;
      }

      id = R.id.buttonLimit;
      ImageView buttonLimit = ViewBindings.findChildViewById(rootView, id);
      if (buttonLimit == null) {
        break missingId;
      }

      // buttonLock and buttonLimit are held as ImageView while minus and plus are Button; changing
      // a view's type in the layout means changing its field type here too.
      id = R.id.buttonLock;
      ImageView buttonLock = ViewBindings.findChildViewById(rootView, id);
      if (buttonLock == null) {
        break missingId;
      }

      id = R.id.buttonMinus;
      Button buttonMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = R.id.buttonPlus;
      Button buttonPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
        break missingId;
      }

      id = R.id.imageAdjustment;
      ImageView imageAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (imageAdjustment == null) {
        break missingId;
      }

      id = R.id.radioButtonP0;
      CheckableLinearLayout radioButtonP0 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonP0 == null) {
        break missingId;
      }

      id = R.id.radioButtonP1;
      CheckableLinearLayout radioButtonP1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonP1 == null) {
        break missingId;
      }

      id = R.id.radioButtonP2;
      CheckableLinearLayout radioButtonP2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonP2 == null) {
        break missingId;
      }

      id = R.id.radioButtonP3;
      CheckableLinearLayout radioButtonP3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonP3 == null) {
        break missingId;
      }

      id = R.id.radioGroupPrograms;
      RadioGroup radioGroupPrograms = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPrograms == null) {
        break missingId;
      }

      id = R.id.switchPowerControlActive;
      SwitchCompat switchPowerControlActive = ViewBindings.findChildViewById(rootView, id);
      if (switchPowerControlActive == null) {
        break missingId;
      }

      // Checked last, so when the switch and this container are both absent the message names
      // switchPowerControlActive. An unlockContainer whose inner views are missing fails inside
      // ConnectionOverlayBinding.bind instead.
      id = R.id.unlockContainer;
      View unlockContainerView = ViewBindings.findChildViewById(rootView, id);
      if (unlockContainerView == null) {
        break missingId;
      }
      ConnectionOverlayBinding unlockContainer = ConnectionOverlayBinding.bind(unlockContainerView);

      // Reached only when all thirteen lookups succeed, and the root must be a FrameLayout for the
      // cast.
      return new PowerControlPedalboxProBinding((FrameLayout) rootView, bottomBarToggle, buttonLimit, buttonLock, buttonMinus, buttonPlus, imageAdjustment, radioButtonP0, radioButtonP1, radioButtonP2, radioButtonP3, radioGroupPrograms, switchPowerControlActive, unlockContainer);
    }
    // Turns the failing ID into its package:id/name resource name; for example, the name ends in
    // id/imageAdjustment when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
