/*
 * Binds the auto-unlock layout, a LinearLayout root holding an included not-connected banner and a
 * RecyclerView. bind looks each child up by ID in a fixed order, wraps the banner's view in its
 * own binding, and fails with the missing view's resource name; inflate builds the layout and
 * defers to bind.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.ixvero.pedalbox.R;

/**
 * View binding for R.layout.auto_unlock. Every field is non-null once bind returns.
 */
public final class AutoUnlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewNotConnectedBinding connectionStatus;

  @NonNull
  public final RecyclerView recyclerView;

  private AutoUnlockBinding(@NonNull LinearLayout rootView, @NonNull ViewNotConnectedBinding connectionStatus, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.connectionStatus = connectionStatus;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for it; attachToRoot is
    // false so bind receives the layout's own root, and addView attaches it afterwards.
    View root = inflater.inflate(R.layout.auto_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoUnlockBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.connectionStatus;
      View connectionStatusView = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatusView == null) {
        break missingId;
      }
      ViewNotConnectedBinding connectionStatus = ViewNotConnectedBinding.bind(connectionStatusView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout, even
      // when both children were found.
      return new AutoUnlockBinding((LinearLayout) rootView, connectionStatus, recyclerView);
    }
    // getResourceName turns the numeric ID into its "package:id/name" form, so the message names
    // the absent view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
