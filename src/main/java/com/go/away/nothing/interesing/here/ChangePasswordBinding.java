/*
 * Binds the change_password layout to its root LinearLayout and three EditText fields for the old,
 * new and repeated password. inflate creates the view tree with the parent's layout params,
 * optionally attaches it, and passes the root to bind. bind looks the fields up in order and
 * throws NullPointerException naming the first absent ID, so no binding with a missing field is
 * ever built.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * View binding for R.layout.change_password. Every field is non-null once bind returns.
 */
public final class ChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText oldPasswordInput;

  @NonNull
  public final EditText newPasswordInput;

  @NonNull
  public final EditText repeatPasswordInput;

  private ChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText oldPasswordInput, @NonNull EditText newPasswordInput, @NonNull EditText repeatPasswordInput) {
    this.rootView = rootView;
    this.oldPasswordInput = oldPasswordInput;
    this.newPasswordInput = newPasswordInput;
    this.repeatPasswordInput = repeatPasswordInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is not passed to the inflater; attaching happens below so that bind still
    // receives the inflated root. true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      // Lookups run old, new, repeat; if both the old and the repeat field are absent, the message
      // names the old one.
      id = R.id.oldPasswordInput;
      EditText oldPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordInput == null) {
        break missingId;
      }

      id = R.id.newPasswordInput;
      EditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }

      id = R.id.repeatPasswordInput;
      EditText repeatPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordInput == null) {
        break missingId;
      }

      // Throws ClassCastException here if the layout root is not a LinearLayout.
      return new ChangePasswordBinding((LinearLayout) rootView, oldPasswordInput, newPasswordInput, repeatPasswordInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
