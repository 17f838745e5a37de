/*
 * Fills the accountManager field of the nested RegisterActivity.DataBinder, not of the activity
 * itself. The AccountRepository comes from the stored Provider at the moment injectMembers runs.
 */
package com.ixvero.powercontrol.activity.start;

import com.go.away.nothing.interesing.here.AccountRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RegisterActivity_DataBinder_MembersInjector implements MembersInjector<RegisterActivity.DataBinder> {
  private final Provider<AccountRepository> accountManagerProvider;

  public RegisterActivity_DataBinder_MembersInjector(
      Provider<AccountRepository> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<RegisterActivity.DataBinder> create(
      Provider<AccountRepository> accountManagerProvider) {
    return new RegisterActivity_DataBinder_MembersInjector(accountManagerProvider);
  }

  @Override
  public void injectMembers(RegisterActivity.DataBinder instance) {
    // Resolved eagerly through get(), so the field holds a value rather than a holder; each
    // injection asks the Provider again, and whether that returns the same repository depends on
    // the Provider.
    injectAccountManager(instance, accountManagerProvider.get());
  }

  public static void injectAccountManager(RegisterActivity.DataBinder instance,
      AccountRepository accountManager) {
    instance.accountManager = accountManager;
  }
}
