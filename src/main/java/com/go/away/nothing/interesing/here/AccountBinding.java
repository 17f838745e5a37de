/*
 * Wraps the inflated account layout, a LinearLayout root holding two TextViews and five Buttons,
 * in one object with typed fields. Callers either use one of the two inflate methods, which both
 * end in bind, or pass an already inflated view straight to bind. bind looks up every child by ID
 * in a fixed order and either returns a fully filled binding or throws, so no partly filled
 * instance ever exists.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * View binding for R.layout.account. Every field is non-null once bind returns.
 */
public final class AccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final Button changeInfoButton;

  @NonNull
  public final Button changeEmailButton;

  @NonNull
  public final Button changePasswordButton;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final Button archiveButton;

  /**
   * Private, so bind is the only way in. The five Buttons share a type, so swapping two arguments
   * here would still compile and put the wrong view in a field.
   */
  private AccountBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText, @NonNull TextView emailText, @NonNull Button changeInfoButton, @NonNull Button changeEmailButton, @NonNull Button changePasswordButton, @NonNull Button logoutButton, @NonNull Button archiveButton) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.emailText = emailText;
    this.changeInfoButton = changeInfoButton;
    this.changeEmailButton = changeEmailButton;
    this.changePasswordButton = changePasswordButton;
    this.logoutButton = logoutButton;
    this.archiveButton = archiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With parent passed and attachToRoot false, the inflater still builds layout params for
    // parent but returns the layout's own root, which bind needs to cast. Attaching happens
    // afterwards by hand.
    View root = inflater.inflate(R.layout.account, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, so after a break it names the missing view.
    int id;
    // A break anywhere in this labeled block skips the return and lands on the throw below. Only a
    // run that finds all seven views returns.
    missingId: {
      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.changeInfoButton;
      Button changeInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (changeInfoButton == null) {
        break missingId;
      }

      id = R.id.changeEmailButton;
      Button changeEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailButton == null) {
        break missingId;
      }

      id = R.id.changePasswordButton;
      Button changePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.archiveButton;
      Button archiveButton = ViewBindings.findChildViewById(rootView, id);
      if (archiveButton == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout. Any other root type
      // throws ClassCastException here.
      return new AccountBinding((LinearLayout) rootView, nameText, emailText, changeInfoButton, changeEmailButton, changePasswordButton, logoutButton, archiveButton);
    }
    // getResourceName gives the full name in package:id/entry form; for example, a missing
    // emailText yields a message ending in id/emailText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
