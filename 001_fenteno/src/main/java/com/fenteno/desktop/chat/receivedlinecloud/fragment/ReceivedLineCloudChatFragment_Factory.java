/*
 * Builds ReceivedLineCloudChatFragment objects from two sources. Eight values come from the caller
 * of get, among them the navigators, the NotConnectedSupportLineEntity and the ChatPageState;
 * seventeen more come from stored providers. The static create method only records the providers,
 * and get resolves each one at call time before passing all twenty-five values to newInstance,
 * which alone calls the fragment constructor. One of the provided values is
 * ReceivedLineCloudChatController.Factory, so the fragment receives a means of building a
 * controller rather than a finished controller.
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

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReceivedLineCloudChatFragment_Factory {
  /**
   * Supplies the controller factory, not a controller. A controller comes from that factory's
   * create method, which takes a ReceivedLineCloudChatFragment as its argument.
   */
  private final Provider<ReceivedLineCloudChatController.Factory> receivedLineCloudChatControllerFactoryProvider;

  /**
   * This and the following providers are stored without being called. None is asked for a value
   * until get runs, so constructing this factory builds none of the services.
   */
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ITypingService> typingServiceProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  /**
   * Passed to the fragment constructor as its interactor argument. It is the ninth of the
   * seventeen provided values and the seventeenth constructor argument overall.
   */
  private final Provider<ISupportLineChatInteractor> interactorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IFileErrorHandler> fileErrorHandlerProvider;

  private final Provider<IFunctionCallMonitor> functionCallMonitorProvider;

  /**
   * These locale and log providers are separate fields from the ones held by
   * ReceivedLineCloudChatController_Factory. Whether both factories resolve to the same instances
   * depends on how the providers are bound.
   */
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Like the controller entry, this supplies a factory, and the fragment receives
   * MessageClickHandler.Factory itself rather than a handler.
   */
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  /**
   * Private, so instances are made only through create. It stores the seventeen providers in the
   * same order as the newInstance parameters that follow the caller's eight values.
   */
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
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider) {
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
    this.logServiceProvider = logServiceProvider;
    this.messageClickHandlerFactoryProvider = messageClickHandlerFactoryProvider;
  }

  /**
   * The eight parameters pass through untouched as the first eight constructor arguments. The next
   * seventeen come from calling get on each provider in field order, left to right as Java
   * evaluates arguments, so a provider that throws stops the rest and no fragment is built.
   * Calling get twice with the same entity gives two fragments, because newInstance always calls
   * new.
   */
  public ReceivedLineCloudChatFragment get(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, NotConnectedSupportLineEntity cloudReceivedLineEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator) {
    // Example: with navigator N and entity E, the constructor sees N first and E third. It then
    // receives the controller factory ninth, the file interactor tenth and the message click
    // handler factory last, as the twenty-fifth argument.
    return newInstance(navigator, sidePanelController, cloudReceivedLineEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator, receivedLineCloudChatControllerFactoryProvider.get(), fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), interactorProvider.get(), callInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get());
  }

  /**
   * Only stores the providers, so it resolves no dependency. All seventeen provider types are
   * distinct, so passing them in the wrong order fails to compile instead of silently swapping
   * values.
   */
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
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider) {
    return new ReceivedLineCloudChatFragment_Factory(receivedLineCloudChatControllerFactoryProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, interactorProvider, callInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider);
  }

  /**
   * The twenty-five parameters mirror the fragment constructor, with the caller's values first and
   * the provided ones after. Because the method is static, it can build a fragment from already
   * resolved values without any factory instance.
   */
  public static ReceivedLineCloudChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, NotConnectedSupportLineEntity cloudReceivedLineEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      ReceivedLineCloudChatController.Factory receivedLineCloudChatControllerFactory,
      IFileInteractor fileInteractor, ILocalPreferenceInteractor preferenceInteractor,
      IXmppInteractor xmppInteractor, IChatMessageModelFabric messageFabric,
      IApplicationEventService appEventService, ITypingService typingService,
      ITicketDataInteractor ticketDataInteractor, ISupportLineChatInteractor interactor,
      ICallInteractor callInteractor, ILinkInteractor linkInteractor,
      IFileErrorHandler fileErrorHandler, IFunctionCallMonitor functionCallMonitor,
      ILocale localeService, IDateTimeUtils dateTimeUtils, ILogService logService,
      MessageClickHandler.Factory messageClickHandlerFactory) {
    return new ReceivedLineCloudChatFragment(navigator, sidePanelController, cloudReceivedLineEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator, receivedLineCloudChatControllerFactory, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, interactor, callInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, logService, messageClickHandlerFactory);
  }
}
