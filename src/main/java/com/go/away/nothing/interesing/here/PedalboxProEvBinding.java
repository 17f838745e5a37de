/*
 * Wraps the fragment_pedalbox_pro_ev layout. inflate() creates the tree without letting the
 * inflater attach it, optionally adds the root to a parent, and passes it to bind(). bind()
 * fetches thirteen children in a fixed order, so when several are missing the one reported is the
 * first in that order. The four program entries are CheckableLinearLayout views held beside their
 * RadioGroup, and the connection overlay is bound as its own ConnectionOverlayBinding.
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
 * Pedal box Pro EV screen: programs P0 to P3, on/off switch, level bars, lock and limit buttons.
 */
public final class PedalboxProEvBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonBottomBar;

  /**
   * buttonLimit, limitBars and lockIcon are held as ImageView while minus and plus are Button;
   * changing a view's type in the layout means changing its field type here too.
   */
  @NonNull
  public final ImageView buttonLimit;

  @NonNull
  public final Button buttonMinus;

  @NonNull
  public final Button buttonPlus;

  @NonNull
  public final ConnectionOverlayBinding connectionOverlay;

  @NonNull
  public final ImageView limitBars;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final CheckableLinearLayout radioButtonP0;

  @NonNull
  public final CheckableLinearLayout radioButtonP1;

  @NonNull
  public final CheckableLinearLayout radioButtonP2;

  @NonNull
  public final CheckableLinearLayout radioButtonP3;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final SwitchCompat switchPowerControlActive;

  private PedalboxProEvBinding(@NonNull FrameLayout rootView, @NonNull Button buttonBottomBar, @NonNull ImageView buttonLimit, @NonNull Button buttonMinus, @NonNull Button buttonPlus, @NonNull ConnectionOverlayBinding connectionOverlay, @NonNull ImageView limitBars, @NonNull ImageView lockIcon, @NonNull CheckableLinearLayout radioButtonP0, @NonNull CheckableLinearLayout radioButtonP1, @NonNull CheckableLinearLayout radioButtonP2, @NonNull CheckableLinearLayout radioButtonP3, @NonNull RadioGroup radioGroup, @NonNull SwitchCompat switchPowerControlActive) {
    this.rootView = rootView;
    this.buttonBottomBar = buttonBottomBar;
    this.buttonLimit = buttonLimit;
    this.buttonMinus = buttonMinus;
    this.buttonPlus = buttonPlus;
    this.connectionOverlay = connectionOverlay;
    this.limitBars = limitBars;
    this.lockIcon = lockIcon;
    this.radioButtonP0 = radioButtonP0;
    this.radioButtonP1 = radioButtonP1;
    this.radioButtonP2 = radioButtonP2;
    this.radioButtonP3 = radioButtonP3;
    this.radioGroup = radioGroup;
    this.switchPowerControlActive = switchPowerControlActive;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PedalboxProEvBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so root layout params from
    // the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PedalboxProEvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the root itself rather than parent; layout
    // params still come from parent when one is given.
    View root = inflater.inflate(R.layout.fragment_pedalbox_pro_ev, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PedalboxProEvBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    // A break from this block skips the constructor and lands on the throw, with id left at the
    // lookup that failed.
    missingId: {
      id = R.id.buttonBottomBar;
      Button buttonBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBottomBar == null) {
        break missingId;
      }

      id = R.id.buttonLimit;
      ImageView buttonLimit = ViewBindings.findChildViewById(rootView, id);
      if (buttonLimit == null) {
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

      id = R.id.connectionOverlay;
      View connectionOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (connectionOverlayView == null) {
        break missingId;
      }
      // If the overlay exists but its own children do not, the exception comes from
      // ConnectionOverlayBinding.bind, and the lookups from limitBars onwards never run.
      ConnectionOverlayBinding connectionOverlay = ConnectionOverlayBinding.bind(connectionOverlayView);

      id = R.id.limitBars;
      ImageView limitBars = ViewBindings.findChildViewById(rootView, id);
      if (limitBars == null) {
        break missingId;
      }

      id = R.id.lockIcon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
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

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // Looked up last, so a layout lacking both this switch and buttonPlus reports buttonPlus.
      id = R.id.switchPowerControlActive;
      SwitchCompat switchPowerControlActive = ViewBindings.findChildViewById(rootView, id);
      if (switchPowerControlActive == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout, which getRoot() then returns typed as
      // such.
      return new PedalboxProEvBinding((FrameLayout) rootView, buttonBottomBar, buttonLimit, buttonMinus, buttonPlus, connectionOverlay, limitBars, lockIcon, radioButtonP0, radioButtonP1, radioButtonP2, radioButtonP3, radioGroup, switchPowerControlActive);
    }
    // For a missing lockIcon this yields a name ending in id/lockIcon, so the message reads
    // Missing required view with ID: followed by package:id/lockIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
