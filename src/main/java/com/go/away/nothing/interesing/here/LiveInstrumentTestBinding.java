/*
 * Binds the live instrument test screen from activity_live_instrument_test: three buttons and five
 * text fields, all required. bind looks them up one by one in the order the constructor takes
 * them, keeping the current ID in id. The first absent view breaks out of the labelled block, and
 * the code after it turns that ID into a resource name for the NullPointerException. When every
 * lookup succeeds the block returns, and that code is never reached.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * Debug screen: two live values and the accelerometer x, y, z.
 */
public final class LiveInstrumentTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button calibrateButton;

  @NonNull
  public final Button startButton;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final TextView tvInstrument0;

  @NonNull
  public final TextView tvInstrument1;

  @NonNull
  public final TextView tvX;

  @NonNull
  public final TextView tvY;

  @NonNull
  public final TextView tvZ;

  private LiveInstrumentTestBinding(@NonNull LinearLayout rootView, @NonNull Button calibrateButton, @NonNull Button startButton, @NonNull Button stopButton, @NonNull TextView tvInstrument0, @NonNull TextView tvInstrument1, @NonNull TextView tvX, @NonNull TextView tvY, @NonNull TextView tvZ) {
    this.rootView = rootView;
    this.calibrateButton = calibrateButton;
    this.startButton = startButton;
    this.stopButton = stopButton;
    this.tvInstrument0 = tvInstrument0;
    this.tvInstrument1 = tvInstrument1;
    this.tvX = tvX;
    this.tvY = tvY;
    this.tvZ = tvZ;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveInstrumentTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveInstrumentTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the layout's own root, the
    // LinearLayout that bind casts; attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.activity_live_instrument_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveInstrumentTestBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      // The order of these lookups decides which ID the error reports when several views are
      // missing: with both calibrateButton and tvZ absent, only calibrateButton is named.
      id = R.id.calibrateButton;
      Button calibrateButton = ViewBindings.findChildViewById(rootView, id);
      if (calibrateButton == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.stopButton;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.tvInstrument0;
      TextView tvInstrument0 = ViewBindings.findChildViewById(rootView, id);
      if (tvInstrument0 == null) {
        break missingId;
      }

      id = R.id.tvInstrument1;
      TextView tvInstrument1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInstrument1 == null) {
        break missingId;
      }

      id = R.id.tvX;
      TextView tvX = ViewBindings.findChildViewById(rootView, id);
      if (tvX == null) {
        break missingId;
      }

      id = R.id.tvY;
      TextView tvY = ViewBindings.findChildViewById(rootView, id);
      if (tvY == null) {
        break missingId;
      }

      id = R.id.tvZ;
      TextView tvZ = ViewBindings.findChildViewById(rootView, id);
      if (tvZ == null) {
        break missingId;
      }

      // Only reached when all eight lookups returned a view, so every public field is non-null.
      // The root cast fails with ClassCastException if the layout's top is not a LinearLayout.
      return new LiveInstrumentTestBinding((LinearLayout) rootView, calibrateButton, startButton, stopButton, tvInstrument0, tvInstrument1, tvX, tvY, tvZ);
    }
    // getResourceName turns the numeric ID into its full resource name; it throws
    // Resources.NotFoundException for an ID the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
