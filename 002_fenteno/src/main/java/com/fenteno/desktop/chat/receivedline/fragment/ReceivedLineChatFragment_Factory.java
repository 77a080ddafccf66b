/*
 * Builds ReceivedLineChatFragment objects by combining twelve values the caller passes on each
 * call with twenty-nine dependencies that are held as providers. create stores the providers once.
 * Each get call then resolves every provider except the EmojiPane one and forwards everything to
 * newInstance, which calls the fragment constructor. Caller values come first, then the resolved
 * dependencies. newInstance can also be called directly with dependencies that are already
 * resolved, so the providers are skipped. Nothing changes after construction, so one factory
 * object can serve any number of get calls.
 */
package com.fenteno.desktop.chat.receivedline.fragment;

import com.fenteno.desktop.app.entities.MentionEntity;
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem;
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
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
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
 * Every field is final and set only by the private constructor, so an instance holds nothing but
 * its providers. It keeps no reference to any fragment it builds, and no per-call data. The
 * suppressed warnings cover raw or unchecked generic use and Java access to Kotlin function types
 * such as Function0, Function1 and Function8.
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
  // Each of the twenty-nine provider fields is read only inside get. None of them caches a value
  // here, so every get call asks the providers again. Whether two fragments end up sharing an
  // interactor or other dependency is decided by each provider, not by this class.
  private final Provider<ISupportLineChatInteractor> interactorProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  // Supplies a ReceivedLineChatController.Factory object rather than a controller. The fragment
  // receives the resolved factory unchanged and gets no ready-made controller from this class.
  private final Provider<ReceivedLineChatController.Factory> receivedLineChatControllerFactoryProvider;

  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  private final Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  private final Provider<ISoundUtils> soundUtilsProvider;

  // This is the one provider that reaches the fragment unresolved. get passes the provider object
  // itself instead of calling get on it, so the fragment can request EmojiPane values when and as
  // often as it chooses. It does not receive a single pane at construction time.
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

  // Like the controller factory above, this supplies a MessageClickHandler.Factory rather than a
  // handler. get resolves the factory object once per fragment and passes it on.
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  // The constructor is private, so create is the only way to obtain a factory. Its parameter order
  // matches the field order and the order in which get later resolves the providers.
  private ReceivedLineChatFragment_Factory(Provider<ISupportLineChatInteractor> interactorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ReceivedLineChatController.Factory> receivedLineChatControllerFactoryProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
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
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider) {
    // Each assignment copies a parameter into the field of the same name without a null check. A
    // null provider is therefore accepted here and only fails later, when get calls get on it.
    this.interactorProvider = interactorProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
    this.receivedLineChatControllerFactoryProvider = receivedLineChatControllerFactoryProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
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
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.logServiceProvider = logServiceProvider;
    this.messageClickHandlerFactoryProvider = messageClickHandlerFactoryProvider;
    this.emojiDecoderProvider = emojiDecoderProvider;
  }

  // The twelve parameters are the per-fragment values the providers cannot supply: navigators, the
  // ReceivedSupportLineEntity, the ChatPageState and three callbacks. They go to newInstance
  // unchanged and ahead of all resolved dependencies. Java evaluates call arguments left to right,
  // so the twenty-eight provider get calls run in field order. If one of them throws, no fragment
  // is created, and the providers before it in that order have already been called. For example,
  // two get calls with different receivedLineEntity values yield two separate fragments, and each
  // call resolves every provider a second time.
  public ReceivedLineChatFragment get(IChatNavigator navigator, ISidePanelNavigator sidePanelController,
      ReceivedSupportLineEntity receivedLineEntity, ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled, Function8<? super String, ? super List<? extends File>, ? super List<TagListItem>, ? super List<ChatMentionTag>, ? super Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit>, ? super Function0<Unit>, ? super String, ? super String, Unit> showSendFileDialog) {
    // emojiPaneProvider is the only provider argument passed without .get(). Adding a call there
    // would hand the fragment a resolved EmojiPane where a provider is expected, which would not
    // compile.
    return newInstance(navigator, sidePanelController, receivedLineEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactorProvider.get(), currentUserRepositoryProvider.get(), statisticInteractorProvider.get(), receivedLineChatControllerFactoryProvider.get(), supportLinesInteractorProvider.get(), treatmentInteractorProvider.get(), callInteractorProvider.get(), rdaInteractorProvider.get(), ticketsInteractorProvider.get(), mediaInteractorProvider.get(), notificationInteractorProvider.get(), soundUtilsProvider.get(), emojiPaneProvider, fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), dateTimeLocaleUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get(), emojiDecoderProvider.get());
  }

  // This is the public way to build the factory, because the constructor is private. It forwards
  // the providers unchanged and without validation. Every provider parameter has a distinct type
  // argument, so a call that swaps two of them fails to compile rather than silently miswiring a
  // dependency.
  public static ReceivedLineChatFragment_Factory create(
      Provider<ISupportLineChatInteractor> interactorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ReceivedLineChatController.Factory> receivedLineChatControllerFactoryProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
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
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider) {
    // It returns a new factory on every call and reuses nothing from earlier calls. Two factories
    // built from the same providers behave alike only as far as those providers do.
    return new ReceivedLineChatFragment_Factory(interactorProvider, currentUserRepositoryProvider, statisticInteractorProvider, receivedLineChatControllerFactoryProvider, supportLinesInteractorProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, ticketsInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, soundUtilsProvider, emojiPaneProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, dateTimeLocaleUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider, emojiDecoderProvider);
  }

  // Builds a fragment from values that are already resolved, so a caller such as a test can skip
  // providers entirely and pass fixed objects. The exception is the EmojiPane dependency, which is
  // still taken as a provider, typed here as javax.inject.Provider. get can pass its
  // dagger.internal.Provider field here because that type is assignable to javax.inject.Provider,
  // or the call would not compile. showSendFileDialog takes eight arguments, among them a
  // three-argument callback and a no-argument callback. This method only passes it along and never
  // calls it.
  public static ReceivedLineChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ReceivedSupportLineEntity receivedLineEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled, Function8<? super String, ? super List<? extends File>, ? super List<TagListItem>, ? super List<ChatMentionTag>, ? super Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit>, ? super Function0<Unit>, ? super String, ? super String, Unit> showSendFileDialog,
      ISupportLineChatInteractor interactor, ICurrentUserRepository currentUserRepository,
      IStatisticInteractor statisticInteractor,
      ReceivedLineChatController.Factory receivedLineChatControllerFactory,
      ISupportLinesInteractor supportLinesInteractor,
      ITreatmentRerouteInteractor treatmentInteractor, ICallInteractor callInteractor,
      IRdaInteractor rdaInteractor, ITicketsInteractor ticketsInteractor,
      IMediaInteractor mediaInteractor, INotificationInteractor notificationInteractor,
      ISoundUtils soundUtils, javax.inject.Provider<EmojiPane> emojiPaneProvider,
      IFileInteractor fileInteractor, ILocalPreferenceInteractor preferenceInteractor,
      IXmppInteractor xmppInteractor, IChatMessageModelFabric messageFabric,
      IApplicationEventService appEventService, ITypingService typingService,
      ITicketDataInteractor ticketDataInteractor, ILinkInteractor linkInteractor,
      IFileErrorHandler fileErrorHandler, IFunctionCallMonitor functionCallMonitor,
      ILocale localeService, IDateTimeUtils dateTimeUtils,
      IDateTimeLocaleUtils dateTimeLocaleUtils, ILogService logService,
      MessageClickHandler.Factory messageClickHandlerFactory, IEmojiDecoder emojiDecoder) {
    // All forty-one arguments go to the fragment constructor unchanged and in parameter order,
    // with no defaults added and no checks made. A null passed here therefore reaches the fragment
    // constructor as is. Any change to that constructor's parameter list must be mirrored in
    // newInstance, get and create together, because the three methods line up by position.
    return new ReceivedLineChatFragment(navigator, sidePanelController, receivedLineEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactor, currentUserRepository, statisticInteractor, receivedLineChatControllerFactory, supportLinesInteractor, treatmentInteractor, callInteractor, rdaInteractor, ticketsInteractor, mediaInteractor, notificationInteractor, soundUtils, emojiPaneProvider, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, dateTimeLocaleUtils, logService, messageClickHandlerFactory, emojiDecoder);
  }
}
