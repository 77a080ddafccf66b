/*
 * Builds ReceivedLineCloudChatFragment instances from eight values the caller supplies for each
 * fragment plus eighteen dependencies pulled from Dagger providers. A factory object is obtained
 * through create, which only stores the providers. Each later call to get resolves every provider
 * once and passes the caller's values, then the resolved dependencies, to newInstance, which calls
 * the fragment constructor. The stored providers are the only state shared between calls, so one
 * factory can build many fragments, each with its own navigator, entity and page state.
 */
package com.fenteno.desktop.chat.receivedlinecloud.fragment;

import com.fenteno.desktop.app.entities.supportlines.NotConnectedSupportLineEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.receivedlinecloud.controller.ReceivedLineCloudChatController;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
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
 * The class does not implement a provider interface because get needs arguments that only the
 * caller knows at runtime. The suppressed warnings cover unchecked and raw-type use of the
 * provider fields.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReceivedLineCloudChatFragment_Factory {
  // Supplies a controller factory rather than a built controller, so the fragment receives the
  // factory object itself.
  private final Provider<ReceivedLineCloudChatController.Factory> receivedLineCloudChatControllerFactoryProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ITypingService> typingServiceProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  // Despite its generic name, this provider yields the ISupportLineChatInteractor that newInstance
  // receives as its interactor argument.
  private final Provider<ISupportLineChatInteractor> interactorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IFileErrorHandler> fileErrorHandlerProvider;

  private final Provider<IFunctionCallMonitor> functionCallMonitorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  // Like the controller provider, this one yields a factory object, here for message click
  // handlers rather than a handler instance.
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  // Private, so create is the only way to obtain an instance. It only stores references and
  // performs no null checks, so a null provider surfaces only when get calls it.
  private ReceivedLineCloudChatFragment_Factory(
      Provider<ReceivedLineCloudChatController.Factory> receivedLineCloudChatControllerFactoryProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ITypingService> typingServiceProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ISupportLineChatInteractor> interactorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IFileErrorHandler> fileErrorHandlerProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILocale> localeServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider) {
    // None of these assignments calls get on a provider, so no dependency is resolved while the
    // factory itself is being built.
    this.receivedLineCloudChatControllerFactoryProvider = receivedLineCloudChatControllerFactoryProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.messageFabricProvider = messageFabricProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.typingServiceProvider = typingServiceProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.interactorProvider = interactorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.fileErrorHandlerProvider = fileErrorHandlerProvider;
    this.functionCallMonitorProvider = functionCallMonitorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.logServiceProvider = logServiceProvider;
    this.messageClickHandlerFactoryProvider = messageClickHandlerFactoryProvider;
  }

  // Returns a new fragment on every call. The eight arguments are per-fragment values and are
  // passed through unchanged and unchecked as the first eight constructor arguments.
  public ReceivedLineCloudChatFragment get(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController,
      NotConnectedSupportLineEntity cloudReceivedLineEntity, ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator) {
    // Provider values are fetched here, once per fragment, in field order. Whether two fragments
    // share a dependency instance depends on what each provider returns. If any get call throws,
    // no fragment is created and nothing already fetched is released.
    return newInstance(navigator, sidePanelController, cloudReceivedLineEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator, receivedLineCloudChatControllerFactoryProvider.get(), fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), interactorProvider.get(), callInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), dateTimeLocaleUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get());
  }

  // With typed providers, every parameter has a distinct type, so passing two providers in the
  // wrong order fails to compile rather than wiring the wrong dependency into the fragment.
  public static ReceivedLineCloudChatFragment_Factory create(
      Provider<ReceivedLineCloudChatController.Factory> receivedLineCloudChatControllerFactoryProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ITypingService> typingServiceProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ISupportLineChatInteractor> interactorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IFileErrorHandler> fileErrorHandlerProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILocale> localeServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider) {
    // Builds a new factory on each call. Callers that want a single shared factory must keep the
    // returned object themselves.
    return new ReceivedLineCloudChatFragment_Factory(receivedLineCloudChatControllerFactoryProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, interactorProvider, callInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, dateTimeLocaleUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider);
  }

  // Takes all twenty-six values already resolved: the caller's eight first, then the eighteen
  // dependencies in field order. A fragment can therefore be built without any providers at all.
  public static ReceivedLineCloudChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController,
      NotConnectedSupportLineEntity cloudReceivedLineEntity, ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      ReceivedLineCloudChatController.Factory receivedLineCloudChatControllerFactory,
      IFileInteractor fileInteractor, ILocalPreferenceInteractor preferenceInteractor,
      IXmppInteractor xmppInteractor, IChatMessageModelFabric messageFabric,
      IApplicationEventService appEventService, ITypingService typingService,
      ITicketDataInteractor ticketDataInteractor, ISupportLineChatInteractor interactor,
      ICallInteractor callInteractor, ILinkInteractor linkInteractor,
      IFileErrorHandler fileErrorHandler, IFunctionCallMonitor functionCallMonitor,
      ILocale localeService, IDateTimeUtils dateTimeUtils, IDateTimeLocaleUtils dateTimeLocaleUtils,
      ILogService logService, MessageClickHandler.Factory messageClickHandlerFactory) {
    // The constructor receives exactly the parameter order of newInstance. Adding a fragment
    // dependency means adding it at the same position in the fields, the constructor, get, create
    // and newInstance, or the call chain stops compiling.
    return new ReceivedLineCloudChatFragment(navigator, sidePanelController, cloudReceivedLineEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator, receivedLineCloudChatControllerFactory, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, interactor, callInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, dateTimeLocaleUtils, logService, messageClickHandlerFactory);
  }
}
