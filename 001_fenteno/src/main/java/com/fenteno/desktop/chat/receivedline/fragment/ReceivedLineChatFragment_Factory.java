/*
 * Builds ReceivedLineChatFragment instances by combining two kinds of input: per-screen values
 * that the caller passes at call time, and shared services that are pulled from stored Dagger
 * providers. The create method wraps twenty-six providers in a factory instance. Each later call
 * to get resolves those providers and forwards everything to the static newInstance, which calls
 * the fragment constructor positionally. The only state is the set of final provider fields,
 * written once in the constructor and only read afterwards, so one factory can serve any number of
 * get calls. The emoji pane is the one dependency handed over as a provider rather than as a
 * resolved object.
 */
package com.fenteno.desktop.chat.receivedline.fragment;

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.receivedline.controller.ReceivedLineChatController;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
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
 * These marker annotations take no arguments, so no scope name and no qualifier names are recorded
 * for this factory. The warning suppressions cover the raw and unchecked provider types and the
 * Kotlin function types used in the signatures below.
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
public final class ReceivedLineChatFragment_Factory {
  // Each field holds a provider, not a resolved service, so nothing is looked up until get runs.
  // Whether repeated get calls receive the same instance or a new one depends on how each binding
  // is declared elsewhere, not on this class.
  private final Provider<ISupportLineChatInteractor> interactorProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  // The controller factory is resolved and handed to the fragment as a factory, so the fragment
  // decides when, and with which arguments, to build its controller.
  private final Provider<ReceivedLineChatController.Factory> receivedLineChatControllerFactoryProvider;

  private final Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  private final Provider<ISoundUtils> soundUtilsProvider;

  // Unlike every other field, this provider is never unwrapped in get. The fragment receives the
  // provider itself and can request an EmojiPane only when it needs one.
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

  private final Provider<ILogService> logServiceProvider;

  // This is the last provider field, and it matches the last constructor and newInstance
  // parameter. Adding a dependency means extending the fields, the constructor, create, get and
  // newInstance in the same relative position.
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  // The constructor is private, so callers obtain a factory only through create. It stores the
  // providers exactly as given and checks none of them for null. A null provider would therefore
  // fail only later, with a NullPointerException, when get dereferences it.
  private ReceivedLineChatFragment_Factory(Provider<ISupportLineChatInteractor> interactorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ReceivedLineChatController.Factory> receivedLineChatControllerFactoryProvider,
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
    // The assignments copy each argument into the field of the same name. Because the parameters
    // are matched by position, two swapped arguments of the same type would compile and run
    // without any error, so their order must stay aligned with create.
    this.interactorProvider = interactorProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
    this.receivedLineChatControllerFactoryProvider = receivedLineChatControllerFactoryProvider;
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

  // The first twelve parameters are values that only the caller knows for a particular chat page:
  // navigators, the received-line entity, the page state and Kotlin callbacks. onSelectedContacts
  // returns a list of String and ForwardContactType pairs. onDragNDropEnabled takes a Boolean.
  // showSendFileDialog takes a String, a file list, a callback that receives a file list and a
  // String, and a no-argument callback. None of these are stored, so each call can build a
  // fragment for a different line.
  public ReceivedLineChatFragment get(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ReceivedSupportLineEntity receivedLineEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog) {
    // Every provider except emojiPaneProvider is resolved here with get(), one after another in
    // parameter order, so a provider that throws stops construction before the fragment exists.
    // The caller's twelve values go first and the resolved services follow. For example,
    // interactorProvider.get() becomes the thirteenth argument, interactor, and emojiPaneProvider
    // passes through unresolved as the twenty-fourth.
    return newInstance(navigator, sidePanelController, receivedLineEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactorProvider.get(), currentUserRepositoryProvider.get(), statisticInteractorProvider.get(), receivedLineChatControllerFactoryProvider.get(), treatmentInteractorProvider.get(), callInteractorProvider.get(), rdaInteractorProvider.get(), ticketsInteractorProvider.get(), mediaInteractorProvider.get(), notificationInteractorProvider.get(), soundUtilsProvider.get(), emojiPaneProvider, fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get());
  }

  // This is the public entry point for building the factory. It takes the same twenty-six
  // providers, in the same order, as the private constructor and forwards them unchanged. It does
  // not cache the result, so each call returns a distinct factory wrapping the given providers.
  public static ReceivedLineChatFragment_Factory create(
      Provider<ISupportLineChatInteractor> interactorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ReceivedLineChatController.Factory> receivedLineChatControllerFactoryProvider,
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
    // This is a pure positional hand-off with no validation, copying and reordering. An argument
    // passed here lands in the field of the same name through the constructor.
    return new ReceivedLineChatFragment_Factory(interactorProvider, currentUserRepositoryProvider, statisticInteractorProvider, receivedLineChatControllerFactoryProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, ticketsInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, soundUtilsProvider, emojiPaneProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider);
  }

  // This static method allows a fragment to be built from already-resolved services without any
  // provider fields. Its emoji pane parameter is typed as javax.inject.Provider. get can pass its
  // dagger.internal.Provider field straight through only because that type is assignable to the
  // javax one. Everything else arrives as a plain object, so the caller is responsible for
  // resolving it.
  public static ReceivedLineChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ReceivedSupportLineEntity receivedLineEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled, Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog,
      ISupportLineChatInteractor interactor, ICurrentUserRepository currentUserRepository,
      IStatisticInteractor statisticInteractor,
      ReceivedLineChatController.Factory receivedLineChatControllerFactory,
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
    // The thirty-eight arguments are forwarded in exactly the order received: the twelve per-call
    // values, then the services, with the emoji pane provider still at position twenty-four. This
    // ordering has to match the ReceivedLineChatFragment constructor parameter for parameter.
    // Adjacent parameters of different interface types would fail to compile if swapped, but
    // reordering any two of the same type would silently route one dependency into the other's
    // slot.
    return new ReceivedLineChatFragment(navigator, sidePanelController, receivedLineEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactor, currentUserRepository, statisticInteractor, receivedLineChatControllerFactory, treatmentInteractor, callInteractor, rdaInteractor, ticketsInteractor, mediaInteractor, notificationInteractor, soundUtils, emojiPaneProvider, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, logService, messageClickHandlerFactory);
  }
}
