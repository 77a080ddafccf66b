/*
 * Builds GeneralSettingsFragment objects from one ISettingsNavigator given by the caller and
 * thirteen services drawn from Dagger providers. The static create method stores the providers,
 * and each get(navigator) call then asks every provider for its value and passes those values with
 * the navigator to newInstance, which calls the fragment constructor. The class does not implement
 * Dagger's no-argument Factory, because the navigator is only known when get is called.
 * GeneralSettingsFragment_Factory_Impl wraps it so callers can use the
 * GeneralSettingsFragment.Factory interface instead.
 */
package com.fenteno.desktop.settings.childs.generalpage.fragment;

import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.settings.navigation.ISettingsNavigator;
import com.fenteno.desktop.style.ICssPropertyLoader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * None of these annotations change behaviour at runtime, and nothing here caches a fragment: every
 * get call ends in a new GeneralSettingsFragment construction.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GeneralSettingsFragment_Factory {
  // The thirteen provider fields are set once in the constructor and only read in get, so a single
  // factory object can serve any number of fragment requests.
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IIdleSystemService> idleSystemWorkerProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLinesInteractor> supportLineInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IXmppController> xmppControllerProvider;

  private final Provider<ICssPropertyLoader> cssPropertyLoaderProvider;

  private final Provider<CheckHostsDialog.Factory> checkHostsDialogFactoryProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so instances come only from the static create method, which keeps one way of wiring
  // the providers.
  private GeneralSettingsFragment_Factory(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IIdleSystemService> idleSystemWorkerProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IXmppController> xmppControllerProvider,
      Provider<ICssPropertyLoader> cssPropertyLoaderProvider,
      Provider<CheckHostsDialog.Factory> checkHostsDialogFactoryProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.idleSystemWorkerProvider = idleSystemWorkerProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLineInteractorProvider = supportLineInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.xmppControllerProvider = xmppControllerProvider;
    this.cssPropertyLoaderProvider = cssPropertyLoaderProvider;
    this.checkHostsDialogFactoryProvider = checkHostsDialogFactoryProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // Calls each provider's get in the same order as the fragment constructor's parameters, at the
  // moment of this call rather than at factory creation, so whatever each binding yields then is
  // what the fragment receives. The navigator is passed through unchanged as the first argument.
  // For example, two calls with navigators A and B give two distinct fragments holding A and B
  // respectively.
  public GeneralSettingsFragment get(ISettingsNavigator navigator) {
    return newInstance(navigator, preferenceInteractorProvider.get(), xmppInteractorProvider.get(), updateInteractorProvider.get(), idleSystemWorkerProvider.get(), currentUserRepositoryProvider.get(), supportLineInteractorProvider.get(), appEventServiceProvider.get(), linkInteractorProvider.get(), xmppControllerProvider.get(), cssPropertyLoaderProvider.get(), checkHostsDialogFactoryProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  // Only stores the thirteen providers and resolves none of them, so no service is requested until
  // the first get call.
  public static GeneralSettingsFragment_Factory create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IIdleSystemService> idleSystemWorkerProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IXmppController> xmppControllerProvider,
      Provider<ICssPropertyLoader> cssPropertyLoaderProvider,
      Provider<CheckHostsDialog.Factory> checkHostsDialogFactoryProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new GeneralSettingsFragment_Factory(preferenceInteractorProvider, xmppInteractorProvider, updateInteractorProvider, idleSystemWorkerProvider, currentUserRepositoryProvider, supportLineInteractorProvider, appEventServiceProvider, linkInteractorProvider, xmppControllerProvider, cssPropertyLoaderProvider, checkHostsDialogFactoryProvider, localeServiceProvider, logServiceProvider);
  }

  // Static path that skips the providers entirely, for callers that already hold all fourteen
  // values. Arguments go to the constructor in the same order they arrive, with the navigator
  // first, and each parameter type differs, so a misordered call fails to compile rather than
  // mixing up services.
  public static GeneralSettingsFragment newInstance(ISettingsNavigator navigator,
      ILocalPreferenceInteractor preferenceInteractor, IXmppInteractor xmppInteractor,
      IUpdateInteractor updateInteractor, IIdleSystemService idleSystemWorker,
      ICurrentUserRepository currentUserRepository,
      ISupportLinesInteractor supportLineInteractor, IApplicationEventService appEventService,
      ILinkInteractor linkInteractor, IXmppController xmppController,
      ICssPropertyLoader cssPropertyLoader, CheckHostsDialog.Factory checkHostsDialogFactory,
      ILocale localeService, ILogService logService) {
    return new GeneralSettingsFragment(navigator, preferenceInteractor, xmppInteractor, updateInteractor, idleSystemWorker, currentUserRepository, supportLineInteractor, appEventService, linkInteractor, xmppController, cssPropertyLoader, checkHostsDialogFactory, localeService, logService);
  }
}
