/*
 * Assembles a ConferenceSettingsFragment from two values the caller supplies, the parent
 * SideInfoConferenceFragment and an IChatNavigator, plus eight services held as providers. create
 * stores the providers without touching them. get resolves each provider and forwards everything
 * to newInstance, which calls the fragment constructor. One of the eight services is a
 * ConferenceSettingsController.Factory, and it is handed to the fragment as it is, which links
 * this file to the controller factories above.
 */
package com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments;

import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.controller.ConferenceSettingsController;
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConferenceSettingsFragment_Factory {
  // Yields the controller factory interface rather than a controller, so the fragment receives a
  // means of making controllers, not one already built.
  private final Provider<ConferenceSettingsController.Factory> conferenceSettingsControllerFactoryProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so instances come only from create. Each argument lands in the field of the same
  // name, one for each fragment constructor dependency beyond the two runtime values.
  private ConferenceSettingsFragment_Factory(
      Provider<ConferenceSettingsController.Factory> conferenceSettingsControllerFactoryProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ICallInteractor> callInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.conferenceSettingsControllerFactoryProvider = conferenceSettingsControllerFactoryProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.conferenceManagementInteractorProvider = conferenceManagementInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // Resolves all eight providers on each call, in the order the fragment constructor expects, so
  // each fragment gets whatever instances those bindings yield at that moment. rootFragment and
  // navigator pass through unchanged.
  public ConferenceSettingsFragment get(SideInfoConferenceFragment rootFragment,
      IChatNavigator navigator) {
    return newInstance(rootFragment, navigator, conferenceSettingsControllerFactoryProvider.get(), preferenceInteractorProvider.get(), conferenceManagementInteractorProvider.get(), xmppInteractorProvider.get(), appEventServiceProvider.get(), callInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  // Records the eight providers without resolving any of them, so no service is fetched until get
  // is called.
  public static ConferenceSettingsFragment_Factory create(
      Provider<ConferenceSettingsController.Factory> conferenceSettingsControllerFactoryProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ICallInteractor> callInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new ConferenceSettingsFragment_Factory(conferenceSettingsControllerFactoryProvider, preferenceInteractorProvider, conferenceManagementInteractorProvider, xmppInteractorProvider, appEventServiceProvider, callInteractorProvider, localeServiceProvider, logServiceProvider);
  }

  // Builds the fragment directly from values that are already resolved, with no provider lookups.
  // Its parameter order mirrors the ConferenceSettingsFragment constructor, and get relies on that
  // same order when it forwards: the two runtime values first, then the services in field order.
  public static ConferenceSettingsFragment newInstance(SideInfoConferenceFragment rootFragment,
      IChatNavigator navigator,
      ConferenceSettingsController.Factory conferenceSettingsControllerFactory,
      ILocalPreferenceInteractor preferenceInteractor,
      IConferenceManagementInteractor conferenceManagementInteractor,
      IXmppInteractor xmppInteractor, IApplicationEventService appEventService,
      ICallInteractor callInteractor, ILocale localeService, ILogService logService) {
    return new ConferenceSettingsFragment(rootFragment, navigator, conferenceSettingsControllerFactory, preferenceInteractor, conferenceManagementInteractor, xmppInteractor, appEventService, callInteractor, localeService, logService);
  }
}
