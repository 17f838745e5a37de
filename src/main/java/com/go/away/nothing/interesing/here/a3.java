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
 * View binding for R.layout.activity_expert_tuning_settings (expert tuning screen; fields keep the names the screen reads). Every field is non-null once bind returns.
 */
public final class a3 implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout b;

  @NonNull
  public final TextView o;

  @NonNull
  public final AdjustmentGroupBinding f;

  @NonNull
  public final TextView p;

  @NonNull
  public final AdjustmentGroupBinding g;

  @NonNull
  public final TextView q;

  @NonNull
  public final AdjustmentGroupBinding h;

  @NonNull
  public final LinearLayout c;

  @NonNull
  public final TextView r;

  @NonNull
  public final AdjustmentGroupBinding i;

  @NonNull
  public final TextView j;

  @NonNull
  public final ViewNotConnectedBinding l;

  @NonNull
  public final EditText d;

  @NonNull
  public final EditText e;

  @NonNull
  public final SwitchCompat m;

  @NonNull
  public final SwitchCompat n;

  @NonNull
  public final TextView k;

  private a3(@NonNull ScrollView rootView, @NonNull LinearLayout b, @NonNull TextView o, @NonNull AdjustmentGroupBinding f, @NonNull TextView p, @NonNull AdjustmentGroupBinding g, @NonNull TextView q, @NonNull AdjustmentGroupBinding h, @NonNull LinearLayout c, @NonNull TextView r, @NonNull AdjustmentGroupBinding i, @NonNull TextView j, @NonNull ViewNotConnectedBinding l, @NonNull EditText d, @NonNull EditText e, @NonNull SwitchCompat m, @NonNull SwitchCompat n, @NonNull TextView k) {
    this.rootView = rootView;
    this.b = b;
    this.o = o;
    this.f = f;
    this.p = p;
    this.g = g;
    this.q = q;
    this.h = h;
    this.c = c;
    this.r = r;
    this.i = i;
    this.j = j;
    this.l = l;
    this.d = d;
    this.e = e;
    this.m = m;
    this.n = n;
    this.k = k;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static a3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static a3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_expert_tuning_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static a3 bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.adjustmentsSection;
      LinearLayout b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.textP0;
      TextView o = ViewBindings.findChildViewById(rootView, id);
      if (o == null) {
        break missingId;
      }

      id = R.id.groupP0;
      View fView = ViewBindings.findChildViewById(rootView, id);
      if (fView == null) {
        break missingId;
      }
      AdjustmentGroupBinding f = AdjustmentGroupBinding.bind(fView);

      id = R.id.textP1;
      TextView p = ViewBindings.findChildViewById(rootView, id);
      if (p == null) {
        break missingId;
      }

      id = R.id.groupP1;
      View gView = ViewBindings.findChildViewById(rootView, id);
      if (gView == null) {
        break missingId;
      }
      AdjustmentGroupBinding g = AdjustmentGroupBinding.bind(gView);

      id = R.id.textP2;
      TextView q = ViewBindings.findChildViewById(rootView, id);
      if (q == null) {
        break missingId;
      }

      id = R.id.groupP2;
      View hView = ViewBindings.findChildViewById(rootView, id);
      if (hView == null) {
        break missingId;
      }
      AdjustmentGroupBinding h = AdjustmentGroupBinding.bind(hView);

      id = R.id.rowP3;
      LinearLayout c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.textP3;
      TextView r = ViewBindings.findChildViewById(rootView, id);
      if (r == null) {
        break missingId;
      }

      id = R.id.groupP3;
      View iView = ViewBindings.findChildViewById(rootView, id);
      if (iView == null) {
        break missingId;
      }
      AdjustmentGroupBinding i = AdjustmentGroupBinding.bind(iView);

      id = R.id.limitModeMarker;
      TextView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.disconnectedLayout;
      View lView = ViewBindings.findChildViewById(rootView, id);
      if (lView == null) {
        break missingId;
      }
      ViewNotConnectedBinding l = ViewNotConnectedBinding.bind(lView);

      id = R.id.keepAliveInterval;
      EditText d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.requestDelay;
      EditText e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.switchKeepAlive;
      SwitchCompat m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      id = R.id.switchScanOnConnect;
      SwitchCompat n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }

      id = R.id.debugSection;
      TextView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      return new a3((ScrollView) rootView, b, o, f, p, g, q, h, c, r, i, j, l, d, e, m, n, k);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
