/*
 * Binds the instruments_bottom_menu layout, a LinearLayout root with one required autoscroll
 * button. It is used on its own through inflate, or by InstrumentsBinding through bind on an
 * included view. Either way, bind fails with a NullPointerException naming the ID if the button is
 * missing, and with ClassCastException if the root is not a LinearLayout.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * Quick datalogger menu of the instruments screen.
 */
public final class InstrumentsBottomMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button autoscroll;

  private InstrumentsBottomMenuBinding(@NonNull LinearLayout rootView, @NonNull Button autoscroll) {
    this.rootView = rootView;
    this.autoscroll = autoscroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstrumentsBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstrumentsBottomMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added only on request, so a caller can pass a parent for
    // layout params without attaching to it.
    View root = inflater.inflate(R.layout.instruments_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstrumentsBottomMenuBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    // With a single lookup, the block has one break, and the only ID it can ever report is
    // autoscroll.
    missingId: {
      id = R.id.autoscroll;
      Button autoscroll = ViewBindings.findChildViewById(rootView, id);
      if (autoscroll == null) {
        break missingId;
      }

      return new InstrumentsBottomMenuBinding((LinearLayout) rootView, autoscroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
