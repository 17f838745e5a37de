/*
 * Wraps plain_layout, whose FrameLayout root must contain a FrameLayout with ID contentContainer.
 * bind() checks for that child and throws a NullPointerException naming the ID when it is absent,
 * and inflate() always ends in bind().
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
 * Screen frame holding only the content.
 */
public final class PlainLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  private PlainLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlainLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root, which is then attached by hand
    // when asked, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.plain_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlainLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The view passed to bind must itself be a FrameLayout for this cast to succeed.
      return new PlainLayoutBinding((FrameLayout) rootView, contentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
