/*
 * Binds the wizard_hello layout to typed fields. inflate() builds the view tree and hands its root
 * to bind(), which finds loginButton and registerButton by id and keeps them with the root. bind()
 * also works on a root inflated elsewhere, and getRoot() returns that LinearLayout.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixvero.pedalbox.R;

/**
 * View binding over layout wizard_hello (wizard hello page: login and register).
 */
public final class WizardHelloBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button registerButton;

  private WizardHelloBinding(LinearLayout rootView, Button loginButton, Button registerButton) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.registerButton = registerButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardHelloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardHelloBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters fit it. Attaching is done by hand
    // below, so with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.wizard_hello, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardHelloBinding bind(@NonNull View rootView) {
    // id always holds the id last tried, so a null lookup breaks out to the throw naming that
    // view: for example registerButton, when only loginButton is found.
    int id;
    missingId: {
      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      return new WizardHelloBinding((LinearLayout) rootView, loginButton, registerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
