/*
 * Builds ConferenceChatFragment objects from twelve caller-supplied values plus twenty-five
 * services held as Dagger Provider objects. The caller's values are per fragment: several
 * navigators, the ConferenceEntity, the ChatPageState and three Kotlin function callbacks. get
 * calls twenty-four of the providers and passes the EmojiPane provider itself without calling it,
 * then hands everything to newInstance, which calls the fragment constructor with thirty-seven
 * arguments in a fixed order. One resolved value is a ConferenceChatController.Factory, whose
 * create method turns a fragment into a controller, so this factory and the controller factories
 * meet there.
 */
package com.fenteno.desktop.chat.conference.fragment;

import com.fenteno.desktop.app.entities.ConferenceEntity;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.conference.controller.ConferenceChatController;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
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
 * The scope and qualifier metadata annotations carry no values, so no scope or qualifier is
 * recorded for building the fragment.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ConferenceChatFragment_Factory {
  // Each provider field is called once per get, so every fragment built asks for fresh values;
  // whether values are shared across fragments depends on the providers given to create.
  private final Provider<IConferenceChatInteractor> interactorProvider;

  // Despite the field name, this provider yields an IGroupDialogNavigator, which reaches the
  // fragment as its groupDialogController argument.
  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  // Yields a factory rather than a controller: its create needs a ConferenceChatFragment, so the
  // fragment receives the means to build a controller, not a controller already built.
  private final Provider<ConferenceChatController.Factory> conferenceChatControllerFactoryProvider;

  private final Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  private final Provider<ISoundUtils> soundUtilsProvider;

  // Unlike every other field, this provider is never called in this class; get passes it through,
  // so the fragment decides when, and how often, to ask for an EmojiPane.
  private final Provider<EmojiPane> emojiPaneProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  // Supplies the IChatMessageModelFabric; the name is used as it stands.
  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ITypingService> typingServiceProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IFileErrorHandler> fileErrorHandlerProvider;

  // Resolved like the others and passed as the functionCallMonitor argument.
  private final Provider<IFunctionCallMonitor> functionCallMonitorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  // Yields a MessageClickHandler.Factory, so the fragment gets something to build handlers with
  // rather than a finished handler.
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  // Private, so instances come only from create; it stores the twenty-five providers without
  // calling them, so creating the factory triggers no service lookup.
  private ConferenceChatFragment_Factory(Provider<IConferenceChatInteractor> interactorProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ConferenceChatController.Factory> conferenceChatControllerFactoryProvider,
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
    this.interactorProvider = interactorProvider;
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.conferenceChatControllerFactoryProvider = conferenceChatControllerFactoryProvider;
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

  // The first twelve parameters pass straight through. onSelectedContacts returns a list of pairs
  // of a String and a ForwardContactType. onDragNDropEnabled takes a Boolean. showSendFileDialog
  // takes a String, a list of files, a callback that receives a file list and a String, and a
  // no-argument callback.
  public ConferenceChatFragment get(IChatNavigator navigator, ISidePanelNavigator sidePanelController,
      ConferenceEntity conferenceEntity, ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog) {
    // Arguments are evaluated left to right, so the providers are called in field order, skipping
    // the EmojiPane provider, which is passed as is. A failing provider stops the call before any
    // fragment exists. emojiPaneProvider is declared as a dagger.internal.Provider yet fills a
    // javax.inject.Provider parameter, which compiles only because the Dagger type is a subtype of
    // the javax one.
    return newInstance(navigator, sidePanelController, conferenceEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactorProvider.get(), groupDialogControllerProvider.get(), conferenceChatControllerFactoryProvider.get(), treatmentInteractorProvider.get(), callInteractorProvider.get(), rdaInteractorProvider.get(), ticketsInteractorProvider.get(), mediaInteractorProvider.get(), notificationInteractorProvider.get(), soundUtilsProvider.get(), emojiPaneProvider, fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get());
  }

  // Public way to obtain a factory, since the constructor is private; it only stores the providers
  // and calls none of them.
  public static ConferenceChatFragment_Factory create(
      Provider<IConferenceChatInteractor> interactorProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ConferenceChatController.Factory> conferenceChatControllerFactoryProvider,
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
    return new ConferenceChatFragment_Factory(interactorProvider, groupDialogControllerProvider, conferenceChatControllerFactoryProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, ticketsInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, soundUtilsProvider, emojiPaneProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider);
  }

  // Takes resolved instances for everything except the EmojiPane, which stays a provider typed as
  // javax.inject.Provider. A fragment can thus be built without a factory, and get funnels through
  // here so both routes construct it the same way.
  public static ConferenceChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ConferenceEntity conferenceEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog,
      IConferenceChatInteractor interactor, IGroupDialogNavigator groupDialogController,
      ConferenceChatController.Factory conferenceChatControllerFactory,
      ITreatmentRerouteInteractor treatmentInteractor, ICallInteractor callInteractor,
      IRdaInteractor rdaInteractor, ITicketsInteractor ticketsInteractor,
      IMediaInteractor mediaInteractor, INotificationInteractor notificationInteractor,
      ISoundUtils soundUtils, javax.inject.Provider<EmojiPane> emojiPaneProvider, IFileInteractor fileInteractor,
      ILocalPreferenceInteractor preferenceInteractor, IXmppInteractor xmppInteractor,
      IChatMessageModelFabric messageFabric, IApplicationEventService appEventService,
      ITypingService typingService, ITicketDataInteractor ticketDataInteractor,
      ILinkInteractor linkInteractor, IFileErrorHandler fileErrorHandler,
      IFunctionCallMonitor functionCallMonitor, ILocale localeService,
      IDateTimeUtils dateTimeUtils, ILogService logService,
      MessageClickHandler.Factory messageClickHandlerFactory) {
    // Arguments keep constructor order: the twelve per-fragment values first, then the twenty-five
    // dependencies in field order, with the EmojiPane provider in its field position.
    return new ConferenceChatFragment(navigator, sidePanelController, conferenceEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactor, groupDialogController, conferenceChatControllerFactory, treatmentInteractor, callInteractor, rdaInteractor, ticketsInteractor, mediaInteractor, notificationInteractor, soundUtils, emojiPaneProvider, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, logService, messageClickHandlerFactory);
  }
}
