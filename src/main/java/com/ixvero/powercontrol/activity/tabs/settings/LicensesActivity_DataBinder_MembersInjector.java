package com.ixvero.powercontrol.activity.tabs.settings;

import com.go.away.nothing.interesing.here.JsonConverter;
import com.go.away.nothing.interesing.here.MembersInjector;
import com.go.away.nothing.interesing.here.Provider;

/**
 * Single field resolved at injection: gson receives the JsonConverter from get() when
 * injectMembers runs and keeps that same object afterwards.
 */
public final class LicensesActivity_DataBinder_MembersInjector implements MembersInjector<LicensesActivity.DataBinder> {
  private final Provider<JsonConverter> gsonProvider;

  public LicensesActivity_DataBinder_MembersInjector(Provider<JsonConverter> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<LicensesActivity.DataBinder> create(
      Provider<JsonConverter> gsonProvider) {
    return new LicensesActivity_DataBinder_MembersInjector(gsonProvider);
  }

  @Override
  public void injectMembers(LicensesActivity.DataBinder instance) {
    injectGson(instance, gsonProvider.get());
  }

  public static void injectGson(LicensesActivity.DataBinder instance,
      JsonConverter gson) {
    instance.gson = gson;
  }
}
