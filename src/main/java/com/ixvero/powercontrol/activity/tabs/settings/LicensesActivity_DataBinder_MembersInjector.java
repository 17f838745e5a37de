package com.ixvero.powercontrol.activity.tabs.settings;

import com.google.gson.Gson;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Single field resolved at injection: gson receives the Gson from get() when
 * injectMembers runs and keeps that same object afterwards.
 */
public final class LicensesActivity_DataBinder_MembersInjector implements MembersInjector<LicensesActivity.DataBinder> {
  private final Provider<Gson> gsonProvider;

  public LicensesActivity_DataBinder_MembersInjector(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<LicensesActivity.DataBinder> create(
      Provider<Gson> gsonProvider) {
    return new LicensesActivity_DataBinder_MembersInjector(gsonProvider);
  }

  @Override
  public void injectMembers(LicensesActivity.DataBinder instance) {
    injectGson(instance, gsonProvider.get());
  }

  public static void injectGson(LicensesActivity.DataBinder instance,
      Gson gson) {
    instance.gson = gson;
  }
}
