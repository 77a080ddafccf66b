/*
 * Builds ColleagueCloudChatFragment instances from two sources: eight values chosen by the caller
 * (the navigators, the colleague entity, the page state and the window state service) and sixteen
 * services held as Dagger providers. create captures the providers once. get takes the eight
 * caller values, reads one value from each provider and hands all twenty-four to newInstance,
 * which calls the fragment constructor. One of the provided services is a
 * ColleagueCloudChatController.Factory, so the fragment receives a factory that builds controllers
 * from a fragment, not a ready-made controller.
 */
package com.fenteno.desktop.chat.colleaguecloud.fragment;

import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.colleaguecloud.controller.ColleagueCloudChatController;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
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

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ColleagueCloudChatFragment_Factory {
  /**
   * None of these providers is read until get, so each fragment receives whatever its provider
   * yields at that moment.
   */
  private final Provider<IColleagueChatInteractor> interactorProvider;

  /**
   * ColleagueCloudChatController_Factory_Impl is one implementation of this interface; its create
   * takes a fragment and returns a controller built for it.
   */
  private final Provider<ColleagueCloudChatController.Factory> colleagueCloudChatControllerFactoryProvider;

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

  private final Provider<ILogService> logServiceProvider;

  /**
   * Supplies a factory for click handlers rather than a single handler.
   */
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  /**
   * Private, so instances come only from create; nothing is validated here, and a null provider
   * surfaces as a NullPointerException on the first get.
   */
  private ColleagueCloudChatFragment_Factory(Provider<IColleagueChatInteractor> interactorProvider,
      Provider<ColleagueCloudChatController.Factory> colleagueCloudChatControllerFactoryProvider,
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
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider) {
    // Assignment order mirrors the parameter list, and every field is final, so the set of
    // providers cannot change after create.
    this.interactorProvider = interactorProvider;
    this.colleagueCloudChatControllerFactoryProvider = colleagueCloudChatControllerFactoryProvider;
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
    this.logServiceProvider = logServiceProvider;
    this.messageClickHandlerFactoryProvider = messageClickHandlerFactoryProvider;
  }

  /**
   * The eight parameters are per-fragment values from the caller and are placed first; the sixteen
   * services follow, each fetched from its provider on this call. Two fragments built in turn
   * share a service only if its provider returns the same object both times.
   */
  public ColleagueCloudChatFragment get(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, CloudColleagueEntity cloudColleagueUserEntity,
      ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator) {
    // Arguments must follow newInstance's parameter order: caller values first, then services in
    // field declaration order.
    return newInstance(
        navigator,
        sidePanelController,
        cloudColleagueUserEntity,
        currentPageState,
        agentWindowStateService,
        ticketNavigator,
        commentsDialogController,
        pinnedDialogNavigator,
        interactorProvider.get(),
        colleagueCloudChatControllerFactoryProvider.get(),
        fileInteractorProvider.get(),
        preferenceInteractorProvider.get(),
        xmppInteractorProvider.get(),
        messageFabricProvider.get(),
        appEventServiceProvider.get(),
        typingServiceProvider.get(),
        ticketDataInteractorProvider.get(),
        linkInteractorProvider.get(),
        fileErrorHandlerProvider.get(),
        functionCallMonitorProvider.get(),
        localeServiceProvider.get(),
        dateTimeUtilsProvider.get(),
        logServiceProvider.get(),
        messageClickHandlerFactoryProvider.get());
  }

  /**
   * Static entry point for the wiring code. Parameter order matches the private constructor one to
   * one, and no provider is called here, so building this factory does not resolve any service.
   */
  public static ColleagueCloudChatFragment_Factory create(
      Provider<IColleagueChatInteractor> interactorProvider,
      Provider<ColleagueCloudChatController.Factory> colleagueCloudChatControllerFactoryProvider,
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
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider) {
    return new ColleagueCloudChatFragment_Factory(interactorProvider, colleagueCloudChatControllerFactoryProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider);
  }

  /**
   * Needs no providers when every dependency is already resolved; it only forwards its twenty-four
   * arguments to the fragment constructor in the same order.
   */
  public static ColleagueCloudChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, CloudColleagueEntity cloudColleagueUserEntity,
      ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator, IColleagueChatInteractor interactor,
      ColleagueCloudChatController.Factory colleagueCloudChatControllerFactory,
      IFileInteractor fileInteractor, ILocalPreferenceInteractor preferenceInteractor,
      IXmppInteractor xmppInteractor, IChatMessageModelFabric messageFabric,
      IApplicationEventService appEventService, ITypingService typingService,
      ITicketDataInteractor ticketDataInteractor, ILinkInteractor linkInteractor,
      IFileErrorHandler fileErrorHandler, IFunctionCallMonitor functionCallMonitor,
      ILocale localeService, IDateTimeUtils dateTimeUtils, ILogService logService,
      MessageClickHandler.Factory messageClickHandlerFactory) {
    // The constructor takes twenty-four positional arguments, so adding a dependency means
    // updating the fields, the constructor, create, get and this call together.
    return new ColleagueCloudChatFragment(navigator, sidePanelController, cloudColleagueUserEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator, interactor, colleagueCloudChatControllerFactory, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, logService, messageClickHandlerFactory);
  }
}
