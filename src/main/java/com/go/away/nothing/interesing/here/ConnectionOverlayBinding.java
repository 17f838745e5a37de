/*
 * Binds the connection_overlay layout, which exposes only its root FrameLayout: inflate builds the
 * view and passes it to bind, which just wraps the root.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * Overlay shown over a power or instruments screen while the module is not connected.
 */
public final class ConnectionOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ConnectionOverlayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.connection_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionOverlayBinding bind(@NonNull View rootView) {
    // With no child views to look up, bind never throws for missing IDs; a root that is not a
    // FrameLayout throws ClassCastException.
    return new ConnectionOverlayBinding((FrameLayout) rootView);
  }
}
