/*
 * Builds BusinessContactCloudFragment instances by combining eight values the caller hands in at
 * creation time with seventeen services drawn from Dagger providers. The static create method is
 * the only way to obtain a factory, and it stores the providers. get then resolves every provider
 * and forwards everything to the static newInstance, which calls the fragment constructor. Nothing
 * but the stored providers is kept between calls and nothing is cached, so each get call produces
 * a new fragment and queries each provider anew.
 */
package com.fenteno.desktop.chat.businesscontactcloud.fragment;

import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.businesscontactcloud.controller.BusinessContactCloudController;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope and qualifier metadata annotations are given no values here, and the suppressed
 * warnings only silence compiler diagnostics with no effect at runtime.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BusinessContactCloudFragment_Factory {
  // Each provider field is final and set once in the constructor. None is read until get is
  // called, so holding the factory does not obtain any service ahead of time.
  private final Provider<IBusinessContactChatInteractor> interactorProvider;

  // Supplies a factory for the controller rather than a controller, so the fragment receives the
  // means to build its controller instead of a ready instance.
  private final Provider<BusinessContactCloudController.Factory> businessContactCloudControllerFactoryProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ITypingService> typingServiceProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IFileErrorHandler> fileErrorHandlerProvider;

  private final Provider<IFunctionCallMonitor> functionCallMonitorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  // Like the controller entry, this yields a factory object. It is the last injected dependency
  // and must stay last in the argument lists of get and newInstance.
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  // Private so that the static create method is the single entry point. It only copies the
  // seventeen providers and checks none of them, so a null provider is stored and throws a
  // NullPointerException once get calls it.
  private BusinessContactCloudFragment_Factory(
      Provider<IBusinessContactChatInteractor> interactorProvider,
      Provider<BusinessContactCloudController.Factory> businessContactCloudControllerFactoryProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ITypingService> typingServiceProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IFileErrorHandler> fileErrorHandlerProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILocale> localeServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider) {
    // The order of these assignments has no effect on behaviour; only the order in which values
    // are passed on in get matters.
    this.interactorProvider = interactorProvider;
    this.businessContactCloudControllerFactoryProvider = businessContactCloudControllerFactoryProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.messageFabricProvider = messageFabricProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.typingServiceProvider = typingServiceProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.fileErrorHandlerProvider = fileErrorHandlerProvider;
    this.functionCallMonitorProvider = functionCallMonitorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.logServiceProvider = logServiceProvider;
    this.messageClickHandlerFactoryProvider = messageClickHandlerFactoryProvider;
  }

  // Takes the per-fragment values that no provider supplies, such as the cloud business contact
  // entity and the current page state, and pairs them with fresh lookups from every provider. For
  // example, a call with contact entity E and page state S yields a fragment built from E, S, the
  // six other caller values and seventeen provider results, twenty-five arguments in all.
  public BusinessContactCloudFragment get(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController,
      CloudBusinessContactEntity cloudBusinessContactEntity, ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator) {
    // The first eight arguments are the caller's values in their parameter order, followed by the
    // provider results in field order, and this must match the fragment constructor position by
    // position. Java evaluates the provider calls left to right, so if one throws, the providers
    // after it are never queried and no fragment is made.
    return newInstance(navigator, sidePanelController, cloudBusinessContactEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator, interactorProvider.get(), businessContactCloudControllerFactoryProvider.get(), fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), dateTimeLocaleUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get());
  }

  // Static entry point that wraps the seventeen providers in a new factory. It can be called more
  // than once, and each factory it returns holds its own references to the providers passed in.
  public static BusinessContactCloudFragment_Factory create(
      Provider<IBusinessContactChatInteractor> interactorProvider,
      Provider<BusinessContactCloudController.Factory> businessContactCloudControllerFactoryProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ITypingService> typingServiceProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IFileErrorHandler> fileErrorHandlerProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILocale> localeServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider) {
    // Passes the providers through in the same order as the constructor parameters.
    return new BusinessContactCloudFragment_Factory(interactorProvider, businessContactCloudControllerFactoryProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, dateTimeLocaleUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider);
  }

  // Performs the construction with every dependency given explicitly, so code that already holds
  // the services can build a fragment without any providers. No argument is checked here,
  // including for null; each value reaches the fragment unchanged.
  public static BusinessContactCloudFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController,
      CloudBusinessContactEntity cloudBusinessContactEntity, ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      IBusinessContactChatInteractor interactor,
      BusinessContactCloudController.Factory businessContactCloudControllerFactory,
      IFileInteractor fileInteractor, ILocalPreferenceInteractor preferenceInteractor,
      IXmppInteractor xmppInteractor, IChatMessageModelFabric messageFabric,
      IApplicationEventService appEventService, ITypingService typingService,
      ITicketDataInteractor ticketDataInteractor, ILinkInteractor linkInteractor,
      IFileErrorHandler fileErrorHandler, IFunctionCallMonitor functionCallMonitor,
      ILocale localeService, IDateTimeUtils dateTimeUtils, IDateTimeLocaleUtils dateTimeLocaleUtils,
      ILogService logService, MessageClickHandler.Factory messageClickHandlerFactory) {
    // Forwards all twenty-five arguments in declaration order to the fragment's constructor and
    // returns the new fragment.
    return new BusinessContactCloudFragment(navigator, sidePanelController, cloudBusinessContactEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator, interactor, businessContactCloudControllerFactory, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, dateTimeLocaleUtils, logService, messageClickHandlerFactory);
  }
}
