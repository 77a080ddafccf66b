/*
 * Builds AnotherSessionFragment instances by combining a navigator given by the caller on each
 * request with a profile interactor, auth interactor, log service and locale service taken from
 * Dagger providers. create stores the four providers once; get then asks each of them for a value
 * and hands everything to newInstance, which calls the fragment constructor. Apart from the
 * providers, the factory keeps no state between calls.
 */
package com.fenteno.desktop.auth.childs.anothersession.fragments;

import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AnotherSessionFragment_Factory {
  /**
   * Held for the factory's lifetime and asked for a value on every get, so whether fragments share
   * one interactor depends on how this provider is bound.
   */
  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<IAuthInteractor> authInteractorProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  /**
   * Private, so create is the only way to build the factory.
   */
  private AnotherSessionFragment_Factory(Provider<IProfileInteractor> profileInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider) {
    this.profileInteractorProvider = profileInteractorProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are asked in this order; if one
   * throws, no fragment is built and the later providers are not asked.
   */
  public AnotherSessionFragment get(IAuthFragmentNavigator navigator) {
    return newInstance(navigator, profileInteractorProvider.get(), authInteractorProvider.get(), logServiceProvider.get(), localeServiceProvider.get());
  }

  public static AnotherSessionFragment_Factory create(
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider) {
    return new AnotherSessionFragment_Factory(profileInteractorProvider, authInteractorProvider, logServiceProvider, localeServiceProvider);
  }

  /**
   * Takes every dependency already resolved, so callers holding concrete values can build the
   * fragment without providers; arguments go to the constructor in the order received.
   */
  public static AnotherSessionFragment newInstance(IAuthFragmentNavigator navigator,
      IProfileInteractor profileInteractor, IAuthInteractor authInteractor, ILogService logService,
      ILocale localeService) {
    return new AnotherSessionFragment(navigator, profileInteractor, authInteractor, logService, localeService);
  }
}
