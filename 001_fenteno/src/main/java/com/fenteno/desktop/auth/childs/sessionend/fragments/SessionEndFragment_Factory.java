/*
 * Builds SessionEndFragment objects by pairing a navigator supplied by the caller with a locale
 * service and a log service taken from providers stored at construction. The constructor is
 * private, so the static create method is the way to obtain this factory. get resolves both
 * providers and hands all three values to newInstance, which calls the fragment constructor.
 */
package com.fenteno.desktop.auth.childs.sessionend.fragments;

import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SessionEndFragment_Factory {
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private SessionEndFragment_Factory(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Both providers are asked again on every call, so whether two fragments share a locale or log
   * service depends on how those providers are scoped.
   */
  public SessionEndFragment get(IAuthFragmentNavigator navigator) {
    return newInstance(navigator, localeServiceProvider.get(), logServiceProvider.get());
  }

  public static SessionEndFragment_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new SessionEndFragment_Factory(localeServiceProvider, logServiceProvider);
  }

  public static SessionEndFragment newInstance(IAuthFragmentNavigator authNavigator,
      ILocale localeService, ILogService logService) {
    return new SessionEndFragment(authNavigator, localeService, logService);
  }
}
