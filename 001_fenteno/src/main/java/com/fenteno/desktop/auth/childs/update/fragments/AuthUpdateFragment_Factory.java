/*
 * Builds AuthUpdateFragment objects from two values the caller supplies, a root AuthFragment and a
 * navigator, plus an update interactor, a locale service and a log service drawn from stored
 * providers. create is the way to obtain the factory, since the constructor is private. get
 * resolves the three providers on each call and forwards everything to newInstance.
 */
package com.fenteno.desktop.auth.childs.update.fragments;

import com.fenteno.desktop.auth.fragments.AuthFragment;
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthUpdateFragment_Factory {
  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private AuthUpdateFragment_Factory(Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.updateInteractorProvider = updateInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the update interactor is resolved before the
   * locale and log services; if one provider throws, no fragment is built.
   */
  public AuthUpdateFragment get(AuthFragment rootFragment, IAuthFragmentNavigator navigator) {
    return newInstance(rootFragment, navigator, updateInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  public static AuthUpdateFragment_Factory create(
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new AuthUpdateFragment_Factory(updateInteractorProvider, localeServiceProvider, logServiceProvider);
  }

  /**
   * The parameter order must match AuthUpdateFragment's constructor: the two caller values first,
   * then the three services in the order get resolves them.
   */
  public static AuthUpdateFragment newInstance(AuthFragment rootFragment,
      IAuthFragmentNavigator authNavigator, IUpdateInteractor updateInteractor, ILocale localeService,
      ILogService logService) {
    return new AuthUpdateFragment(rootFragment, authNavigator, updateInteractor, localeService, logService);
  }
}
