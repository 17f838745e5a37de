package com.ixvero.powercontrol.activity.start;

import android.content.SharedPreferences;

import com.ixvero.powercontrol.internal.webservice.AuthWebService;
import com.go.away.nothing.interesing.here.kn0;
import com.go.away.nothing.interesing.here.s21;
import com.go.away.nothing.interesing.here.wu;
import com.go.away.nothing.interesing.here.yh0;

/**
 * Fills the nested DataBinder, not the activity; the web service is resolved now, while
 * preferences arrive as a yh0 through wu.b.
 */
public final class ForgotPasswordActivity_DataBinder_MembersInjector implements kn0<ForgotPasswordActivity.DataBinder> {
  private final s21<AuthWebService> webServiceProvider;
  private final s21<SharedPreferences> preferencesProvider;

  public ForgotPasswordActivity_DataBinder_MembersInjector(
      s21<AuthWebService> webServiceProvider,
      s21<SharedPreferences> preferencesProvider) {
    this.webServiceProvider = webServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static kn0<ForgotPasswordActivity.DataBinder> create(
      s21<AuthWebService> webServiceProvider,
      s21<SharedPreferences> preferencesProvider) {
    return new ForgotPasswordActivity_DataBinder_MembersInjector(webServiceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordActivity.DataBinder instance) {
    injectWebService(instance, webServiceProvider.get());
    // The field receives the wu.b result, not a SharedPreferences value.
    injectPreferences(instance, wu.b(preferencesProvider));
  }

  public static void injectWebService(ForgotPasswordActivity.DataBinder instance,
      AuthWebService webService) {
    instance.webService = webService;
  }

  /**
   * The preferences field must stay a yh0; typing it as SharedPreferences breaks both this
   * assignment and the wu.b call above.
   */
  public static void injectPreferences(ForgotPasswordActivity.DataBinder instance,
      yh0<SharedPreferences> preferences) {
    instance.preferences = preferences;
  }
}
