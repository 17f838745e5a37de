/*
 * Binds the instruments screen from activity_instruments: a FrameLayout root holding a bottom-bar
 * frame, a program text and four included layouts. Each include is first found as a plain View and
 * then handed to its own binding's bind. Either this binding or a nested one can therefore throw,
 * the latter for a view missing inside an include. All six lookups must succeed, in order, before
 * the binding exists.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * Instruments screen: gauges, g-meter, program badge, its own bottom-bar frame.
 */
public final class InstrumentsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottombarContainer;

  @NonNull
  public final InstrumentsBottomMenuBinding bottommenu;

  @NonNull
  public final GMeterLayoutBinding gMeterLayout;

  @NonNull
  public final InstrumentPanelBinding instrumentPanel;

  @NonNull
  public final ConnectionOverlayBinding overlay;

  @NonNull
  public final TextView programText;

  private InstrumentsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bottombarContainer, @NonNull InstrumentsBottomMenuBinding bottommenu, @NonNull GMeterLayoutBinding gMeterLayout, @NonNull InstrumentPanelBinding instrumentPanel, @NonNull ConnectionOverlayBinding overlay, @NonNull TextView programText) {
    this.rootView = rootView;
    this.bottombarContainer = bottombarContainer;
    this.bottommenu = bottommenu;
    this.gMeterLayout = gMeterLayout;
    this.instrumentPanel = instrumentPanel;
    this.overlay = overlay;
    this.programText = programText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstrumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstrumentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_instruments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstrumentsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.bottombarContainer;
      FrameLayout bottombarContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottombarContainer == null) {
        break missingId;
      }

      id = R.id.bottommenu;
      // The include is looked up as a plain View because its root type belongs to
      // InstrumentsBottomMenuBinding. That binding's bind casts the root and checks its own
      // autoscroll button.
      View bottommenuView = ViewBindings.findChildViewById(rootView, id);
      if (bottommenuView == null) {
        break missingId;
      }
      // A NullPointerException thrown from here names an ID inside the bottom menu layout, not one
      // of this screen's, and the remaining lookups are skipped.
      InstrumentsBottomMenuBinding bottommenu = InstrumentsBottomMenuBinding.bind(bottommenuView);

      id = R.id.gMeterLayout;
      View gMeterLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (gMeterLayoutView == null) {
        break missingId;
      }
      // The same two steps apply to each include. Each nested binding is built as soon as its view
      // is found, so an error inside an earlier include surfaces before a later missing one is
      // checked.
      GMeterLayoutBinding gMeterLayout = GMeterLayoutBinding.bind(gMeterLayoutView);

      id = R.id.instrumentPanel;
      View instrumentPanelView = ViewBindings.findChildViewById(rootView, id);
      if (instrumentPanelView == null) {
        break missingId;
      }
      InstrumentPanelBinding instrumentPanel = InstrumentPanelBinding.bind(instrumentPanelView);

      id = R.id.overlay;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }
      ConnectionOverlayBinding overlay = ConnectionOverlayBinding.bind(overlayView);

      id = R.id.programText;
      TextView programText = ViewBindings.findChildViewById(rootView, id);
      if (programText == null) {
        break missingId;
      }

      // The root is cast last, after all four nested bindings are already built.
      return new InstrumentsBinding((FrameLayout) rootView, bottombarContainer, bottommenu, gMeterLayout, instrumentPanel, overlay, programText);
    }
    // Here id is always one of this layout's six IDs; errors from the nested bindings leave
    // through their own throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
