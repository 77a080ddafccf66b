/*
 * Builds ClientUserCloudChatFragment objects from two sources: eight values passed to get that
 * describe one chat page, and eighteen services drawn from Dagger providers kept in fields. The
 * eight per-page values are the navigators, the cloud client user entity, the page state and the
 * window state service. create stores the providers in a new factory, get resolves every provider
 * at call time, and newInstance hands all twenty-six values to the fragment constructor by
 * position. The fragment receives a controller factory, not a controller, because the controller
 * factory needs an existing fragment. A controller can therefore be made only after the fragment
 * constructor has returned.
 */
package com.fenteno.desktop.chat.clientusercloud.fragment;

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.clientusercloud.controller.ClientUserCloudChatController;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor;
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
public final class ClientUserCloudChatFragment_Factory {
  /**
   * Each of the eighteen provider fields is set once in the constructor and read only inside get.
   * No service is fetched until a fragment is requested, and every get call fetches all eighteen
   * again.
   */
  private final Provider<IClientUserChatInteractor> interactorProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  /**
   * The field type is dagger.internal.Provider of the controller factory interface, which is
   * exactly what ClientUserCloudChatController_Factory_Impl.createFactoryProvider returns. Its
   * create method returns the javax.inject type instead, which does not match. Every get on such a
   * provider returns the same adapter.
   */
  private final Provider<ClientUserCloudChatController.Factory> clientUserCloudChatControllerFactoryProvider;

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

  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  /**
   * The constructor is private, so create is the only way to obtain this factory. Adding a
   * dependency needs a new field and parameters here, in create and in newInstance, plus a get()
   * call inside get. All values are passed by position, so the four lists must stay in the same
   * order.
   */
  private ClientUserCloudChatFragment_Factory(
      Provider<IClientUserChatInteractor> interactorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ClientUserCloudChatController.Factory> clientUserCloudChatControllerFactoryProvider,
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
    this.interactorProvider = interactorProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
    this.clientUserCloudChatControllerFactoryProvider = clientUserCloudChatControllerFactoryProvider;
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
   * The eight parameters describe one chat page and are passed through unchanged, ahead of the
   * provided services. For example, opening chats for two different CloudClientUserEntity values
   * takes two get calls, each with its own entity and page state. Both fragments still receive
   * services fetched from the same eighteen providers.
   */
  public ClientUserCloudChatFragment get(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController,
      CloudClientUserEntity cloudClientUserEntity, ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator) {
    // Java evaluates arguments left to right, so the providers are called in field order,
    // interactor first and message click handler factory last. Whether two fragments share a
    // service object depends on that binding's scope. If a provider throws, the later ones are not
    // called and no fragment is built.
    return newInstance(navigator, sidePanelController, cloudClientUserEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator, interactorProvider.get(), currentUserRepositoryProvider.get(), statisticInteractorProvider.get(), clientUserCloudChatControllerFactoryProvider.get(), fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get());
  }

  /**
   * Wraps the eighteen providers without resolving any of them, so building this factory touches
   * no service.
   */
  public static ClientUserCloudChatFragment_Factory create(
      Provider<IClientUserChatInteractor> interactorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ClientUserCloudChatController.Factory> clientUserCloudChatControllerFactoryProvider,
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
    return new ClientUserCloudChatFragment_Factory(interactorProvider, currentUserRepositoryProvider, statisticInteractorProvider, clientUserCloudChatControllerFactoryProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider);
  }

  /**
   * Lets code that already holds all twenty-six values build a fragment without any providers. It
   * adds no checks of its own, so null arguments go straight to the fragment constructor.
   */
  public static ClientUserCloudChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController,
      CloudClientUserEntity cloudClientUserEntity, ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator, IClientUserChatInteractor interactor,
      ICurrentUserRepository currentUserRepository, IStatisticInteractor statisticInteractor,
      ClientUserCloudChatController.Factory clientUserCloudChatControllerFactory,
      IFileInteractor fileInteractor, ILocalPreferenceInteractor preferenceInteractor,
      IXmppInteractor xmppInteractor, IChatMessageModelFabric messageFabric,
      IApplicationEventService appEventService, ITypingService typingService,
      ITicketDataInteractor ticketDataInteractor, ILinkInteractor linkInteractor,
      IFileErrorHandler fileErrorHandler, IFunctionCallMonitor functionCallMonitor,
      ILocale localeService, IDateTimeUtils dateTimeUtils, ILogService logService,
      MessageClickHandler.Factory messageClickHandlerFactory) {
    // Arguments reach the constructor in declaration order: the eight per-page values first, then
    // the eighteen services.
    return new ClientUserCloudChatFragment(navigator, sidePanelController, cloudClientUserEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator, interactor, currentUserRepository, statisticInteractor, clientUserCloudChatControllerFactory, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, logService, messageClickHandlerFactory);
  }
}
