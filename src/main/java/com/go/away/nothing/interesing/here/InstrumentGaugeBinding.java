/*
 * Wraps the instrument_gauge layout, whose root view is itself the gauge, so binding needs no
 * child lookups. inflate always inflates without attaching and adds the root to the parent only
 * when attachToParent is true. bind simply casts the given view, so a root that is not an
 * InstrumentProgress fails with ClassCastException.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;
import com.ixvero.powercontrol.utils.view.InstrumentProgress;

/**
 * One instrument gauge; its root is the InstrumentProgress view.
 */
public final class InstrumentGaugeBinding implements ViewBinding {
  @NonNull
  private final InstrumentProgress rootView;

  private InstrumentGaugeBinding(@NonNull InstrumentProgress rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public InstrumentProgress getRoot() {
    return rootView;
  }

  @NonNull
  public static InstrumentGaugeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstrumentGaugeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.instrument_gauge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstrumentGaugeBinding bind(@NonNull View rootView) {
    return new InstrumentGaugeBinding((InstrumentProgress) rootView);
  }
}
