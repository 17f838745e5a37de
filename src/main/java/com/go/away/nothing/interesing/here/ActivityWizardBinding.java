/*
 * Binds the wizard layout, a LinearLayout root holding a ViewPager and its CirclePageIndicator.
 * bind finds the pager first and then the indicator, returning a filled binding or throwing
 * NullPointerException with the resource name of the first missing ID.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import androidx.annotation.NonNull;

import com.ixvero.pedalbox.R;

/**
 * View binding over layout activity_wizard (wizard pager and its page indicator).
 */
public final class ActivityWizardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final CirclePageIndicator indicator;

  private ActivityWizardBinding(LinearLayout rootView, ViewPager viewPager, CirclePageIndicator indicator) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is fine while attachToParent is false, and the one-argument inflate passes
   * exactly that. With true, addView needs a real parent.
   */
  @NonNull
  public static ActivityWizardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWizardBinding bind(@NonNull View rootView) {
    // id holds the last ID searched, so after a break the throw below names exactly that view.
    int id;
    missingId: {
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      return new ActivityWizardBinding((LinearLayout) rootView, viewPager, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
