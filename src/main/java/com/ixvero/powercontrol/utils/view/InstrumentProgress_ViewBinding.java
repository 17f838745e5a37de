/*
 * Fills an InstrumentProgress's view fields from its layout: the upper image, seek-bar indicator,
 * progress bar, tile container and three text views are looked up by id and assigned straight onto
 * the target. No click listeners are set, so unbind only has to null those fields, and it throws
 * on a second call.
 */
package com.ixvero.powercontrol.utils.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class InstrumentProgress_ViewBinding implements Unbinder {
    private InstrumentProgress target;

    @Override
    public void unbind() {
        InstrumentProgress target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.upperProgress = null;
        target.indicator = null;
        target.progressBar = null;
        target.tileContainer = null;
        target.textViews = null;
    }

    /**
     * Each lookup throws if the id is missing or the view is not of the given class, so after
     * construction every field is non-null.
     */
    public InstrumentProgress_ViewBinding(InstrumentProgress target, View source) {
        this.target = target;

        target.upperProgress = Utils.findRequiredViewAsType(source, R.id.upperProgress, "field 'upperProgress'", ImageView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", SeekBar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tileContainer = Utils.findRequiredViewAsType(source, R.id.tileContainer, "field 'tileContainer'", LinearLayout.class);
        // The order is title, unit, value, so textViews[2] is the value label.
        target.textViews = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.unitTextView, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.valueTextView, "field 'textViews'", TextView.class)
        );
    }
}
