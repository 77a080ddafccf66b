/*
 * Builds ColleagueChatFragment objects from two groups of inputs. The first group is twelve
 * per-call values that differ for each chat page: the navigators, the colleague, the page state
 * and three callback functions. The second group is twenty-eight dependencies held as Dagger
 * providers. The static create method captures the providers once in a factory instance; after
 * that, each get call resolves the providers and passes everything to newInstance, which calls the
 * fragment constructor. The emoji pane is the one dependency passed on as a provider rather than
 * resolved, and callers that already hold every value can call newInstance directly.
 */
package com.fenteno.desktop.chat.colleague.fragment;

import com.fenteno.desktop.app.entities.ColleagueEntity;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.base.ui.utils.XmppUtils;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.colleague.controller.ColleagueChatController;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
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

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ColleagueChatFragment_Factory {
  /**
   * Each field keeps the provider itself rather than a resolved value, so a dependency is looked
   * up when get runs, not when the factory is created; every field is final and set once in the
   * constructor.
   */
  private final Provider<IColleagueChatInteractor> interactorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<XmppUtils> xmppUtilsProvider;

  /**
   * The field is named as a controller while its type is IGroupDialogNavigator; get resolves it
   * and passes the value into the groupDialogController parameter of newInstance.
   */
  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  /**
   * This provider yields a ColleagueChatController.Factory, so the fragment receives a factory
   * object, not a controller instance.
   */
  private final Provider<ColleagueChatController.Factory> colleagueChatControllerFactoryProvider;

  private final Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  private final Provider<ISoundUtils> soundUtilsProvider;

  /**
   * Unlike every other field, this provider is handed to the fragment unresolved in get, so this
   * class itself never obtains an EmojiPane.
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

  private final Provider<ILogService> logServiceProvider;

  /**
   * Like the controller factory field, this provider supplies MessageClickHandler.Factory, a
   * factory object rather than a click handler.
   */
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  /**
   * The constructor is private, so outside code gets a factory only through create. It stores each
   * argument in the field of the same name and checks nothing. A null provider therefore goes
   * unnoticed here; for any field except the emoji pane one, it fails with NullPointerException
   * only when get calls it.
   */
  private ColleagueChatFragment_Factory(
      Provider<IColleagueChatInteractor> interactorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<XmppUtils> xmppUtilsProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ColleagueChatController.Factory> colleagueChatControllerFactoryProvider,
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
    // The assignments are independent of one another and touch no provider, so building the
    // factory performs no dependency lookups; all resolution waits until get.
    this.interactorProvider = interactorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.xmppUtilsProvider = xmppUtilsProvider;
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.colleagueChatControllerFactoryProvider = colleagueChatControllerFactoryProvider;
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
   * The per-call arguments come first, followed by the provider values, matching the parameter
   * order of newInstance. onSelectedContacts returns a list of pairs, each holding a String and a
   * ForwardContactType. onDragNDropEnabled takes a Boolean. showSendFileDialog takes a String, a
   * list of files, a callback that receives a file list and a String, and a no-argument callback.
   * Each call to get invokes get() again on 27 providers; whether two fragments share an instance
   * depends on how each provider was bound, which this class does not decide.
   */
  public ColleagueChatFragment get(IChatNavigator navigator, ISidePanelNavigator sidePanelController,
      ColleagueEntity colleagueEntity, ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog) {
    // Every provider except the emoji pane one is resolved here, left to right, before newInstance
    // runs. If any provider's get() throws, the remaining providers are not asked, no fragment is
    // constructed, and the exception reaches the caller. For example, opening two colleague chats
    // calls this method twice and resolves interactorProvider twice.
    return newInstance(navigator, sidePanelController, colleagueEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactorProvider.get(), updateInteractorProvider.get(), dateTimeLocaleUtilsProvider.get(), xmppUtilsProvider.get(), groupDialogControllerProvider.get(), colleagueChatControllerFactoryProvider.get(), treatmentInteractorProvider.get(), callInteractorProvider.get(), rdaInteractorProvider.get(), ticketsInteractorProvider.get(), mediaInteractorProvider.get(), notificationInteractorProvider.get(), soundUtilsProvider.get(), emojiPaneProvider, fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get());
  }

  /**
   * The static entry point only wraps the given providers in a new factory; it resolves none of
   * them, so calling it has no effect on the dependencies themselves. Its parameters are in the
   * same order as the private constructor's, and each call returns a distinct factory object.
   */
  public static ColleagueChatFragment_Factory create(
      Provider<IColleagueChatInteractor> interactorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<XmppUtils> xmppUtilsProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ColleagueChatController.Factory> colleagueChatControllerFactoryProvider,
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
    // The arguments are passed straight through in declaration order, so each provider lands in
    // the field of the same name.
    return new ColleagueChatFragment_Factory(interactorProvider, updateInteractorProvider, dateTimeLocaleUtilsProvider, xmppUtilsProvider, groupDialogControllerProvider, colleagueChatControllerFactoryProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, ticketsInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, soundUtilsProvider, emojiPaneProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider);
  }

  /**
   * Takes ready values instead of providers and performs no lookups of its own, so callers that
   * already hold every dependency can build a fragment without a factory instance. The emoji pane
   * parameter is typed as javax.inject.Provider. The get method passes its stored
   * dagger.internal.Provider here, which shows that this provider type is accepted where the javax
   * form is expected.
   */
  public static ColleagueChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ColleagueEntity colleagueEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog,
      IColleagueChatInteractor interactor, IUpdateInteractor updateInteractor,
      IDateTimeLocaleUtils dateTimeLocaleUtils, XmppUtils xmppUtils,
      IGroupDialogNavigator groupDialogController,
      ColleagueChatController.Factory colleagueChatControllerFactory,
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
    // All 40 values are forwarded in order to the fragment constructor, and the result is returned
    // without being cached, so every call yields a new fragment object.
    return new ColleagueChatFragment(navigator, sidePanelController, colleagueEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactor, updateInteractor, dateTimeLocaleUtils, xmppUtils, groupDialogController, colleagueChatControllerFactory, treatmentInteractor, callInteractor, rdaInteractor, ticketsInteractor, mediaInteractor, notificationInteractor, soundUtils, emojiPaneProvider, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, logService, messageClickHandlerFactory);
  }
}
