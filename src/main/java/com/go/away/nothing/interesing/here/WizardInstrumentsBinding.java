/*
 * Binds wizard_instruments. inflate() creates the tree, and bind() requires a skipButton child and
 * returns it with the root LinearLayout that getRoot() exposes. bind() also accepts a root
 * inflated by other code.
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
 * View binding over layout wizard_instruments (wizard instruments page: skip).
 */
public final class WizardInstrumentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button skipButton;

  private WizardInstrumentsBinding(LinearLayout rootView, Button skipButton) {
    this.rootView = rootView;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardInstrumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardInstrumentsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout parameters for it.
    // addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.wizard_instruments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardInstrumentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If skipButton is absent, the break reaches the throw, which names this id in the
      // NullPointerException. A root that is not a LinearLayout fails the cast instead.
      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      return new WizardInstrumentsBinding((LinearLayout) rootView, skipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
