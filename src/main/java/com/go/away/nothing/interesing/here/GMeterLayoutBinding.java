/*
 * Binds a gauge layout: bind looks up eight required child views of a root by resource ID and
 * keeps them as public fields next to the root, which getRoot returns. The lookups run in a fixed
 * order inside a labeled block. The first missing view breaks out of the block, and its resource
 * name goes into a NullPointerException. The root must be a ConstraintLayout because bind casts
 * it.
 */
package com.go.away.nothing.interesing.here;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvero.pedalbox.R;
import com.ixvero.powercontrol.utils.view.GMeterView;

public final class GMeterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GMeterView gmeter;

  @NonNull
  public final ImageView speedometerImage;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView maxXText;

  @NonNull
  public final TextView maxYText;

  @NonNull
  public final TextView minXText;

  @NonNull
  public final TextView minYText;

  @NonNull
  public final TextView unitText;

  private GMeterLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull GMeterView gmeter,
      @NonNull ImageView speedometerImage, @NonNull TextView label, @NonNull TextView maxXText,
      @NonNull TextView maxYText, @NonNull TextView minXText, @NonNull TextView minYText,
      @NonNull TextView unitText) {
    this.rootView = rootView;
    this.gmeter = gmeter;
    this.speedometerImage = speedometerImage;
    this.label = label;
    this.maxXText = maxXText;
    this.maxYText = maxYText;
    this.minXText = minXText;
    this.minYText = minYText;
    this.unitText = unitText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GMeterLayoutBinding bind(@NonNull View rootView) {
    // id always holds the last ID tried, so after a break it names the missing view. For example,
    // if gmeter exists but the speedometer image does not, the message carries the resource name
    // of R.id.imageViewSpeedometer.
    int id;
    missingId: {
      id = R.id.gmeter;
      GMeterView gmeter = ViewBindings.findChildViewById(rootView, id);
      if (gmeter == null) {
        break missingId;
      }

      id = R.id.imageViewSpeedometer;
      ImageView speedometerImage = ViewBindings.findChildViewById(rootView, id);
      if (speedometerImage == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.tvGmMaxX;
      TextView maxXText = ViewBindings.findChildViewById(rootView, id);
      if (maxXText == null) {
        break missingId;
      }

      id = R.id.tvGmMaxY;
      TextView maxYText = ViewBindings.findChildViewById(rootView, id);
      if (maxYText == null) {
        break missingId;
      }

      id = R.id.tvGmMinX;
      TextView minXText = ViewBindings.findChildViewById(rootView, id);
      if (minXText == null) {
        break missingId;
      }

      id = R.id.tvGmMinY;
      TextView minYText = ViewBindings.findChildViewById(rootView, id);
      if (minYText == null) {
        break missingId;
      }

      id = R.id.unitTextView;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views. A root that is not a
      // ConstraintLayout fails here with a ClassCastException instead.
      return new GMeterLayoutBinding((ConstraintLayout) rootView, gmeter, speedometerImage, label,
          maxXText, maxYText, minXText, minYText, unitText);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
