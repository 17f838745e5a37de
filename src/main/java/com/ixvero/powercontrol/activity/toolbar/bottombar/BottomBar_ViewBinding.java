/*
 * Wires a BottomBar to its four tiles: the constructor looks up each tile view by id, attaches a
 * debounced click listener that calls the matching handler on the bar, and fills the bar's label,
 * tile, text view and image fields. The tile views are also kept here so unbind can remove their
 * listeners; unbind nulls the bar's fields and may run once, since a second call throws.
 */
package com.ixvero.powercontrol.activity.toolbar.bottombar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class BottomBar_ViewBinding implements Unbinder {
    private BottomBar target;
    /**
     * These four views are held only so unbind can detach the click listeners; the bar's own
     * fields are set directly on target.
     */
    private View tilePowerView;
    private View tileInstrumentView;
    private View tileSettingsView;
    private View tileAppView;

    @Override
    public void unbind() {
        BottomBar target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tileAppTextView = null;
        target.tiles = null;
        target.textViews = null;
        target.tileImages = null;

        // Removing the listeners stops the tiles from calling into a bar that has been unbound.
        tilePowerView.setOnClickListener(null);
        tilePowerView = null;
        tileInstrumentView.setOnClickListener(null);
        tileInstrumentView = null;
        tileSettingsView.setOnClickListener(null);
        tileSettingsView = null;
        tileAppView.setOnClickListener(null);
        tileAppView = null;
    }

    public BottomBar_ViewBinding(final BottomBar target, View source) {
        this.target = target;

        View view;
        target.tileAppTextView = Utils.findRequiredViewAsType(source, R.id.tileAppTextView, "field 'tileAppTextView'", TextView.class);
        // findRequiredView throws if the id is absent from source; the quoted string only names
        // the binding in that error.
        view = Utils.findRequiredView(source, R.id.tilePower, "method 'powerClick$mobile_dtepedalboxRelease'");
        tilePowerView = view;
        // The debouncing listener drops clicks that land before it re-enables itself, so a fast
        // double tap calls powerClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.powerClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tileInstrument, "method 'instrumentClick$mobile_dtepedalboxRelease'");
        tileInstrumentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.instrumentClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tileSettings, "method 'settingsClick$mobile_dtepedalboxRelease'");
        tileSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.settingsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tileApp, "method 'appClick$mobile_dtepedalboxRelease'");
        tileAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.appClick();
            }
        });
        // Each lookup throws rather than returning null, so the filtered array always holds all
        // four tiles in the order power, instrument, settings, app; index 3, for example, is the
        // app tile.
        target.tiles = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tilePower, "field 'tiles'", FrameLayout.class),
                Utils.findRequiredViewAsType(source, R.id.tileInstrument, "field 'tiles'", FrameLayout.class),
                Utils.findRequiredViewAsType(source, R.id.tileSettings, "field 'tiles'", FrameLayout.class),
                Utils.findRequiredViewAsType(source, R.id.tileApp, "field 'tiles'", FrameLayout.class)
        );
        // The app label sits both here at index 3 and in tileAppTextView, so both fields point at
        // the same TextView.
        target.textViews = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tilePowerTextView, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tileInstrumentTextView, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tileSettingsTextView, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tileAppTextView, "field 'textViews'", TextView.class)
        );
        // The images follow the same tile order, so tileImages[i] and textViews[i] belong to
        // tiles[i].
        target.tileImages = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tilePowerImage, "field 'tileImages'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.tileInstrumentImage, "field 'tileImages'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.tileSettingsImage, "field 'tileImages'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.tileAppImage, "field 'tileImages'", ImageView.class)
        );
    }
}
