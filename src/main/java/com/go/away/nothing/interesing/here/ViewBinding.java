/*
 * A common type for the binding classes, letting callers take any layout's root view.
 */
package com.go.away.nothing.interesing.here;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A class that holds the views of one inflated layout; getRoot gives the layout's top view.
 */
public interface ViewBinding {
  @NonNull
  View getRoot();
}
