/*
 * Builds ClientUserChatFragment instances by combining values the caller supplies for each
 * fragment with dependencies that Dagger resolves through stored providers. The static create
 * method wraps thirty-five providers in a factory. Each call to get resolves thirty-four of them,
 * puts the caller's twelve values first and forwards everything to newInstance. newInstance calls
 * the fragment constructor with the same positional order. The factory's only state is its
 * providers; it caches no fragment, so every get call builds a new one, and newInstance can also
 * be called directly when every dependency is already in hand.
 */
package com.fenteno.desktop.chat.clientuser.fragment;

import com.fenteno.desktop.app.entities.ClientUserEntity;
import com.fenteno.desktop.app.entities.MentionEntity;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.base.ui.utils.XmppUtils;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem;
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
import com.fenteno.desktop.emoji.IEmojiDecoder;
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
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function8;

/**
 * Holds one provider for each injected constructor dependency of ClientUserChatFragment. The
 * twelve leading constructor values (navigators, the client user entity, the page state and the
 * three callbacks) have no provider here, are not stored, and must be passed to every get call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClientUserChatFragment_Factory {
  /**
   * Like every field except emojiPaneProvider, this provider is resolved afresh on each get call.
   * Each fragment therefore receives whatever instance the binding behind the provider hands out
   * at that moment, whether that is a shared object or a new one.
   */
  private final Provider<IClientUserChatInteractor> interactorProvider;

  private final Provider<ISupportLineChatInteractor> supportLineInteractorProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  /**
   * Has the same type as treatmentInteractorProvider. The two stay distinct fields and are
   * resolved separately, and only their positions in the argument lists of get and newInstance
   * decide which constructor slot each one fills.
   */
  private final Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  /**
   * Has the same type as appEventServiceProvider. As with the two ITreatmentRerouteInteractor
   * providers, the argument position alone routes each one to its constructor slot, so swapping
   * them would still compile.
   */
  private final Provider<IApplicationEventService> appEventsServiceProvider;

  private final Provider<XmppUtils> xmppUtilsProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  /**
   * Supplies a factory object rather than a controller, so the fragment receives the means to
   * build its own ClientUserChatController instead of a ready-made one.
   */
  private final Provider<ClientUserChatController.Factory> clientUserChatControllerFactoryProvider;

  /**
   * Second ITreatmentRerouteInteractor provider. It is passed to the fragment as the parameter
   * named treatmentInteractor, separate from treatmentRerouteInteractor.
   */
  private final Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  private final Provider<ISoundUtils> soundUtilsProvider;

  /**
   * Unlike every other field, this provider is never resolved in get. The provider object itself
   * is handed to the fragment, which gets EmojiPane values from it only when it calls it, possibly
   * more than once or not at all.
   */
  private final Provider<EmojiPane> emojiPaneProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  /**
   * Second IApplicationEventService provider. It feeds the appEventService parameter of
   * newInstance, while appEventsServiceProvider feeds appEventsService.
   */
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
   * Like the controller factory, this supplies a factory rather than a finished handler, so the
   * fragment decides when and how message click handlers are built.
   */
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  /**
   * Private, so instances come only from create. It stores the providers without calling any of
   * them, so building the factory creates no dependency; resolution is deferred until get.
   */
  private ClientUserChatFragment_Factory(
      Provider<IClientUserChatInteractor> interactorProvider,
      Provider<ISupportLineChatInteractor> supportLineInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<IApplicationEventService> appEventsServiceProvider,
      Provider<XmppUtils> xmppUtilsProvider, Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ClientUserChatController.Factory> clientUserChatControllerFactoryProvider,
      Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider, Provider<IRdaInteractor> rdaInteractorProvider,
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
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider) {
    // Each assignment copies the provider reference as is, with no null check. A null provider
    // therefore fails only later, when get calls it, except emojiPaneProvider, which would be
    // passed on unchanged.
    this.interactorProvider = interactorProvider;
    this.supportLineInteractorProvider = supportLineInteractorProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.treatmentRerouteInteractorProvider = treatmentRerouteInteractorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
    this.appEventsServiceProvider = appEventsServiceProvider;
    this.xmppUtilsProvider = xmppUtilsProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.clientUserChatControllerFactoryProvider = clientUserChatControllerFactoryProvider;
    // Assigned from the second ITreatmentRerouteInteractor parameter of the constructor, the
    // twelfth provider in order, not from treatmentRerouteInteractorProvider.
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
    // Assigned from the twenty-fourth constructor parameter, the second of the two
    // IApplicationEventService providers.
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
    this.emojiDecoderProvider = emojiDecoderProvider;
  }

  /**
   * Builds one fragment from the twelve per-fragment values, which are given in the same order as
   * the first twelve parameters of newInstance. onSelectedContacts takes no argument and returns a
   * list of String and ForwardContactType pairs. onDragNDropEnabled receives a Boolean.
   * showSendFileDialog takes eight arguments: a String, a file list, a TagListItem list, a
   * ChatMentionTag list, a callback over files, a String and a MentionEntity list, a no-argument
   * callback, and two more Strings. The wildcards let callers pass lambdas with broader parameter
   * types.
   */
  public ClientUserChatFragment get(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ClientUserEntity clientUserEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function8<? super String, ? super List<? extends File>, ? super List<TagListItem>, ? super List<ChatMentionTag>, ? super Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit>, ? super Function0<Unit>, ? super String, ? super String, Unit> showSendFileDialog) {
    // Java evaluates these arguments left to right, so the providers are resolved in field order.
    // If one provider's get throws, the providers after it are not called and no fragment is
    // built. The argument count works out as 12 caller values plus 34 resolved values plus the
    // unresolved emojiPaneProvider, 47 in all, matching the newInstance parameter list one for
    // one.
    return newInstance(navigator, sidePanelController, clientUserEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactorProvider.get(), supportLineInteractorProvider.get(), currentUserRepositoryProvider.get(), treatmentRerouteInteractorProvider.get(), updateInteractorProvider.get(), statisticInteractorProvider.get(), appEventsServiceProvider.get(), xmppUtilsProvider.get(), chatFeedUtilsProvider.get(), groupDialogControllerProvider.get(), clientUserChatControllerFactoryProvider.get(), treatmentInteractorProvider.get(), callInteractorProvider.get(), rdaInteractorProvider.get(), ticketsInteractorProvider.get(), mediaInteractorProvider.get(), notificationInteractorProvider.get(), soundUtilsProvider.get(), emojiPaneProvider, fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), dateTimeLocaleUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get(), emojiDecoderProvider.get());
  }

  /**
   * Entry point used to wire the factory into a component; it is the only way to obtain an
   * instance. The parameter order must match the private constructor exactly. Because two pairs of
   * parameters share a type (ITreatmentRerouteInteractor, and IApplicationEventService), a swap
   * within either pair would compile and cross the bindings without any error.
   */
  public static ClientUserChatFragment_Factory create(
      Provider<IClientUserChatInteractor> interactorProvider,
      Provider<ISupportLineChatInteractor> supportLineInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<IApplicationEventService> appEventsServiceProvider,
      Provider<XmppUtils> xmppUtilsProvider, Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ClientUserChatController.Factory> clientUserChatControllerFactoryProvider,
      Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider, Provider<IRdaInteractor> rdaInteractorProvider,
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
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider) {
    // Returns a new factory on every call; nothing is kept at class level, so two calls yield
    // independent factories over the same providers.
    return new ClientUserChatFragment_Factory(interactorProvider, supportLineInteractorProvider, currentUserRepositoryProvider, treatmentRerouteInteractorProvider, updateInteractorProvider, statisticInteractorProvider, appEventsServiceProvider, xmppUtilsProvider, chatFeedUtilsProvider, groupDialogControllerProvider, clientUserChatControllerFactoryProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, ticketsInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, soundUtilsProvider, emojiPaneProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, dateTimeLocaleUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider, emojiDecoderProvider);
  }

  /**
   * Static, so a fragment can be built without a factory or any Dagger provider when all
   * dependencies are already resolved. emojiPaneProvider is typed as javax.inject.Provider here;
   * get passes its dagger.internal.Provider field into this parameter, so that type must be
   * assignable to it for get to compile. The parameters follow the fragment constructor's order,
   * with the two ITreatmentRerouteInteractor and the two IApplicationEventService parameters kept
   * apart.
   */
  public static ClientUserChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ClientUserEntity clientUserEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function8<? super String, ? super List<? extends File>, ? super List<TagListItem>, ? super List<ChatMentionTag>, ? super Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit>, ? super Function0<Unit>, ? super String, ? super String, Unit> showSendFileDialog,
      IClientUserChatInteractor interactor, ISupportLineChatInteractor supportLineInteractor,
      ICurrentUserRepository currentUserRepository,
      ITreatmentRerouteInteractor treatmentRerouteInteractor, IUpdateInteractor updateInteractor,
      IStatisticInteractor statisticInteractor, IApplicationEventService appEventsService,
      XmppUtils xmppUtils, IChatFeedUtils chatFeedUtils, IGroupDialogNavigator groupDialogController,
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
      ILocale localeService, IDateTimeUtils dateTimeUtils, IDateTimeLocaleUtils dateTimeLocaleUtils,
      ILogService logService, MessageClickHandler.Factory messageClickHandlerFactory,
      IEmojiDecoder emojiDecoder) {
    // Forwards all 47 arguments in unchanged order, with no check, default or conversion applied
    // here. Any validation of null or inconsistent values happens, if at all, inside the fragment
    // itself.
    return new ClientUserChatFragment(navigator, sidePanelController, clientUserEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactor, supportLineInteractor, currentUserRepository, treatmentRerouteInteractor, updateInteractor, statisticInteractor, appEventsService, xmppUtils, chatFeedUtils, groupDialogController, clientUserChatControllerFactory, treatmentInteractor, callInteractor, rdaInteractor, ticketsInteractor, mediaInteractor, notificationInteractor, soundUtils, emojiPaneProvider, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, dateTimeLocaleUtils, logService, messageClickHandlerFactory, emojiDecoder);
  }
}
