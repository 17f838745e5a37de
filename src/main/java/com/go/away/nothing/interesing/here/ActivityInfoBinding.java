/*
 * Binds the info layout, whose root is a ScrollView, to fourteen typed fields: eight TextViews,
 * five Buttons and one LinearLayout, datalogSection. bind looks them up in declaration order and
 * either returns a binding with every field set or throws NullPointerException naming the first ID
 * not found, so callers never see a partial binding. Both inflate methods go through bind.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * View binding for R.layout.activity_info. Every field is non-null once bind returns.
 */
public final class ActivityInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView deviceInfoText;

  @NonNull
  public final TextView moduleIdText;

  @NonNull
  public final TextView hardwareText;

  @NonNull
  public final TextView firmwareText;

  @NonNull
  public final TextView aidText;

  @NonNull
  public final TextView bluetoothText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Button sendModuleButton;

  @NonNull
  public final Button rssiButton;

  @NonNull
  public final LinearLayout datalogSection;

  @NonNull
  public final Button sendDatalogButton;

  @NonNull
  public final Button oscilloscopeButton;

  @NonNull
  public final Button injectorImagesButton;

  /**
   * The constructor takes eight TextViews in a row and five Buttons, matched by position only. Any
   * swap among same-typed views compiles and puts them in the wrong fields.
   */
  private ActivityInfoBinding(@NonNull ScrollView rootView, @NonNull TextView versionText, @NonNull TextView deviceInfoText, @NonNull TextView moduleIdText, @NonNull TextView hardwareText, @NonNull TextView firmwareText, @NonNull TextView aidText, @NonNull TextView bluetoothText, @NonNull TextView nameText, @NonNull Button sendModuleButton, @NonNull Button rssiButton, @NonNull LinearLayout datalogSection, @NonNull Button sendDatalogButton, @NonNull Button oscilloscopeButton, @NonNull Button injectorImagesButton) {
    this.rootView = rootView;
    this.versionText = versionText;
    this.deviceInfoText = deviceInfoText;
    this.moduleIdText = moduleIdText;
    this.hardwareText = hardwareText;
    this.firmwareText = firmwareText;
    this.aidText = aidText;
    this.bluetoothText = bluetoothText;
    this.nameText = nameText;
    this.sendModuleButton = sendModuleButton;
    this.rssiButton = rssiButton;
    this.datalogSection = datalogSection;
    this.sendDatalogButton = sendDatalogButton;
    this.oscilloscopeButton = oscilloscopeButton;
    this.injectorImagesButton = injectorImagesButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and false, so the view is inflated without parent
    // layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false returns the inflated root rather than parent; parent, if given, only
    // supplies layout params here. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, so after a break it names the missing view.
    int id;
    // There are fourteen lookups, each setting id before searching, so the throw below reports
    // whichever view failed first in this order. For example, if both aidText and rssiButton are
    // missing, the message names aidText.
    missingId: {
      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.deviceInfoText;
      TextView deviceInfoText = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoText == null) {
        break missingId;
      }

      id = R.id.moduleIdText;
      TextView moduleIdText = ViewBindings.findChildViewById(rootView, id);
      if (moduleIdText == null) {
        break missingId;
      }

      id = R.id.hardwareText;
      TextView hardwareText = ViewBindings.findChildViewById(rootView, id);
      if (hardwareText == null) {
        break missingId;
      }

      id = R.id.firmwareText;
      TextView firmwareText = ViewBindings.findChildViewById(rootView, id);
      if (firmwareText == null) {
        break missingId;
      }

      id = R.id.aidText;
      TextView aidText = ViewBindings.findChildViewById(rootView, id);
      if (aidText == null) {
        break missingId;
      }

      id = R.id.bluetoothText;
      TextView bluetoothText = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.sendModuleButton;
      Button sendModuleButton = ViewBindings.findChildViewById(rootView, id);
      if (sendModuleButton == null) {
        break missingId;
      }

      id = R.id.rssiButton;
      Button rssiButton = ViewBindings.findChildViewById(rootView, id);
      if (rssiButton == null) {
        break missingId;
      }

      // datalogSection is looked up before sendDatalogButton, oscilloscopeButton and
      // injectorImagesButton, so a missing section is reported ahead of those buttons.
      id = R.id.datalogSection;
      LinearLayout datalogSection = ViewBindings.findChildViewById(rootView, id);
      if (datalogSection == null) {
        break missingId;
      }

      id = R.id.sendDatalogButton;
      Button sendDatalogButton = ViewBindings.findChildViewById(rootView, id);
      if (sendDatalogButton == null) {
        break missingId;
      }

      id = R.id.oscilloscopeButton;
      Button oscilloscopeButton = ViewBindings.findChildViewById(rootView, id);
      if (oscilloscopeButton == null) {
        break missingId;
      }

      id = R.id.injectorImagesButton;
      Button injectorImagesButton = ViewBindings.findChildViewById(rootView, id);
      if (injectorImagesButton == null) {
        break missingId;
      }

      // The root must be a ScrollView; otherwise this cast throws ClassCastException even though
      // every child was found.
      return new ActivityInfoBinding((ScrollView) rootView, versionText, deviceInfoText, moduleIdText, hardwareText, firmwareText, aidText, bluetoothText, nameText, sendModuleButton, rssiButton, datalogSection, sendDatalogButton, oscilloscopeButton, injectorImagesButton);
    }
    // The name is resolved only on failure, so a successful bind never touches Resources. The
    // message then reads "Missing required view with ID: " followed by a name in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
