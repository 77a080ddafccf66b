/*
 * Builds ConferenceChatFragment instances by combining twelve values the caller supplies for each
 * chat page with twenty-nine dependencies held as Dagger providers. create wraps the providers
 * into a factory object once. get then resolves those providers at call time and forwards
 * everything, caller values first, to the static newInstance, which calls the fragment
 * constructor. newInstance can also be called directly with dependencies that are already
 * resolved, skipping the providers. The factory keeps no state beyond its final provider fields,
 * so one instance can serve any number of get calls, each producing its own fragment.
 */
package com.fenteno.desktop.chat.conference.fragment;

import com.fenteno.desktop.app.entities.ConferenceEntity;
import com.fenteno.desktop.app.entities.MentionEntity;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem;
import com.fenteno.desktop.chat.conference.controller.ConferenceChatController;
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
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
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
 * The empty ScopeMetadata and QualifierMetadata annotations record that this binding has no scope
 * and no qualifier. Consistent with that, get builds a new fragment on every call instead of
 * caching one.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConferenceChatFragment_Factory {
  /**
   * Each field below stores one provider handed to create and is never reassigned. The field
   * order, the constructor and create parameters, and the argument list in get are kept in the
   * same sequence so each provider reaches its matching fragment parameter.
   */
  private final Provider<IConferenceChatInteractor> interactorProvider;

  /**
   * Resolved in get and passed to newInstance as its groupDialogController argument.
   */
  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  /**
   * Supplies a ConferenceChatController.Factory rather than a controller, so the fragment receives
   * a factory object and not a ready controller.
   */
  private final Provider<ConferenceChatController.Factory> conferenceChatControllerFactoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  private final Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  private final Provider<ISoundUtils> soundUtilsProvider;

  /**
   * The only provider here that is never resolved. get passes the provider object itself, so the
   * fragment can obtain EmojiPane instances later, at whatever point and as often as it calls it,
   * instead of receiving one instance at construction.
   */
  private final Provider<EmojiPane> emojiPaneProvider;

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
   * Like the controller factory provider above, this yields a MessageClickHandler.Factory rather
   * than a handler.
   */
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  /**
   * Private, so instances come only through create. No null checks happen here, so a null provider
   * goes unnoticed until get calls it and fails with a NullPointerException.
   */
  private ConferenceChatFragment_Factory(Provider<IConferenceChatInteractor> interactorProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ConferenceChatController.Factory> conferenceChatControllerFactoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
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
    // Plain assignments with nothing resolved. Building the factory therefore creates no
    // dependency, and a binding that cannot be satisfied only fails once get runs.
    this.interactorProvider = interactorProvider;
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.conferenceChatControllerFactoryProvider = conferenceChatControllerFactoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
    this.treatmentInteractorProvider = treatmentInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.mediaInteractorProvider = mediaInteractorProvider;
    this.notificationInteractorProvider = notificationInteractorProvider;
    this.soundUtilsProvider = soundUtilsProvider;
    // Kept as the provider itself, matching how get hands it on unresolved.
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
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.logServiceProvider = logServiceProvider;
    this.messageClickHandlerFactoryProvider = messageClickHandlerFactoryProvider;
    this.emojiDecoderProvider = emojiDecoderProvider;
  }

  /**
   * Takes the twelve per-page values the injector cannot supply: the navigators and page state for
   * this chat window, the ConferenceEntity being shown, and three Kotlin callbacks.
   * onSelectedContacts returns a list of String and ForwardContactType pairs, and
   * onDragNDropEnabled receives a Boolean. showSendFileDialog takes eight arguments, and its fifth
   * argument is itself a callback over a file list, a String and a MentionEntity list. These
   * values go through unchanged, with no checks in this method.
   */
  public ConferenceChatFragment get(IChatNavigator navigator, ISidePanelNavigator sidePanelController,
      ConferenceEntity conferenceEntity, ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function8<? super String, ? super List<? extends File>, ? super List<TagListItem>, ? super List<ChatMentionTag>, ? super Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit>, ? super Function0<Unit>, ? super String, ? super String, Unit> showSendFileDialog) {
    // Calls get on twenty-eight providers in the order newInstance expects, at the moment of this
    // call, so each new fragment receives whatever instance each binding yields right then.
    // emojiPaneProvider is the single argument passed unresolved. If any provider throws, the
    // exception propagates and no fragment is constructed.
    return newInstance(navigator, sidePanelController, conferenceEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactorProvider.get(), groupDialogControllerProvider.get(), conferenceChatControllerFactoryProvider.get(), currentUserRepositoryProvider.get(), supportLinesInteractorProvider.get(), treatmentInteractorProvider.get(), callInteractorProvider.get(), rdaInteractorProvider.get(), ticketsInteractorProvider.get(), mediaInteractorProvider.get(), notificationInteractorProvider.get(), soundUtilsProvider.get(), emojiPaneProvider, fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), dateTimeLocaleUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get(), emojiDecoderProvider.get());
  }

  /**
   * Entry point for obtaining the factory. It only forwards the twenty-nine providers to the
   * private constructor and neither resolves nor validates them.
   */
  public static ConferenceChatFragment_Factory create(
      Provider<IConferenceChatInteractor> interactorProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ConferenceChatController.Factory> conferenceChatControllerFactoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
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
    // Arguments must follow the constructor's parameter order. Every parameter here has a distinct
    // Provider type, so a misordered argument is caught at compile time rather than silently
    // wiring the wrong dependency.
    return new ConferenceChatFragment_Factory(interactorProvider, groupDialogControllerProvider, conferenceChatControllerFactoryProvider, currentUserRepositoryProvider, supportLinesInteractorProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, ticketsInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, soundUtilsProvider, emojiPaneProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, dateTimeLocaleUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider, emojiDecoderProvider);
  }

  /**
   * Static path that takes dependencies already resolved, so a fragment can be built without any
   * factory object. The EmojiPane parameter is declared as javax.inject.Provider, and get can pass
   * its dagger.internal.Provider field here only because that type is assignable to it.
   */
  public static ConferenceChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ConferenceEntity conferenceEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function8<? super String, ? super List<? extends File>, ? super List<TagListItem>, ? super List<ChatMentionTag>, ? super Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit>, ? super Function0<Unit>, ? super String, ? super String, Unit> showSendFileDialog,
      IConferenceChatInteractor interactor, IGroupDialogNavigator groupDialogController,
      ConferenceChatController.Factory conferenceChatControllerFactory,
      ICurrentUserRepository currentUserRepository,
      ISupportLinesInteractor supportLinesInteractor,
      ITreatmentRerouteInteractor treatmentInteractor, ICallInteractor callInteractor,
      IRdaInteractor rdaInteractor, ITicketsInteractor ticketsInteractor,
      IMediaInteractor mediaInteractor, INotificationInteractor notificationInteractor,
      ISoundUtils soundUtils, javax.inject.Provider<EmojiPane> emojiPaneProvider, IFileInteractor fileInteractor,
      ILocalPreferenceInteractor preferenceInteractor, IXmppInteractor xmppInteractor,
      IChatMessageModelFabric messageFabric, IApplicationEventService appEventService,
      ITypingService typingService, ITicketDataInteractor ticketDataInteractor,
      ILinkInteractor linkInteractor, IFileErrorHandler fileErrorHandler,
      IFunctionCallMonitor functionCallMonitor, ILocale localeService, IDateTimeUtils dateTimeUtils,
      IDateTimeLocaleUtils dateTimeLocaleUtils, ILogService logService,
      MessageClickHandler.Factory messageClickHandlerFactory, IEmojiDecoder emojiDecoder) {
    // Forwards all forty-one arguments positionally to the fragment constructor: the twelve caller
    // values, then the twenty-nine dependencies. Any change to that constructor's parameter list
    // has to be mirrored here, in get, in create, and in the fields, or the code stops compiling.
    return new ConferenceChatFragment(navigator, sidePanelController, conferenceEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactor, groupDialogController, conferenceChatControllerFactory, currentUserRepository, supportLinesInteractor, treatmentInteractor, callInteractor, rdaInteractor, ticketsInteractor, mediaInteractor, notificationInteractor, soundUtils, emojiPaneProvider, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, dateTimeLocaleUtils, logService, messageClickHandlerFactory, emojiDecoder);
  }
}
