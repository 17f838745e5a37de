/*
 * Binds the activity_expert_tuning_settings layout, whose root is a ScrollView, to typed fields
 * named after its view IDs. Included sub-layouts are not exposed as Views but wrapped in their own
 * bindings: AdjustmentGroupBinding for each group and ViewNotConnectedBinding for the disconnected
 * layout. inflate never lets the inflater attach the view; it adds the root to parent itself when
 * asked, and bind checks every ID in field order before constructing anything.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import com.ixvero.pedalbox.R;

/**
 * View binding for R.layout.activity_expert_tuning_settings (expert tuning screen), fields named after the view IDs. Every field is non-null once bind returns.
 */
public final class ExpertTuningSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout adjustmentsSection;

  @NonNull
  public final TextView textP0;

  /**
   * A binding of the included layout with ID groupP0, not a View, so its children are reached
   * through that binding's own fields.
   */
  @NonNull
  public final AdjustmentGroupBinding groupP0;

  @NonNull
  public final TextView textP1;

  @NonNull
  public final AdjustmentGroupBinding groupP1;

  @NonNull
  public final TextView textP2;

  @NonNull
  public final AdjustmentGroupBinding groupP2;

  @NonNull
  public final LinearLayout rowP3;

  @NonNull
  public final TextView textP3;

  @NonNull
  public final AdjustmentGroupBinding groupP3;

  @NonNull
  public final TextView limitModeMarker;

  /**
   * Wraps the included layout found at R.id.disconnectedLayout, bound through
   * ViewNotConnectedBinding.bind.
   */
  @NonNull
  public final ViewNotConnectedBinding disconnectedLayout;

  /**
   * A raw EditText; this binding does no parsing, so code that reads the interval must handle
   * empty or non-numeric text.
   */
  @NonNull
  public final EditText keepAliveInterval;

  @NonNull
  public final EditText requestDelay;

  /**
   * An androidx SwitchCompat, so the layout must use that class or a subclass at this ID,
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchKeepAlive;

  @NonNull
  public final SwitchCompat switchScanOnConnect;

  @NonNull
  public final TextView debugSection;

  private ExpertTuningSettingsBinding(@NonNull ScrollView rootView, @NonNull LinearLayout adjustmentsSection, @NonNull TextView textP0, @NonNull AdjustmentGroupBinding groupP0, @NonNull TextView textP1, @NonNull AdjustmentGroupBinding groupP1, @NonNull TextView textP2, @NonNull AdjustmentGroupBinding groupP2, @NonNull LinearLayout rowP3, @NonNull TextView textP3, @NonNull AdjustmentGroupBinding groupP3, @NonNull TextView limitModeMarker, @NonNull ViewNotConnectedBinding disconnectedLayout, @NonNull EditText keepAliveInterval, @NonNull EditText requestDelay, @NonNull SwitchCompat switchKeepAlive, @NonNull SwitchCompat switchScanOnConnect, @NonNull TextView debugSection) {
    this.rootView = rootView;
    this.adjustmentsSection = adjustmentsSection;
    this.textP0 = textP0;
    this.groupP0 = groupP0;
    this.textP1 = textP1;
    this.groupP1 = groupP1;
    this.textP2 = textP2;
    this.groupP2 = groupP2;
    this.rowP3 = rowP3;
    this.textP3 = textP3;
    this.groupP3 = groupP3;
    this.limitModeMarker = limitModeMarker;
    this.disconnectedLayout = disconnectedLayout;
    this.keepAliveInterval = keepAliveInterval;
    this.requestDelay = requestDelay;
    this.switchKeepAlive = switchKeepAlive;
    this.switchScanOnConnect = switchScanOnConnect;
    this.debugSection = debugSection;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpertTuningSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpertTuningSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching, so the returned view is the ScrollView root
    // itself. parent only supplies layout params here, and it must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_expert_tuning_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpertTuningSettingsBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, so after a break it names the missing view.
    int id;
    // The lookups run in field order and stop at the first miss, so the exception names only the
    // first missing ID. Further missing views surface one run at a time.
    missingId: {
      id = R.id.adjustmentsSection;
      LinearLayout adjustmentsSection = ViewBindings.findChildViewById(rootView, id);
      if (adjustmentsSection == null) {
        break missingId;
      }

      id = R.id.textP0;
      TextView textP0 = ViewBindings.findChildViewById(rootView, id);
      if (textP0 == null) {
        break missingId;
      }

      id = R.id.groupP0;
      // The included group is found as a plain View first and only then wrapped. Nothing here
      // catches, so any failure inside AdjustmentGroupBinding.bind propagates from this method
      // unchanged.
      View groupP0View = ViewBindings.findChildViewById(rootView, id);
      if (groupP0View == null) {
        break missingId;
      }
      AdjustmentGroupBinding groupP0 = AdjustmentGroupBinding.bind(groupP0View);

      id = R.id.textP1;
      TextView textP1 = ViewBindings.findChildViewById(rootView, id);
      if (textP1 == null) {
        break missingId;
      }

      id = R.id.groupP1;
      View groupP1View = ViewBindings.findChildViewById(rootView, id);
      if (groupP1View == null) {
        break missingId;
      }
      AdjustmentGroupBinding groupP1 = AdjustmentGroupBinding.bind(groupP1View);

      id = R.id.textP2;
      TextView textP2 = ViewBindings.findChildViewById(rootView, id);
      if (textP2 == null) {
        break missingId;
      }

      id = R.id.groupP2;
      View groupP2View = ViewBindings.findChildViewById(rootView, id);
      if (groupP2View == null) {
        break missingId;
      }
      AdjustmentGroupBinding groupP2 = AdjustmentGroupBinding.bind(groupP2View);

      id = R.id.rowP3;
      LinearLayout rowP3 = ViewBindings.findChildViewById(rootView, id);
      if (rowP3 == null) {
        break missingId;
      }

      id = R.id.textP3;
      TextView textP3 = ViewBindings.findChildViewById(rootView, id);
      if (textP3 == null) {
        break missingId;
      }

      id = R.id.groupP3;
      View groupP3View = ViewBindings.findChildViewById(rootView, id);
      if (groupP3View == null) {
        break missingId;
      }
      AdjustmentGroupBinding groupP3 = AdjustmentGroupBinding.bind(groupP3View);

      id = R.id.limitModeMarker;
      TextView limitModeMarker = ViewBindings.findChildViewById(rootView, id);
      if (limitModeMarker == null) {
        break missingId;
      }

      id = R.id.disconnectedLayout;
      // This follows the same two-step pattern as the groups: find the included root, then hand it
      // to ViewNotConnectedBinding.bind.
      View disconnectedLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (disconnectedLayoutView == null) {
        break missingId;
      }
      ViewNotConnectedBinding disconnectedLayout = ViewNotConnectedBinding.bind(disconnectedLayoutView);

      id = R.id.keepAliveInterval;
      EditText keepAliveInterval = ViewBindings.findChildViewById(rootView, id);
      if (keepAliveInterval == null) {
        break missingId;
      }

      id = R.id.requestDelay;
      EditText requestDelay = ViewBindings.findChildViewById(rootView, id);
      if (requestDelay == null) {
        break missingId;
      }

      id = R.id.switchKeepAlive;
      SwitchCompat switchKeepAlive = ViewBindings.findChildViewById(rootView, id);
      if (switchKeepAlive == null) {
        break missingId;
      }

      id = R.id.switchScanOnConnect;
      SwitchCompat switchScanOnConnect = ViewBindings.findChildViewById(rootView, id);
      if (switchScanOnConnect == null) {
        break missingId;
      }

      id = R.id.debugSection;
      TextView debugSection = ViewBindings.findChildViewById(rootView, id);
      if (debugSection == null) {
        break missingId;
      }

      // This line is reached only when all seventeen lookups succeeded. The root is cast to
      // ScrollView without a check, so a different root type throws ClassCastException here.
      return new ExpertTuningSettingsBinding((ScrollView) rootView, adjustmentsSection, textP0, groupP0, textP1, groupP1, textP2, groupP2, rowP3, textP3, groupP3, limitModeMarker, disconnectedLayout, keepAliveInterval, requestDelay, switchKeepAlive, switchScanOnConnect, debugSection);
    }
    // getResourceName gives the full name, so for a missing switchKeepAlive the message ends in
    // ":id/switchKeepAlive".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
