/*
 * Sets the accountManager field of a ChangeAccountActivity.DataBinder from one injected provider.
 * The Object overload casts and delegates to the typed overload, which calls get() once per
 * injection and casts the result to AccountRepository, so whether binders share an instance
 * depends on that provider.
 */
package com.ixvero.powercontrol.activity.tabs.settings.account;

import com.go.away.nothing.interesing.here.AccountRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * {@link ChangeAccountActivity.DataBinder}
 */
public final class ChangeAccountActivity_DataBinder_MembersInjector implements MembersInjector {
  private final Provider accountManagerProvider;

  public ChangeAccountActivity_DataBinder_MembersInjector(Provider accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector create(Provider accountManagerProvider) {
    return new ChangeAccountActivity_DataBinder_MembersInjector(accountManagerProvider);
  }

  public void injectMembers(Object instance) {
    // Passing an object that is not a ChangeAccountActivity.DataBinder fails here with a
    // ClassCastException.
    injectMembers((ChangeAccountActivity.DataBinder) instance);
  }

  public void injectMembers(ChangeAccountActivity.DataBinder instance) {
    injectAccountManager(instance, (AccountRepository) accountManagerProvider.get());
  }

  /**
   * Injects an instance of {@link AccountRepository}
   *
   * @see ChangeAccountActivity.DataBinder#accountManager
   */
  public static void injectAccountManager(ChangeAccountActivity.DataBinder instance, AccountRepository accountManager) {
    instance.accountManager = accountManager;
  }
}
