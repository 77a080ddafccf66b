/*
 * Builds RaSettingsFragment instances that need one value chosen at call time, the navigator, plus
 * nine dependencies supplied through providers. The static create method captures the providers
 * once. Each later get call resolves every provider anew and hands the results, with the caller's
 * navigator, to newInstance, which calls the fragment constructor. Because get takes an argument,
 * the class does not implement Dagger's no-argument Factory interface and is reached through
 * RaSettingsFragment_Factory_Impl instead.
 */
package com.fenteno.desktop.settings.childs.rapage.fragment;

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;
import com.fenteno.rda.domain.interactors.IAnonymousInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RaSettingsFragment_Factory {
  /**
   * The fields hold providers, not resolved instances, so nothing is requested from them until get
   * runs. Whether repeated get calls receive the same object depends on how each provider was
   * bound.
   */
  private final Provider<IAnonymousInteractor> anonymousInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IAuthInteractor> authInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ICentrifugeController> centrifugeControllerProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private so that instances come only from create; the nine providers are stored unchanged, in
   * the order they are passed.
   */
  private RaSettingsFragment_Factory(Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICentrifugeController> centrifugeControllerProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.anonymousInteractorProvider = anonymousInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.centrifugeControllerProvider = centrifugeControllerProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Calls get on each of the nine providers once per invocation, in field order, and passes the
   * results after the navigator. A provider that throws aborts the call before any fragment is
   * built. Example: two calls with different navigators produce two separate fragments, each
   * holding its own navigator.
   */
  public RaSettingsFragment get(IBasedNavigator navigator) {
    return newInstance(navigator, anonymousInteractorProvider.get(),
        preferenceInteractorProvider.get(), rdaInteractorProvider.get(),
        updateInteractorProvider.get(), authInteractorProvider.get(), xmppInteractorProvider.get(),
        centrifugeControllerProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  /**
   * Static entry point for generated wiring; it only stores the providers and resolves nothing.
   */
  public static RaSettingsFragment_Factory create(
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICentrifugeController> centrifugeControllerProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new RaSettingsFragment_Factory(anonymousInteractorProvider, preferenceInteractorProvider, rdaInteractorProvider, updateInteractorProvider, authInteractorProvider, xmppInteractorProvider, centrifugeControllerProvider, localeServiceProvider, logServiceProvider);
  }

  /**
   * Builds a fragment directly from already resolved values, bypassing the providers. Arguments
   * must follow the fragment constructor's positional order, with the navigator first.
   */
  public static RaSettingsFragment newInstance(IBasedNavigator navigator,
      IAnonymousInteractor anonymousInteractor, ILocalPreferenceInteractor preferenceInteractor,
      IRdaInteractor rdaInteractor, IUpdateInteractor updateInteractor,
      IAuthInteractor authInteractor, IXmppInteractor xmppInteractor,
      ICentrifugeController centrifugeController, ILocale localeService, ILogService logService) {
    return new RaSettingsFragment(navigator, anonymousInteractor, preferenceInteractor, rdaInteractor, updateInteractor, authInteractor, xmppInteractor, centrifugeController, localeService, logService);
  }
}
