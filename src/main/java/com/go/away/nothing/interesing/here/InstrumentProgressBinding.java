/*
 * Gives typed access to the seven children of an instrument gauge: two progress bars, a
 * colour-scale image, the frames container, and the title, subtitle and value texts. It inflates
 * the same instrument_gauge layout as InstrumentGaugeBinding but also resolves those children.
 * bind looks each child up by ID in a fixed order and builds the binding only when all of them are
 * found. The first missing child stops the remaining lookups and becomes a NullPointerException
 * naming its ID.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;
import com.ixvero.powercontrol.utils.view.InstrumentProgress;

/**
 * The views inside one instrument gauge (InstrumentProgress).
 */
public final class InstrumentProgressBinding implements ViewBinding {
  @NonNull
  private final InstrumentProgress rootView;

  @NonNull
  public final ProgressBar clampedProgress;

  @NonNull
  public final ProgressBar colorProgress;

  @NonNull
  public final ImageView colorScale;

  @NonNull
  public final LinearLayout framesContainer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  private InstrumentProgressBinding(@NonNull InstrumentProgress rootView, @NonNull ProgressBar clampedProgress, @NonNull ProgressBar colorProgress, @NonNull ImageView colorScale, @NonNull LinearLayout framesContainer, @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.clampedProgress = clampedProgress;
    this.colorProgress = colorProgress;
    this.colorScale = colorScale;
    this.framesContainer = framesContainer;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public InstrumentProgress getRoot() {
    return rootView;
  }

  @NonNull
  public static InstrumentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstrumentProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params, and returns the layout's
    // own root; with attach true LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.instrument_gauge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstrumentProgressBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    // The success path returns from inside this block, so reaching the code after it always means
    // a lookup came back null.
    missingId: {
      id = R.id.clampedProgress;
      ProgressBar clampedProgress = ViewBindings.findChildViewById(rootView, id);
      if (clampedProgress == null) {
        break missingId;
      }

      id = R.id.colorProgress;
      ProgressBar colorProgress = ViewBindings.findChildViewById(rootView, id);
      if (colorProgress == null) {
        break missingId;
      }

      id = R.id.colorScale;
      ImageView colorScale = ViewBindings.findChildViewById(rootView, id);
      if (colorScale == null) {
        break missingId;
      }

      id = R.id.framesContainer;
      LinearLayout framesContainer = ViewBindings.findChildViewById(rootView, id);
      if (framesContainer == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not an InstrumentProgress fails with
      // ClassCastException after every child was found.
      return new InstrumentProgressBinding((InstrumentProgress) rootView, clampedProgress, colorProgress, colorScale, framesContainer, subtitleText, titleText, valueText);
    }
    // getResourceName gives the package-qualified name, so a missing value text is reported as its
    // full id/valueText resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
