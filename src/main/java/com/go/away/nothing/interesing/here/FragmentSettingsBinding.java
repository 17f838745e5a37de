/*
 * Binds the fragment_settings layout to typed fields for every settings entry, divider and
 * container under a ScrollView root. Most entries are TextViews. Two ViewNotConnectedBinding
 * overlays are bound separately, and a few entries are layouts or plain Views. inflate builds the
 * tree and passes its root to bind. bind looks up twenty-seven children in one fixed order and
 * fails on the first missing one, so a binding that exists always has every field set.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * View binding for R.layout.fragment_settings. Every field is non-null once bind returns.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The root here is a ScrollView, unlike the LinearLayout roots elsewhere, and getRoot returns it
   * with that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final TextView versionOrUser;

  /**
   * Typed as LinearLayout, so callers can treat it as a container and add or inspect children.
   */
  @NonNull
  public final LinearLayout moduleContainer;

  @NonNull
  public final TextView ecuId;

  @NonNull
  public final TextView ecuModel;

  @NonNull
  public final TextView carSettings;

  @NonNull
  public final TextView about;

  @NonNull
  public final TextView instrumentSettings;

  /**
   * Declared as a plain View because the code only needs it as a view, not as any particular
   * widget.
   */
  @NonNull
  public final View instrumentSettingsDivider;

  @NonNull
  public final TextView softwareUpdate;

  @NonNull
  public final TextView expertTuning;

  /**
   * A nested binding over an included layout; bind builds it from the view it finds under
   * R.id.overlayExpertTuning.
   */
  @NonNull
  public final ViewNotConnectedBinding overlayExpertTuning;

  @NonNull
  public final TextView pb22Mod;

  @NonNull
  public final TextView pb22ModBridge;

  @NonNull
  public final TextView bluetoothSettings;

  /**
   * A FrameLayout rather than a TextView; textWarmUp and overlayWarmUp are looked up separately
   * from the root, so this field gives direct access to the container.
   */
  @NonNull
  public final FrameLayout warmUpSettings;

  @NonNull
  public final TextView textWarmUp;

  /**
   * Second nested ViewNotConnectedBinding, built the same way as overlayExpertTuning but from
   * R.id.overlayWarmUp.
   */
  @NonNull
  public final ViewNotConnectedBinding overlayWarmUp;

  @NonNull
  public final View warmUpSettingsDivider;

  @NonNull
  public final TextView licenses;

  @NonNull
  public final TextView debug;

  /**
   * A LinearLayout entry, with selectedStartupScreen and startupScreenDivider bound as separate
   * fields.
   */
  @NonNull
  public final LinearLayout startupScreen;

  @NonNull
  public final TextView selectedStartupScreen;

  @NonNull
  public final View startupScreenDivider;

  @NonNull
  public final TextView sendLog;

  @NonNull
  public final TextView sendOldLogs;

  @NonNull
  public final TextView devMessages;

  /**
   * Only bind calls this. Its twenty-seven parameters after the root must stay in the same order
   * as the arguments bind passes, or views of the same type, such as two TextViews, could silently
   * land in each other's fields.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView, @NonNull TextView account, @NonNull TextView versionOrUser, @NonNull LinearLayout moduleContainer, @NonNull TextView ecuId, @NonNull TextView ecuModel, @NonNull TextView carSettings, @NonNull TextView about, @NonNull TextView instrumentSettings, @NonNull View instrumentSettingsDivider, @NonNull TextView softwareUpdate, @NonNull TextView expertTuning, @NonNull ViewNotConnectedBinding overlayExpertTuning, @NonNull TextView pb22Mod, @NonNull TextView pb22ModBridge, @NonNull TextView bluetoothSettings, @NonNull FrameLayout warmUpSettings, @NonNull TextView textWarmUp, @NonNull ViewNotConnectedBinding overlayWarmUp, @NonNull View warmUpSettingsDivider, @NonNull TextView licenses, @NonNull TextView debug, @NonNull LinearLayout startupScreen, @NonNull TextView selectedStartupScreen, @NonNull View startupScreenDivider, @NonNull TextView sendLog, @NonNull TextView sendOldLogs, @NonNull TextView devMessages) {
    this.rootView = rootView;
    this.account = account;
    this.versionOrUser = versionOrUser;
    this.moduleContainer = moduleContainer;
    this.ecuId = ecuId;
    this.ecuModel = ecuModel;
    this.carSettings = carSettings;
    this.about = about;
    this.instrumentSettings = instrumentSettings;
    this.instrumentSettingsDivider = instrumentSettingsDivider;
    this.softwareUpdate = softwareUpdate;
    this.expertTuning = expertTuning;
    this.overlayExpertTuning = overlayExpertTuning;
    this.pb22Mod = pb22Mod;
    this.pb22ModBridge = pb22ModBridge;
    this.bluetoothSettings = bluetoothSettings;
    this.warmUpSettings = warmUpSettings;
    this.textWarmUp = textWarmUp;
    this.overlayWarmUp = overlayWarmUp;
    this.warmUpSettingsDivider = warmUpSettingsDivider;
    this.licenses = licenses;
    this.debug = debug;
    this.startupScreen = startupScreen;
    this.selectedStartupScreen = selectedStartupScreen;
    this.startupScreenDivider = startupScreenDivider;
    this.sendLog = sendLog;
    this.sendOldLogs = sendOldLogs;
    this.devMessages = devMessages;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that root is the settings layout itself, which bind casts to
    // ScrollView. The optional addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, so after a break it names the missing view.
    int id;
    // A break from any check below skips the constructor call and goes straight to the throw.
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.versionOrUser;
      TextView versionOrUser = ViewBindings.findChildViewById(rootView, id);
      if (versionOrUser == null) {
        break missingId;
      }

      id = R.id.moduleContainer;
      // A failed lookup here, for example, leaves id at R.id.moduleContainer, and the exception
      // names moduleContainer even if later views are also missing.
      LinearLayout moduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (moduleContainer == null) {
        break missingId;
      }

      id = R.id.ecuId;
      TextView ecuId = ViewBindings.findChildViewById(rootView, id);
      if (ecuId == null) {
        break missingId;
      }

      id = R.id.ecuModel;
      TextView ecuModel = ViewBindings.findChildViewById(rootView, id);
      if (ecuModel == null) {
        break missingId;
      }

      id = R.id.carSettings;
      TextView carSettings = ViewBindings.findChildViewById(rootView, id);
      if (carSettings == null) {
        break missingId;
      }

      id = R.id.about;
      TextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.instrumentSettings;
      TextView instrumentSettings = ViewBindings.findChildViewById(rootView, id);
      if (instrumentSettings == null) {
        break missingId;
      }

      id = R.id.instrumentSettingsDivider;
      // Fetched as a View, matching its field, so any widget type under this ID is accepted.
      View instrumentSettingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (instrumentSettingsDivider == null) {
        break missingId;
      }

      id = R.id.softwareUpdate;
      TextView softwareUpdate = ViewBindings.findChildViewById(rootView, id);
      if (softwareUpdate == null) {
        break missingId;
      }

      id = R.id.expertTuning;
      TextView expertTuning = ViewBindings.findChildViewById(rootView, id);
      if (expertTuning == null) {
        break missingId;
      }

      id = R.id.overlayExpertTuning;
      // Found as a plain View, because it is the root of the included overlay that
      // ViewNotConnectedBinding wraps next.
      View overlayExpertTuningView = ViewBindings.findChildViewById(rootView, id);
      if (overlayExpertTuningView == null) {
        break missingId;
      }
      // Any failure inside ViewNotConnectedBinding.bind happens here, before pb22Mod and the later
      // entries are looked up.
      ViewNotConnectedBinding overlayExpertTuning = ViewNotConnectedBinding.bind(overlayExpertTuningView);

      id = R.id.pb22Mod;
      TextView pb22Mod = ViewBindings.findChildViewById(rootView, id);
      if (pb22Mod == null) {
        break missingId;
      }

      id = R.id.pb22ModBridge;
      TextView pb22ModBridge = ViewBindings.findChildViewById(rootView, id);
      if (pb22ModBridge == null) {
        break missingId;
      }

      id = R.id.bluetoothSettings;
      TextView bluetoothSettings = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothSettings == null) {
        break missingId;
      }

      id = R.id.warmUpSettings;
      // Must be a FrameLayout, matching the field; its children textWarmUp and overlayWarmUp are
      // still looked up from rootView.
      FrameLayout warmUpSettings = ViewBindings.findChildViewById(rootView, id);
      if (warmUpSettings == null) {
        break missingId;
      }

      id = R.id.textWarmUp;
      TextView textWarmUp = ViewBindings.findChildViewById(rootView, id);
      if (textWarmUp == null) {
        break missingId;
      }

      id = R.id.overlayWarmUp;
      View overlayWarmUpView = ViewBindings.findChildViewById(rootView, id);
      if (overlayWarmUpView == null) {
        break missingId;
      }
      // Same wrapping as overlayExpertTuning; a failure raised here stops the walk before
      // warmUpSettingsDivider.
      ViewNotConnectedBinding overlayWarmUp = ViewNotConnectedBinding.bind(overlayWarmUpView);

      id = R.id.warmUpSettingsDivider;
      View warmUpSettingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (warmUpSettingsDivider == null) {
        break missingId;
      }

      id = R.id.licenses;
      TextView licenses = ViewBindings.findChildViewById(rootView, id);
      if (licenses == null) {
        break missingId;
      }

      id = R.id.debug;
      TextView debug = ViewBindings.findChildViewById(rootView, id);
      if (debug == null) {
        break missingId;
      }

      id = R.id.startupScreen;
      // The lookup order matters only for the error message. If licenses is missing, the twenty
      // earlier views are found first, id becomes R.id.licenses, and debug through devMessages are
      // never looked up.
      LinearLayout startupScreen = ViewBindings.findChildViewById(rootView, id);
      if (startupScreen == null) {
        break missingId;
      }

      id = R.id.selectedStartupScreen;
      TextView selectedStartupScreen = ViewBindings.findChildViewById(rootView, id);
      if (selectedStartupScreen == null) {
        break missingId;
      }

      id = R.id.startupScreenDivider;
      View startupScreenDivider = ViewBindings.findChildViewById(rootView, id);
      if (startupScreenDivider == null) {
        break missingId;
      }

      id = R.id.sendLog;
      TextView sendLog = ViewBindings.findChildViewById(rootView, id);
      if (sendLog == null) {
        break missingId;
      }

      id = R.id.sendOldLogs;
      TextView sendOldLogs = ViewBindings.findChildViewById(rootView, id);
      if (sendOldLogs == null) {
        break missingId;
      }

      id = R.id.devMessages;
      TextView devMessages = ViewBindings.findChildViewById(rootView, id);
      if (devMessages == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a ScrollView, after all
      // child lookups have already succeeded.
      return new FragmentSettingsBinding((ScrollView) rootView, account, versionOrUser, moduleContainer, ecuId, ecuModel, carSettings, about, instrumentSettings, instrumentSettingsDivider, softwareUpdate, expertTuning, overlayExpertTuning, pb22Mod, pb22ModBridge, bluetoothSettings, warmUpSettings, textWarmUp, overlayWarmUp, warmUpSettingsDivider, licenses, debug, startupScreen, selectedStartupScreen, startupScreenDivider, sendLog, sendOldLogs, devMessages);
    }
    // Reached only through a break; getResourceName turns the failed numeric ID into a readable
    // name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
