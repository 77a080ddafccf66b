/*
 * Builds NotificationFragment objects from four navigation and window-state values given by the
 * caller plus twelve services, adapters and factories drawn from providers. create stores the
 * twelve providers, get resolves every one of them on each call, and newInstance forwards all
 * sixteen values to the NotificationFragment constructor in one fixed order. Among the resolved
 * values is a NotificationController.Factory, so a fragment receives the means to build
 * controllers rather than a ready controller. Both a default and a macOS model-fill adapter
 * factory are handed over on every build.
 */
package com.fenteno.desktop.notification.fragment;

import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.notification.controller.NotificationController;
import com.fenteno.desktop.notification.modeladapter.DefaultModelFillAdapter;
import com.fenteno.desktop.notification.modeladapter.MacOSModelFillAdapter;
import com.fenteno.desktop.notification.navigator.INotificationNavigation;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ticket.details.base.models.ITicketHistoryModelFabric;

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
public final class NotificationFragment_Factory {
  // Each field holds a provider, not a resolved value, so a dependency is looked up again on every
  // get; whether that returns a new or a shared object is decided by the provider's own binding,
  // not here.
  private final Provider<INotificationInteractor> notificationInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<IApplicationEventService> applicationEventServiceProvider;

  private final Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ISoundUtils> soundUtilsProvider;

  // Resolves to a NotificationController.Factory, whose create takes a fragment and a popup stage,
  // so the fragment can build its controllers later with its own arguments.
  private final Provider<NotificationController.Factory> notificationControllerFactoryProvider;

  // Both model-fill adapter factories are resolved and passed on every build; nothing in this
  // class chooses between the default and the macOS one.
  private final Provider<DefaultModelFillAdapter.Factory> defaultModelFillAdapterFactoryProvider;

  private final Provider<MacOSModelFillAdapter.Factory> macOSModelFillAdapterFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private; instances come only from create, which passes the twelve providers through in the
  // same order.
  private NotificationFragment_Factory(
      Provider<INotificationInteractor> notificationInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IApplicationEventService> applicationEventServiceProvider,
      Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider,
      Provider<ILocale> localeServiceProvider, Provider<ISoundUtils> soundUtilsProvider,
      Provider<NotificationController.Factory> notificationControllerFactoryProvider,
      Provider<DefaultModelFillAdapter.Factory> defaultModelFillAdapterFactoryProvider,
      Provider<MacOSModelFillAdapter.Factory> macOSModelFillAdapterFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.notificationInteractorProvider = notificationInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
    this.ticketHistoryModelFabricProvider = ticketHistoryModelFabricProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.soundUtilsProvider = soundUtilsProvider;
    this.notificationControllerFactoryProvider = notificationControllerFactoryProvider;
    this.defaultModelFillAdapterFactoryProvider = defaultModelFillAdapterFactoryProvider;
    this.macOSModelFillAdapterFactoryProvider = macOSModelFillAdapterFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // The four parameters are the values the caller must give per fragment; all twelve providers are
  // then resolved left to right in field order before the constructor runs, so if any provider
  // throws, this call fails and no fragment is built.
  public NotificationFragment get(INotificationNavigation navigation,
      ITicketNavigator ticketNavigation, IAgentWindowStateService agentWindowStateService,
      IChatNavigator chatNavigator) {
    return newInstance(navigation, ticketNavigation, agentWindowStateService, chatNavigator, notificationInteractorProvider.get(), xmppInteractorProvider.get(), preferenceInteractorProvider.get(), rdaInteractorProvider.get(), applicationEventServiceProvider.get(), ticketHistoryModelFabricProvider.get(), localeServiceProvider.get(), soundUtilsProvider.get(), notificationControllerFactoryProvider.get(), defaultModelFillAdapterFactoryProvider.get(), macOSModelFillAdapterFactoryProvider.get(), logServiceProvider.get());
  }

  // Only stores the providers; nothing is resolved until get, so a provider that cannot yet supply
  // its value does not fail at this point.
  public static NotificationFragment_Factory create(
      Provider<INotificationInteractor> notificationInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IApplicationEventService> applicationEventServiceProvider,
      Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider,
      Provider<ILocale> localeServiceProvider, Provider<ISoundUtils> soundUtilsProvider,
      Provider<NotificationController.Factory> notificationControllerFactoryProvider,
      Provider<DefaultModelFillAdapter.Factory> defaultModelFillAdapterFactoryProvider,
      Provider<MacOSModelFillAdapter.Factory> macOSModelFillAdapterFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new NotificationFragment_Factory(notificationInteractorProvider, xmppInteractorProvider, preferenceInteractorProvider, rdaInteractorProvider, applicationEventServiceProvider, ticketHistoryModelFabricProvider, localeServiceProvider, soundUtilsProvider, notificationControllerFactoryProvider, defaultModelFillAdapterFactoryProvider, macOSModelFillAdapterFactoryProvider, logServiceProvider);
  }

  // Bypasses the providers entirely: the caller passes all sixteen ready values, the four
  // per-fragment ones first, and they reach the NotificationFragment constructor unchanged and in
  // the same order; get relies on this by resolving its providers and calling here.
  public static NotificationFragment newInstance(INotificationNavigation navigation,
      ITicketNavigator ticketNavigation, IAgentWindowStateService agentWindowStateService,
      IChatNavigator chatNavigator, INotificationInteractor notificationInteractor,
      IXmppInteractor xmppInteractor, ILocalPreferenceInteractor preferenceInteractor,
      IRdaInteractor rdaInteractor, IApplicationEventService applicationEventService,
      ITicketHistoryModelFabric ticketHistoryModelFabric, ILocale localeService,
      ISoundUtils soundUtils, NotificationController.Factory notificationControllerFactory,
      DefaultModelFillAdapter.Factory defaultModelFillAdapterFactory,
      MacOSModelFillAdapter.Factory macOSModelFillAdapterFactory, ILogService logService) {
    return new NotificationFragment(navigation, ticketNavigation, agentWindowStateService, chatNavigator, notificationInteractor, xmppInteractor, preferenceInteractor, rdaInteractor, applicationEventService, ticketHistoryModelFabric, localeService, soundUtils, notificationControllerFactory, defaultModelFillAdapterFactory, macOSModelFillAdapterFactory, logService);
  }
}
