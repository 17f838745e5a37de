/*
 * Holds typed references to the views of a panel layout: three gauge sub-bindings and three seek
 * bars under a LinearLayout root. bind looks each child up by ID in a fixed order and wraps the
 * gauge children with InstrumentGaugeBinding.bind. It builds the binding only when all six views
 * are found. The first missing view ends the search with a NullPointerException naming that view's
 * resource.
 */
package com.go.away.nothing.interesing.here;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ixvero.pedalbox.R;

public final class InstrumentPanelBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final InstrumentGaugeBinding instrumentPressure;
    public final InstrumentGaugeBinding instrumentRpm;
    public final InstrumentGaugeBinding instrumentTurbo;
    public final SeekBar seekBar;
    public final SeekBar seekBar2;
    public final SeekBar seekBar3;

    /**
     * Private, so instances come only from bind, which has already checked that every view is
     * non-null.
     */
    private InstrumentPanelBinding(
        LinearLayout rootView,
        InstrumentGaugeBinding instrumentPressure,
        InstrumentGaugeBinding instrumentRpm,
        InstrumentGaugeBinding instrumentTurbo,
        SeekBar seekBar,
        SeekBar seekBar2,
        SeekBar seekBar3) {
        this.rootView = rootView;
        this.instrumentPressure = instrumentPressure;
        this.instrumentRpm = instrumentRpm;
        this.instrumentTurbo = instrumentTurbo;
        this.seekBar = seekBar;
        this.seekBar2 = seekBar2;
        this.seekBar3 = seekBar3;
    }

    public static InstrumentPanelBinding bind(View view) {
        // id always holds the ID last looked up, so after a failed lookup it names the missing
        // view in the exception.
        int id = R.id.instrumentPressure;
        View child = ViewBindings.findChildViewById(view, id);
        if(child != null) {
            InstrumentGaugeBinding pressureGauge = InstrumentGaugeBinding.bind(child);
            id = R.id.instrumentRpm;
            child = ViewBindings.findChildViewById(view, id);
            if(child != null) {
                InstrumentGaugeBinding rpmGauge = InstrumentGaugeBinding.bind(child);
                id = R.id.instrumentTurbo;
                child = ViewBindings.findChildViewById(view, id);
                if(child != null) {
                    InstrumentGaugeBinding turboGauge = InstrumentGaugeBinding.bind(child);
                    id = R.id.seekBar;
                    // The cast runs before the null check, so a view with this ID that is not a
                    // SeekBar throws ClassCastException instead.
                    SeekBar firstSeekBar = (SeekBar)ViewBindings.findChildViewById(view, id);
                    if(firstSeekBar != null) {
                        id = R.id.seekBar2;
                        SeekBar secondSeekBar = (SeekBar)ViewBindings.findChildViewById(view, id);
                        if(secondSeekBar != null) {
                            id = R.id.seekBar3;
                            SeekBar thirdSeekBar = (SeekBar)ViewBindings.findChildViewById(view, id);
                            if(thirdSeekBar != null) {
                                // The root must be a LinearLayout, or the cast throws
                                // ClassCastException.
                                return new InstrumentPanelBinding(((LinearLayout)view), pressureGauge, rpmGauge, turboGauge, firstSeekBar, secondSeekBar, thirdSeekBar);
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup. Example: if instrumentTurbo is absent, id still holds
        // R.id.instrumentTurbo, and its resource name appears in the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
