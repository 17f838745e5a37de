package com.ixvero.powercontrol.activity.start;

import com.go.away.nothing.interesing.here.AccountRepository;
import com.go.away.nothing.interesing.here.kn0;
import com.go.away.nothing.interesing.here.s21;

/**
 * Injects the nested RegisterActivity.DataBinder, not the activity itself; its only injected field
 * is the account repository.
 */
public final class RegisterActivity_DataBinder_MembersInjector implements kn0<RegisterActivity.DataBinder> {
  private final s21<AccountRepository> accountManagerProvider;

  public RegisterActivity_DataBinder_MembersInjector(
      s21<AccountRepository> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static kn0<RegisterActivity.DataBinder> create(
      s21<AccountRepository> accountManagerProvider) {
    return new RegisterActivity_DataBinder_MembersInjector(accountManagerProvider);
  }

  @Override
  public void injectMembers(RegisterActivity.DataBinder instance) {
    // Resolved during injection, so accountManager holds an AccountRepository instance rather than
    // a holder.
    injectAccountManager(instance, accountManagerProvider.get());
  }

  public static void injectAccountManager(RegisterActivity.DataBinder instance,
      AccountRepository accountManager) {
    instance.accountManager = accountManager;
  }
}
