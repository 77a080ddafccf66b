/*
 * Assembles CheckHostsDialog objects from two caller-supplied arguments and four dependencies
 * taken from providers. The class does not implement Factory, because get needs isAuthMode and a
 * navigator that no provider supplies. CheckHostsDialog_Factory_Impl forwards its create calls
 * here instead. create stores the four providers, and each get call reads one value from each
 * provider before calling newInstance.
 */
package com.fenteno.desktop.base.ui.views.checkhosts;

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator;
import com.fenteno.desktop.core.data.services.network.INetworkService;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CheckHostsDialog_Factory {
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<INetworkService> networkServiceProvider;

  private CheckHostsDialog_Factory(Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<INetworkService> networkServiceProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.networkServiceProvider = networkServiceProvider;
  }

  // The providers are read on every call, in the order preference interactor, locale, log,
  // network. Their values follow the two runtime arguments in the constructor call.
  public CheckHostsDialog get(boolean isAuthMode, IBasedNavigator navigator) {
    return newInstance(isAuthMode, navigator, preferenceInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), networkServiceProvider.get());
  }

  public static CheckHostsDialog_Factory create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<INetworkService> networkServiceProvider) {
    return new CheckHostsDialog_Factory(preferenceInteractorProvider, localeServiceProvider, logServiceProvider, networkServiceProvider);
  }

  // Static, so a caller holding all six values can build a dialog without any providers. Arguments
  // are passed by position, so their order has to match the CheckHostsDialog constructor.
  public static CheckHostsDialog newInstance(boolean isAuthMode, IBasedNavigator navigator,
      ILocalPreferenceInteractor preferenceInteractor, ILocale localeService,
      ILogService logService, INetworkService networkService) {
    return new CheckHostsDialog(isAuthMode, navigator, preferenceInteractor, localeService, logService, networkService);
  }
}
