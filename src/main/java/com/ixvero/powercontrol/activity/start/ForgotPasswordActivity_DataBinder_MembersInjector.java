package com.ixvero.powercontrol.activity.start;

import dagger.internal.DoubleCheck;
import android.content.SharedPreferences;

import com.ixvero.powercontrol.internal.webservice.AuthWebService;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.Lazy;

/**
 * Fills the nested DataBinder, not the activity; the web service is resolved now, while
 * preferences arrive as a Lazy through DoubleCheck.lazy.
 */
public final class ForgotPasswordActivity_DataBinder_MembersInjector implements MembersInjector<ForgotPasswordActivity.DataBinder> {
  private final Provider<AuthWebService> webServiceProvider;
  private final Provider<SharedPreferences> preferencesProvider;

  public ForgotPasswordActivity_DataBinder_MembersInjector(
      Provider<AuthWebService> webServiceProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.webServiceProvider = webServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ForgotPasswordActivity.DataBinder> create(
      Provider<AuthWebService> webServiceProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new ForgotPasswordActivity_DataBinder_MembersInjector(webServiceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordActivity.DataBinder instance) {
    injectWebService(instance, webServiceProvider.get());
    // The field receives the DoubleCheck.lazy result, not a SharedPreferences value.
    injectPreferences(instance, DoubleCheck.lazy(preferencesProvider));
  }

  public static void injectWebService(ForgotPasswordActivity.DataBinder instance,
      AuthWebService webService) {
    instance.webService = webService;
  }

  /**
   * The preferences field must stay a Lazy; typing it as SharedPreferences breaks both this
   * assignment and the DoubleCheck.lazy call above.
   */
  public static void injectPreferences(ForgotPasswordActivity.DataBinder instance,
      Lazy<SharedPreferences> preferences) {
    instance.preferences = preferences;
  }
}
