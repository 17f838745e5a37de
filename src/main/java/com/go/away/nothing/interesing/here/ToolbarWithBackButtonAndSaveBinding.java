/*
 * Binds the toolbar_with_back_button_and_save layout: a back button, a save button and a title
 * under a LinearLayout root. Either inflate overload builds the tree detached, attaches it only if
 * asked, and returns bind's result. bind checks backButton, then save, then title. A missing view
 * breaks out of the block, and the throw after it turns the last ID tried into its resource name.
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
 * Toolbar with a back button, a title and a save button.
 */
public final class ToolbarWithBackButtonAndSaveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button save;

  @NonNull
  public final TextView title;

  private ToolbarWithBackButtonAndSaveBinding(@NonNull LinearLayout rootView, @NonNull Button backButton, @NonNull Button save, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.save = save;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarWithBackButtonAndSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWithBackButtonAndSaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout parameters; it is not attached here even when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_with_back_button_and_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWithBackButtonAndSaveBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.save;
      // Searched among the root's children and their subtrees, not the root itself; the first
      // match in child order wins.
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded.
      return new ToolbarWithBackButtonAndSaveBinding((LinearLayout) rootView, backButton, save, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
