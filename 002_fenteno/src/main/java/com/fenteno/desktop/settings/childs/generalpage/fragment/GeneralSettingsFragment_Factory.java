/*
 * Builds GeneralSettingsFragment instances from one caller-supplied ISettingsNavigator plus
 * fourteen services held as Dagger providers. The static create gathers the providers into a
 * factory; each later get call resolves every provider at that moment and passes the results, with
 * the navigator first, to newInstance, which calls the fragment constructor. newInstance can also
 * be called directly with ready-made service objects, bypassing the providers.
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
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GeneralSettingsFragment_Factory {
  /**
   * Each of the fourteen provider fields is stored by the constructor and read only in get; no
   * provider is resolved at construction, so services are looked up per fragment rather than when
   * the factory is made.
   */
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

  private final Provider<ICentrifugeController> centrifugeControllerProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private so that instances come only from create; it stores the providers as given and performs
   * no null checks or lookups.
   */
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
      Provider<ICentrifugeController> centrifugeControllerProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    // Plain field assignments, one per provider; their order has no effect because nothing is
    // resolved here.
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
    this.centrifugeControllerProvider = centrifugeControllerProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * The navigator is the only per-call input; every other constructor argument comes from calling
   * get on the matching provider during this call. Two get calls therefore each resolve all
   * fourteen providers again, and whether they receive the same service objects depends solely on
   * what each provider returns.
   */
  public GeneralSettingsFragment get(ISettingsNavigator navigator) {
    // Java evaluates these arguments left to right, so providers are resolved in field order,
    // preference interactor first and log service last; if, say, the fifth one throws, the first
    // four have already been resolved, the remaining nine are not, and no fragment is created.
    return newInstance(navigator, preferenceInteractorProvider.get(), xmppInteractorProvider.get(), updateInteractorProvider.get(), idleSystemWorkerProvider.get(), currentUserRepositoryProvider.get(), supportLineInteractorProvider.get(), appEventServiceProvider.get(), linkInteractorProvider.get(), xmppControllerProvider.get(), cssPropertyLoaderProvider.get(), checkHostsDialogFactoryProvider.get(), centrifugeControllerProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  /**
   * Passes the fourteen providers straight to the private constructor in the same order; each call
   * returns a new factory, and no provider is resolved here.
   */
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
      Provider<ICentrifugeController> centrifugeControllerProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new GeneralSettingsFragment_Factory(preferenceInteractorProvider, xmppInteractorProvider, updateInteractorProvider, idleSystemWorkerProvider, currentUserRepositoryProvider, supportLineInteractorProvider, appEventServiceProvider, linkInteractorProvider, xmppControllerProvider, cssPropertyLoaderProvider, checkHostsDialogFactoryProvider, centrifugeControllerProvider, localeServiceProvider, logServiceProvider);
  }

  /**
   * Takes already-resolved services instead of providers, so it builds a fragment without touching
   * any factory fields; get relies on it, and being static it can be called with no factory
   * instance at all.
   */
  public static GeneralSettingsFragment newInstance(ISettingsNavigator navigator,
      ILocalPreferenceInteractor preferenceInteractor, IXmppInteractor xmppInteractor,
      IUpdateInteractor updateInteractor, IIdleSystemService idleSystemWorker,
      ICurrentUserRepository currentUserRepository,
      ISupportLinesInteractor supportLineInteractor,
      IApplicationEventService appEventService, ILinkInteractor linkInteractor,
      IXmppController xmppController, ICssPropertyLoader cssPropertyLoader,
      CheckHostsDialog.Factory checkHostsDialogFactory, ICentrifugeController centrifugeController,
      ILocale localeService, ILogService logService) {
    // No argument is checked here; each value, null included, reaches the GeneralSettingsFragment
    // constructor as passed, and the new fragment is returned without further setup.
    return new GeneralSettingsFragment(navigator, preferenceInteractor, xmppInteractor, updateInteractor, idleSystemWorker, currentUserRepository, supportLineInteractor, appEventService, linkInteractor, xmppController, cssPropertyLoader, checkHostsDialogFactory, centrifugeController, localeService, logService);
  }
}
