/*
 * Builds a ColleagueCloudChatFragment from two sources of arguments: eight values the caller
 * passes to get at the moment of creation, and seventeen services drawn from Provider fields fixed
 * when create builds the factory. The get method pulls one value from each provider and hands all
 * twenty-five, in a set order, to the static newInstance, which is the single place that calls the
 * fragment's constructor. The order of calls is create once, then get as many times as fragments
 * are needed. Each get call reads every provider again.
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
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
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

/**
 * Instances come only from create, because the constructor is private; each instance holds its
 * providers in final fields and has no other state.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ColleagueCloudChatFragment_Factory {
  /**
   * The seventeen Provider fields are read in get, one get() call each, in the order they are
   * declared here; that order matches newInstance's trailing parameters.
   */
  private final Provider<IColleagueChatInteractor> interactorProvider;

  /**
   * Supplies a factory for ColleagueCloudChatController rather than a controller, so the fragment
   * gets a way to build its controller and not a finished one.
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

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Like the controller factory above, this passes the fragment a MessageClickHandler.Factory and
   * not a ready handler.
   */
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  /**
   * Stores each provider as given; nothing is checked for null and no provider is read yet, so a
   * bad provider shows up only on the first get call.
   */
  private ColleagueCloudChatFragment_Factory(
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
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider) {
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
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.logServiceProvider = logServiceProvider;
    this.messageClickHandlerFactoryProvider = messageClickHandlerFactoryProvider;
  }

  /**
   * Combines the caller's eight arguments, such as the navigators, the CloudColleagueEntity and
   * the ChatPageState, with one fresh get() from each provider. Whether those service objects are
   * new or shared across fragments depends on how each provider is bound, not on this method. The
   * caller's values are forwarded unchanged, null included.
   */
  public ColleagueCloudChatFragment get(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, CloudColleagueEntity cloudColleagueUserEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator) {
    // The first eight arguments come from the caller and the last seventeen from the providers;
    // all twenty-five are positional, so their order here must match newInstance's parameter list
    // exactly.
    return newInstance(navigator, sidePanelController, cloudColleagueUserEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator, interactorProvider.get(), colleagueCloudChatControllerFactoryProvider.get(), fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), dateTimeLocaleUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get());
  }

  /**
   * Takes the same seventeen providers as the constructor, in the same order, and wraps them in a
   * new factory; this is the only public way to obtain one.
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
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider) {
    return new ColleagueCloudChatFragment_Factory(interactorProvider, colleagueCloudChatControllerFactoryProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, dateTimeLocaleUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider);
  }

  /**
   * Builds the fragment straight from twenty-five finished values with no providers involved, so
   * it also serves callers, such as tests, that already hold every dependency. Arguments are
   * passed through without checks.
   */
  public static ColleagueCloudChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, CloudColleagueEntity cloudColleagueUserEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator, IColleagueChatInteractor interactor,
      ColleagueCloudChatController.Factory colleagueCloudChatControllerFactory,
      IFileInteractor fileInteractor, ILocalPreferenceInteractor preferenceInteractor,
      IXmppInteractor xmppInteractor, IChatMessageModelFabric messageFabric,
      IApplicationEventService appEventService, ITypingService typingService,
      ITicketDataInteractor ticketDataInteractor, ILinkInteractor linkInteractor,
      IFileErrorHandler fileErrorHandler, IFunctionCallMonitor functionCallMonitor,
      ILocale localeService, IDateTimeUtils dateTimeUtils,
      IDateTimeLocaleUtils dateTimeLocaleUtils, ILogService logService,
      MessageClickHandler.Factory messageClickHandlerFactory) {
    // Passes the arguments to the constructor in the same order they were received, so the
    // constructor's parameter order has to stay in step with this list.
    return new ColleagueCloudChatFragment(navigator, sidePanelController, cloudColleagueUserEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator, interactor, colleagueCloudChatControllerFactory, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, dateTimeLocaleUtils, logService, messageClickHandlerFactory);
  }
}
