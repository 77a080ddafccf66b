/*
 * Builds SettingsPageFragment instances from three values the caller supplies at creation time
 * plus eleven provided dependencies. The caller values are a settings navigator, a browser
 * navigator and a JavaFX divider position property. create captures the providers; each get call
 * resolves all eleven and passes them, after the three caller values, to newInstance, which calls
 * the page constructor. Five providers yield factories for child pages that the page can call
 * later, while the voip and notification providers yield fragment instances directly.
 * SettingsPageFragment_Factory_Impl exposes get through the SettingsPageFragment.Factory
 * interface.
 */
package com.fenteno.desktop.settings.fragment;

import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment;
import com.fenteno.desktop.settings.childs.files.fragment.FilesSettingsFragment;
import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment;
import com.fenteno.desktop.settings.childs.notificationspage.fragment.NotificationSettingsFragment;
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment;
import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment;
import com.fenteno.desktop.settings.childs.voippage.fragment.VoipSettingsFragment;
import com.fenteno.desktop.settings.navigation.ISettingsNavigator;
import com.fenteno.desktop.webkit.navigation.IInterceptingBrowserNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javafx.beans.property.DoubleProperty;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingsPageFragment_Factory {
  /**
   * The four service providers; like every field here, they stay unresolved until get runs.
   */
  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * These are child-page factory providers: get fetches the factory object, not a page. Building
   * the child fragments themselves is left to later calls on those factories with whatever
   * arguments they take.
   */
  private final Provider<ProfilePageFragment.Factory> profilePageFragmentFactoryProvider;

  private final Provider<GeneralSettingsFragment.Factory> generalSettingsFragmentFactoryProvider;

  /**
   * Unlike the neighbouring fields, these providers yield fragments, so each get call obtains the
   * voip and notification fragments at the moment the settings page is built.
   */
  private final Provider<VoipSettingsFragment> voipSettingsFragmentProvider;

  private final Provider<NotificationSettingsFragment> notificationSettingsFragmentProvider;

  private final Provider<DevicesSettingsFragment.Factory> devicesSettingsFragmentFactoryProvider;

  private final Provider<FilesSettingsFragment.Factory> filesSettingsFragmentFactoryProvider;

  /**
   * Its type matches the dagger.internal.Provider returned by
   * RaSettingsFragment_Factory_Impl.createFactoryProvider, so that method's result can fill this
   * slot.
   */
  private final Provider<RaSettingsFragment.Factory> raSettingsFragmentFactoryProvider;

  /**
   * Private so that instances come only from create; stores the eleven providers without resolving
   * them.
   */
  private SettingsPageFragment_Factory(Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<ProfilePageFragment.Factory> profilePageFragmentFactoryProvider,
      Provider<GeneralSettingsFragment.Factory> generalSettingsFragmentFactoryProvider,
      Provider<VoipSettingsFragment> voipSettingsFragmentProvider,
      Provider<NotificationSettingsFragment> notificationSettingsFragmentProvider,
      Provider<DevicesSettingsFragment.Factory> devicesSettingsFragmentFactoryProvider,
      Provider<FilesSettingsFragment.Factory> filesSettingsFragmentFactoryProvider,
      Provider<RaSettingsFragment.Factory> raSettingsFragmentFactoryProvider) {
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.profilePageFragmentFactoryProvider = profilePageFragmentFactoryProvider;
    this.generalSettingsFragmentFactoryProvider = generalSettingsFragmentFactoryProvider;
    this.voipSettingsFragmentProvider = voipSettingsFragmentProvider;
    this.notificationSettingsFragmentProvider = notificationSettingsFragmentProvider;
    this.devicesSettingsFragmentFactoryProvider = devicesSettingsFragmentFactoryProvider;
    this.filesSettingsFragmentFactoryProvider = filesSettingsFragmentFactoryProvider;
    this.raSettingsFragmentFactoryProvider = raSettingsFragmentFactoryProvider;
  }

  /**
   * On every call this resolves each of the eleven providers once, in field order, and builds a
   * new page; the three caller values are passed through untouched. Example: calling get twice
   * with the same navigators still gives two pages, each with the voip and notification fragments
   * returned by those providers on that call. A provider that throws aborts the call before the
   * page constructor runs.
   */
  public SettingsPageFragment get(ISettingsNavigator navigator,
      IInterceptingBrowserNavigator interceptingBrowserNavigator, DoubleProperty dividerPosition) {
    return newInstance(navigator, interceptingBrowserNavigator, dividerPosition, rdaInteractorProvider.get(), updateInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), profilePageFragmentFactoryProvider.get(), generalSettingsFragmentFactoryProvider.get(), voipSettingsFragmentProvider.get(), notificationSettingsFragmentProvider.get(), devicesSettingsFragmentFactoryProvider.get(), filesSettingsFragmentFactoryProvider.get(), raSettingsFragmentFactoryProvider.get());
  }

  /**
   * Static entry point for generated wiring; it only records the providers.
   */
  public static SettingsPageFragment_Factory create(
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<ProfilePageFragment.Factory> profilePageFragmentFactoryProvider,
      Provider<GeneralSettingsFragment.Factory> generalSettingsFragmentFactoryProvider,
      Provider<VoipSettingsFragment> voipSettingsFragmentProvider,
      Provider<NotificationSettingsFragment> notificationSettingsFragmentProvider,
      Provider<DevicesSettingsFragment.Factory> devicesSettingsFragmentFactoryProvider,
      Provider<FilesSettingsFragment.Factory> filesSettingsFragmentFactoryProvider,
      Provider<RaSettingsFragment.Factory> raSettingsFragmentFactoryProvider) {
    return new SettingsPageFragment_Factory(rdaInteractorProvider, updateInteractorProvider, localeServiceProvider, logServiceProvider, profilePageFragmentFactoryProvider, generalSettingsFragmentFactoryProvider, voipSettingsFragmentProvider, notificationSettingsFragmentProvider, devicesSettingsFragmentFactoryProvider, filesSettingsFragmentFactoryProvider, raSettingsFragmentFactoryProvider);
  }

  /**
   * Builds a page from already resolved values, bypassing the providers. The order must match the
   * page constructor: the three caller values first, then the services, then the child factories
   * and fragments as listed.
   */
  public static SettingsPageFragment newInstance(ISettingsNavigator navigator,
      IInterceptingBrowserNavigator interceptingBrowserNavigator, DoubleProperty dividerPosition,
      IRdaInteractor rdaInteractor, IUpdateInteractor updateInteractor, ILocale localeService,
      ILogService logService, ProfilePageFragment.Factory profilePageFragmentFactory,
      GeneralSettingsFragment.Factory generalSettingsFragmentFactory,
      VoipSettingsFragment voipSettingsFragment,
      NotificationSettingsFragment notificationSettingsFragment,
      DevicesSettingsFragment.Factory devicesSettingsFragmentFactory,
      FilesSettingsFragment.Factory filesSettingsFragmentFactory,
      RaSettingsFragment.Factory raSettingsFragmentFactory) {
    return new SettingsPageFragment(navigator, interceptingBrowserNavigator, dividerPosition, rdaInteractor, updateInteractor, localeService, logService, profilePageFragmentFactory, generalSettingsFragmentFactory, voipSettingsFragment, notificationSettingsFragment, devicesSettingsFragmentFactory, filesSettingsFragmentFactory, raSettingsFragmentFactory);
  }
}
