/*
 * Wraps the wizard_skip_login layout. inflate() builds it, optionally attaching it to a parent,
 * and bind() keeps only the root, so getRoot() is the single access point.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixvero.pedalbox.R;

/**
 * View binding over layout wizard_skip_login (wizard page that opens the login screen; it binds no views).
 */
public final class WizardSkipLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WizardSkipLoginBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardSkipLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardSkipLoginBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachToParent true requires a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.wizard_skip_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardSkipLoginBinding bind(@NonNull View rootView) {
    // With no required children there is no id check, so bind() fails only if the root is not a
    // LinearLayout.
    return new WizardSkipLoginBinding((LinearLayout) rootView);
  }
}
