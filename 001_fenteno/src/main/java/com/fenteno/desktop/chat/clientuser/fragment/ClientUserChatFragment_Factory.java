/*
 * Builds ClientUserChatFragment instances by combining twelve values that differ per chat page
 * with thirty-four injected services. A ClientUserChatFragment_Factory is obtained through the
 * static create method, which stores one Provider per service. Each call to get then resolves
 * those providers and hands everything to newInstance, which calls the fragment constructor.
 * Callers supply the navigators, the client user entity, the page state and the three Kotlin
 * callbacks, so one factory can produce fragments for different client users. No state is shared
 * between calls apart from the stored providers.
 */
package com.fenteno.desktop.chat.clientuser.fragment;

import com.fenteno.desktop.app.entities.ClientUserEntity;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.base.ui.utils.XmppUtils;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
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

import java.io.File;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * The scope and qualifier metadata annotations carry no arguments, so no scope or qualifier is
 * recorded for this binding here, and each get call builds a new fragment rather than returning a
 * cached one.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClientUserChatFragment_Factory {
  /**
   * Fields hold providers, not resolved services, so nothing is looked up until get runs; a
   * missing or failing binding surfaces at fragment creation, not when the factory is created.
   */
  private final Provider<IClientUserChatInteractor> interactorProvider;

  /**
   * Each field has the same position in the constructor, in create and in the provider half of the
   * get call; keeping the four lists aligned is what maps each service to the right fragment
   * constructor parameter.
   */
  private final Provider<ISupportLineChatInteractor> supportLineInteractorProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IApplicationEventService> appEventsServiceProvider;

  private final Provider<XmppUtils> xmppUtilsProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  /**
   * Supplies ClientUserChatController.Factory rather than a controller, so the fragment receives a
   * factory object instead of a ready-made controller.
   */
  private final Provider<ClientUserChatController.Factory> clientUserChatControllerFactoryProvider;

  /**
   * Has the same type as treatmentRerouteInteractorProvider; both are resolved separately and
   * passed as two distinct fragment arguments, and because the types match, the compiler cannot
   * detect these two being swapped in any of the argument lists.
   */
  private final Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  private final Provider<ISoundUtils> soundUtilsProvider;

  /**
   * Unlike every other field, this provider is forwarded to the fragment as is, without calling
   * get, which lets the fragment request an EmojiPane at the point it needs one, possibly more
   * than once.
   */
  private final Provider<EmojiPane> emojiPaneProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  /**
   * Shares the IApplicationEventService type with appEventsServiceProvider, so as with the two
   * treatment reroute providers, the order of these two in the argument lists is checked only by
   * position, never by type.
   */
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
   * Last of the thirty-four providers; its value is the final argument passed to the fragment
   * constructor.
   */
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  /**
   * Private, so instances come only from create; the parameter order here must stay identical to
   * create's call and to the field list.
   */
  private ClientUserChatFragment_Factory(Provider<IClientUserChatInteractor> interactorProvider,
      Provider<ISupportLineChatInteractor> supportLineInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IApplicationEventService> appEventsServiceProvider,
      Provider<XmppUtils> xmppUtilsProvider, Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ClientUserChatController.Factory> clientUserChatControllerFactoryProvider,
      Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<INotificationInteractor> notificationInteractorProvider,
      Provider<ISoundUtils> soundUtilsProvider, Provider<EmojiPane> emojiPaneProvider,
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
    // Plain assignments with no null checks, so a null provider is only discovered when get calls
    // it.
    this.interactorProvider = interactorProvider;
    this.supportLineInteractorProvider = supportLineInteractorProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.treatmentRerouteInteractorProvider = treatmentRerouteInteractorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.appEventsServiceProvider = appEventsServiceProvider;
    this.xmppUtilsProvider = xmppUtilsProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.clientUserChatControllerFactoryProvider = clientUserChatControllerFactoryProvider;
    this.treatmentInteractorProvider = treatmentInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.mediaInteractorProvider = mediaInteractorProvider;
    this.notificationInteractorProvider = notificationInteractorProvider;
    this.soundUtilsProvider = soundUtilsProvider;
    this.emojiPaneProvider = emojiPaneProvider;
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
   * The twelve parameters are the per-page values supplied by the caller: the chat, side panel,
   * ticket, comments, forward and pinned navigators, the client user and page state, and three
   * callbacks. onSelectedContacts returns a list of String to ForwardContactType pairs,
   * onDragNDropEnabled receives a Boolean, and showSendFileDialog receives a String, a list of
   * files, a callback taking the files and a String, and a no-argument callback.
   */
  public ClientUserChatFragment get(IChatNavigator navigator, ISidePanelNavigator sidePanelController,
      ClientUserEntity clientUserEntity, ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog) {
    // Appends the provider results after the twelve caller values, giving forty-six arguments (12
    // + 34), and calls get on thirty-three providers at this moment, so each fragment receives
    // whatever those providers return at creation time; emojiPaneProvider is the single exception
    // and is passed unresolved.
    return newInstance(navigator, sidePanelController, clientUserEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactorProvider.get(), supportLineInteractorProvider.get(), currentUserRepositoryProvider.get(), treatmentRerouteInteractorProvider.get(), updateInteractorProvider.get(), statisticInteractorProvider.get(), dateTimeLocaleUtilsProvider.get(), appEventsServiceProvider.get(), xmppUtilsProvider.get(), chatFeedUtilsProvider.get(), groupDialogControllerProvider.get(), clientUserChatControllerFactoryProvider.get(), treatmentInteractorProvider.get(), callInteractorProvider.get(), rdaInteractorProvider.get(), ticketsInteractorProvider.get(), mediaInteractorProvider.get(), notificationInteractorProvider.get(), soundUtilsProvider.get(), emojiPaneProvider, fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get());
  }

  /**
   * Static entry point that wraps the thirty-four providers in a new factory without resolving any
   * of them, so it can be called before the services themselves are ready to be built.
   */
  public static ClientUserChatFragment_Factory create(
      Provider<IClientUserChatInteractor> interactorProvider,
      Provider<ISupportLineChatInteractor> supportLineInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IApplicationEventService> appEventsServiceProvider,
      Provider<XmppUtils> xmppUtilsProvider, Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ClientUserChatController.Factory> clientUserChatControllerFactoryProvider,
      Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<INotificationInteractor> notificationInteractorProvider,
      Provider<ISoundUtils> soundUtilsProvider, Provider<EmojiPane> emojiPaneProvider,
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
    // Passes the providers straight to the private constructor in declaration order; reordering a
    // parameter here without matching the constructor would silently mix up the two same-typed
    // pairs.
    return new ClientUserChatFragment_Factory(interactorProvider, supportLineInteractorProvider, currentUserRepositoryProvider, treatmentRerouteInteractorProvider, updateInteractorProvider, statisticInteractorProvider, dateTimeLocaleUtilsProvider, appEventsServiceProvider, xmppUtilsProvider, chatFeedUtilsProvider, groupDialogControllerProvider, clientUserChatControllerFactoryProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, ticketsInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, soundUtilsProvider, emojiPaneProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider);
  }

  /**
   * Takes already-resolved services, except emojiPaneProvider, which is typed as
   * javax.inject.Provider; the dagger.internal.Provider stored in the field is accepted here
   * because it extends that interface. Calling this directly skips the stored providers entirely,
   * so any caller, such as a test, must supply every one of the forty-six arguments itself.
   */
  public static ClientUserChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ClientUserEntity clientUserEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog,
      IClientUserChatInteractor interactor, ISupportLineChatInteractor supportLineInteractor,
      ICurrentUserRepository currentUserRepository,
      ITreatmentRerouteInteractor treatmentRerouteInteractor, IUpdateInteractor updateInteractor,
      IStatisticInteractor statisticInteractor, IDateTimeLocaleUtils dateTimeLocaleUtils,
      IApplicationEventService appEventsService, XmppUtils xmppUtils,
      IChatFeedUtils chatFeedUtils, IGroupDialogNavigator groupDialogController,
      ClientUserChatController.Factory clientUserChatControllerFactory,
      ITreatmentRerouteInteractor treatmentInteractor, ICallInteractor callInteractor,
      IRdaInteractor rdaInteractor, ITicketsInteractor ticketsInteractor,
      IMediaInteractor mediaInteractor, INotificationInteractor notificationInteractor,
      ISoundUtils soundUtils, javax.inject.Provider<EmojiPane> emojiPaneProvider,
      IFileInteractor fileInteractor, ILocalPreferenceInteractor preferenceInteractor,
      IXmppInteractor xmppInteractor, IChatMessageModelFabric messageFabric,
      IApplicationEventService appEventService, ITypingService typingService,
      ITicketDataInteractor ticketDataInteractor, ILinkInteractor linkInteractor,
      IFileErrorHandler fileErrorHandler, IFunctionCallMonitor functionCallMonitor,
      ILocale localeService, IDateTimeUtils dateTimeUtils, ILogService logService,
      MessageClickHandler.Factory messageClickHandlerFactory) {
    // Forwards all forty-six arguments unchanged and in the same order to the fragment
    // constructor; this method does no checking or defaulting, so any null passed in reaches the
    // fragment as is.
    return new ClientUserChatFragment(navigator, sidePanelController, clientUserEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactor, supportLineInteractor, currentUserRepository, treatmentRerouteInteractor, updateInteractor, statisticInteractor, dateTimeLocaleUtils, appEventsService, xmppUtils, chatFeedUtils, groupDialogController, clientUserChatControllerFactory, treatmentInteractor, callInteractor, rdaInteractor, ticketsInteractor, mediaInteractor, notificationInteractor, soundUtils, emojiPaneProvider, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, logService, messageClickHandlerFactory);
  }
}
