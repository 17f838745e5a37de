/*
 * Binds the fragment_pbp_menu layout, a LinearLayout root holding the perfecTune and autoUnlock
 * buttons, to typed fields. Either inflate overload creates the views and passes the root to bind.
 * bind looks up perfecTuneButton first, then autoUnlockButton, and either returns the binding or
 * throws for the first missing one.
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
 * View binding for R.layout.fragment_pbp_menu. Every field is non-null once bind returns.
 */
public final class FragmentPbpMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button perfecTuneButton;

  @NonNull
  public final Button autoUnlockButton;

  /**
   * Private; instances come only from bind, after both lookups have produced non-null buttons.
   */
  private FragmentPbpMenuBinding(@NonNull LinearLayout rootView, @NonNull Button perfecTuneButton, @NonNull Button autoUnlockButton) {
    this.rootView = rootView;
    this.perfecTuneButton = perfecTuneButton;
    this.autoUnlockButton = autoUnlockButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPbpMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPbpMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so that root is the layout itself rather than the parent,
    // which bind relies on. parent is @Nullable, but attachToParent true dereferences it and so
    // needs a real parent.
    View root = inflater.inflate(R.layout.fragment_pbp_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPbpMenuBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, so after a break it names the missing view.
    int id;
    // A break out of this labelled block skips the return and lands on the throw below.
    missingId: {
      id = R.id.perfecTuneButton;
      Button perfecTuneButton = ViewBindings.findChildViewById(rootView, id);
      if (perfecTuneButton == null) {
        break missingId;
      }

      id = R.id.autoUnlockButton;
      Button autoUnlockButton = ViewBindings.findChildViewById(rootView, id);
      if (autoUnlockButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentPbpMenuBinding((LinearLayout) rootView, perfecTuneButton, autoUnlockButton);
    }
    // getResourceName turns the failed ID into a readable name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
