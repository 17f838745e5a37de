/*
 * Connects the instruments screen's views to the activity. It fills three fields on the activity
 * with looked-up views and attaches click handlers to the G-meter, the no-connection overlay, the
 * speedometer image and the program label; the G-meter also gets a long-click handler. Every
 * lookup except the bottom bar container is required. unbind() nulls the activity's fields as well
 * as removing the listeners, so the activity must not use those fields after unbinding.
 */
package com.ixvero.powercontrol.activity.tabs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;
import com.ixvero.powercontrol.utils.view.InstrumentProgress;

public final class InstrumentsActivity_ViewBinding implements Unbinder {
  private InstrumentsActivity target;

  private View view7f090097;

  private View view7f0900dd;

  private View view7f0900a4;

  private View view7f0900f2;

  public InstrumentsActivity_ViewBinding(InstrumentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InstrumentsActivity_ViewBinding(final InstrumentsActivity target, View source) {
    this.target = target;

    View view;
    // This lookup is optional: if the layout has no bottom bar container, the field is set to null
    // instead of the constructor throwing, so the activity must handle null.
    target.bottomBarContainer = Utils.findOptionalViewAsType(source, R.id.bottombarContainer, "field 'bottomBarContainer'", ViewGroup.class);
    // One lookup serves both handlers, so the description names both methods in the error if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.gmeter, "method '" + "onGMeterClick$mobile_dtepedalboxRelease" + "' and method '" + "onGMeterLongClick$mobile_dtepedalboxRelease" + "'");
    view7f090097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGMeterClick$mobile_dtepedalboxRelease();
      }
    });
    // Not debounced. The boolean from the activity tells Android whether the long press was
    // consumed, and returning true stops a normal click from following it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onGMeterLongClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.noConnectionOverlay, "method '" + "overlayClick$mobile_dtepedalboxRelease" + "'");
    view7f0900dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.overlayClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewSpeedometer, "method '" + "speedometerClick$mobile_dtepedalboxRelease" + "'");
    view7f0900a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speedometerClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.programTextView, "method '" + "onProgramClick$mobile_dtepedalboxRelease" + "'");
    view7f0900f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProgramClick$mobile_dtepedalboxRelease();
      }
    });
    // Array order is turbo, pressure, rpm, so index 0 is the turbo instrument. Each required
    // lookup throws when its view is absent, so no nulls reach the filter and the array holds
    // three entries.
    target.instrumentProgresses = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.instrument_turbo, "field 'instrumentProgresses'", InstrumentProgress.class), 
        Utils.findRequiredViewAsType(source, R.id.instrument_pressure, "field 'instrumentProgresses'", InstrumentProgress.class), 
        Utils.findRequiredViewAsType(source, R.id.instrument_rpm, "field 'instrumentProgresses'", InstrumentProgress.class));
    // The four labels are in the order min X, max X, min Y, max Y; for example, gText[3] is the
    // max-Y label.
    target.gText = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvGmMinX, "field 'gText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvGmMaxX, "field 'gText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvGmMinY, "field 'gText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvGmMaxY, "field 'gText'", TextView.class));
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable after the field is nulled, so the activity's
    // view fields can still be cleared below.
    InstrumentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomBarContainer = null;
    target.instrumentProgresses = null;
    target.gText = null;

    view7f090097.setOnClickListener(null);
    view7f090097.setOnLongClickListener(null);
    view7f090097 = null;
    view7f0900dd.setOnClickListener(null);
    view7f0900dd = null;
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
    view7f0900f2.setOnClickListener(null);
    view7f0900f2 = null;
  }
}
