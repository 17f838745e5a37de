/*
 * Binds the bottom bar layout to typed fields: each of four tiles has a container, an image and a
 * text view, twelve children in all. inflate creates the view tree and defers to bind, which looks
 * the twelve up by ID in a fixed order (containers first, then images, then texts) and throws with
 * the resource name of the first one missing; the root must be a LinearLayout.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * The bottom bar: tiles for power control, instruments, settings and the sibling app.
 */
public final class BottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout tilePower;

  @NonNull
  public final FrameLayout tileInstrument;

  @NonNull
  public final FrameLayout tileSettings;

  @NonNull
  public final FrameLayout tileApp;

  @NonNull
  public final ImageView tilePowerImage;

  @NonNull
  public final ImageView tileInstrumentImage;

  @NonNull
  public final ImageView tileSettingsImage;

  @NonNull
  public final ImageView tileAppImage;

  @NonNull
  public final TextView tilePowerTextView;

  @NonNull
  public final TextView tileInstrumentTextView;

  @NonNull
  public final TextView tileSettingsTextView;

  @NonNull
  public final TextView tileAppTextView;

  private BottomBarBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout tilePower, @NonNull FrameLayout tileInstrument, @NonNull FrameLayout tileSettings, @NonNull FrameLayout tileApp, @NonNull ImageView tilePowerImage, @NonNull ImageView tileInstrumentImage, @NonNull ImageView tileSettingsImage, @NonNull ImageView tileAppImage, @NonNull TextView tilePowerTextView, @NonNull TextView tileInstrumentTextView, @NonNull TextView tileSettingsTextView, @NonNull TextView tileAppTextView) {
    this.rootView = rootView;
    this.tilePower = tilePower;
    this.tileInstrument = tileInstrument;
    this.tileSettings = tileSettings;
    this.tileApp = tileApp;
    this.tilePowerImage = tilePowerImage;
    this.tileInstrumentImage = tileInstrumentImage;
    this.tileSettingsImage = tileSettingsImage;
    this.tileAppImage = tileAppImage;
    this.tilePowerTextView = tilePowerTextView;
    this.tileInstrumentTextView = tileInstrumentTextView;
    this.tileSettingsTextView = tileSettingsTextView;
    this.tileAppTextView = tileAppTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no LayoutParams type to apply to, so the
   * caller must give it params when adding it to a container.
   */
  @NonNull
  public static BottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for it; attachToRoot is
    // false, so bind receives the layout's own root, and addView attaches it afterwards.
    View root = inflater.inflate(R.layout.bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      // The order matters only for the error: with both tileApp and tileAppImage absent, the
      // search stops at tileApp and names only it.
      id = R.id.tilePower;
      FrameLayout tilePower = ViewBindings.findChildViewById(rootView, id);
      if (tilePower == null) {
        break missingId;
      }

      id = R.id.tileInstrument;
      FrameLayout tileInstrument = ViewBindings.findChildViewById(rootView, id);
      if (tileInstrument == null) {
        break missingId;
      }

      id = R.id.tileSettings;
      FrameLayout tileSettings = ViewBindings.findChildViewById(rootView, id);
      if (tileSettings == null) {
        break missingId;
      }

      id = R.id.tileApp;
      FrameLayout tileApp = ViewBindings.findChildViewById(rootView, id);
      if (tileApp == null) {
        break missingId;
      }

      // The images are looked up only after all four containers are found, so a layout missing a
      // container never reaches these checks.
      id = R.id.tilePowerImage;
      ImageView tilePowerImage = ViewBindings.findChildViewById(rootView, id);
      if (tilePowerImage == null) {
        break missingId;
      }

      id = R.id.tileInstrumentImage;
      ImageView tileInstrumentImage = ViewBindings.findChildViewById(rootView, id);
      if (tileInstrumentImage == null) {
        break missingId;
      }

      id = R.id.tileSettingsImage;
      ImageView tileSettingsImage = ViewBindings.findChildViewById(rootView, id);
      if (tileSettingsImage == null) {
        break missingId;
      }

      id = R.id.tileAppImage;
      ImageView tileAppImage = ViewBindings.findChildViewById(rootView, id);
      if (tileAppImage == null) {
        break missingId;
      }

      // The text views come last; bind only reads the tree and changes no view's text, image or
      // visibility.
      id = R.id.tilePowerTextView;
      TextView tilePowerTextView = ViewBindings.findChildViewById(rootView, id);
      if (tilePowerTextView == null) {
        break missingId;
      }

      id = R.id.tileInstrumentTextView;
      TextView tileInstrumentTextView = ViewBindings.findChildViewById(rootView, id);
      if (tileInstrumentTextView == null) {
        break missingId;
      }

      id = R.id.tileSettingsTextView;
      TextView tileSettingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (tileSettingsTextView == null) {
        break missingId;
      }

      id = R.id.tileAppTextView;
      TextView tileAppTextView = ViewBindings.findChildViewById(rootView, id);
      if (tileAppTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is not a LinearLayout, even
      // after all twelve lookups have passed.
      return new BottomBarBinding((LinearLayout) rootView, tilePower, tileInstrument, tileSettings, tileApp, tilePowerImage, tileInstrumentImage, tileSettingsImage, tileAppImage, tilePowerTextView, tileInstrumentTextView, tileSettingsTextView, tileAppTextView);
    }
    // getResourceName turns the numeric ID into its "package:id/name" form, so the message names
    // the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
