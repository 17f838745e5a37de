/*
 * A static helper that each bind method uses to fetch its required views.
 */
package com.go.away.nothing.interesing.here;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * Lookups for the hand-written bindings: the first view below rootView with the given ID.
 */
public final class ViewBindings {
  private ViewBindings() {
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
    // A plain view has no children, so nothing can match.
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      // Each child's whole subtree is searched before the next child is tried.
      T view = group.getChildAt(i).findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }
}
