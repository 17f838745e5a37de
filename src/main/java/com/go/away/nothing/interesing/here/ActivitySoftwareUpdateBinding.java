/*
 * Binds the software update layout, rooted in a FrameLayout, to eleven fields: a
 * SwipeRefreshLayout, two LinearLayouts (updateInfoLayout and errorLayout), five TextViews, two
 * ProgressBars and a Button. bind finds each by ID in declaration order and only then builds the
 * binding. The first ID not found is reported in a NullPointerException, and no binding is made.
 * Both inflate methods funnel into bind.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.ixvero.pedalbox.R;

/**
 * View binding for R.layout.activity_software_update. Every field is non-null once bind returns.
 */
public final class ActivitySoftwareUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout updateInfoLayout;

  @NonNull
  public final TextView versionsText;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView changelogText;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar totalProgress;

  @NonNull
  public final ProgressBar stepProgress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Button updateButton;

  /**
   * Same-typed neighbours are matched by position only: versionsText and versionText,
   * totalProgress and stepProgress, updateInfoLayout and errorLayout. Swapping any pair compiles
   * but points the fields at the wrong views.
   */
  private ActivitySoftwareUpdateBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull LinearLayout updateInfoLayout, @NonNull TextView versionsText, @NonNull TextView versionText, @NonNull TextView changelogText, @NonNull LinearLayout errorLayout, @NonNull TextView errorText, @NonNull ProgressBar totalProgress, @NonNull ProgressBar stepProgress, @NonNull TextView progressText, @NonNull Button updateButton) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.updateInfoLayout = updateInfoLayout;
    this.versionsText = versionsText;
    this.versionText = versionText;
    this.changelogText = changelogText;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.totalProgress = totalProgress;
    this.stepProgress = stepProgress;
    this.progressText = progressText;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySoftwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no layout params come from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoftwareUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's FrameLayout root, not parent, and
    // that root is what bind casts. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_software_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoftwareUpdateBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, so after a break it names the missing view.
    int id;
    // There are eleven lookups in a row. The block ends only in the return or, through a break, in
    // the throwing code that follows it.
    missingId: {
      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.updateInfoLayout;
      LinearLayout updateInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateInfoLayout == null) {
        break missingId;
      }

      // versionsText and versionText are distinct IDs that differ by one letter, and each must
      // exist in the layout under its own name.
      id = R.id.versionsText;
      TextView versionsText = ViewBindings.findChildViewById(rootView, id);
      if (versionsText == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.changelogText;
      TextView changelogText = ViewBindings.findChildViewById(rootView, id);
      if (changelogText == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // totalProgress is found before stepProgress, so if both are missing the message names
      // totalProgress.
      id = R.id.totalProgress;
      ProgressBar totalProgress = ViewBindings.findChildViewById(rootView, id);
      if (totalProgress == null) {
        break missingId;
      }

      id = R.id.stepProgress;
      ProgressBar stepProgress = ViewBindings.findChildViewById(rootView, id);
      if (stepProgress == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.updateButton;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other root throws ClassCastException here, after all
      // children were found.
      return new ActivitySoftwareUpdateBinding((FrameLayout) rootView, swipeRefresh, updateInfoLayout, versionsText, versionText, changelogText, errorLayout, errorText, totalProgress, stepProgress, progressText, updateButton);
    }
    // getResourceName returns a package:type/entry string, so a missing updateButton, for example,
    // gives a message ending in id/updateButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
