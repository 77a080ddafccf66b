/*
 * Builds ColleagueChatFragment instances by combining two kinds of input: twelve values the caller
 * supplies for each fragment (navigators, a ColleagueEntity, a ChatPageState and three callbacks)
 * and thirty-one dependencies held as providers. A factory object is made once through the static
 * create method, which only stores the providers. Each later get call pulls one value from every
 * provider except the emoji pane one, then forwards everything to the static newInstance.
 * newInstance is the one place that calls the fragment constructor, so the argument order in get
 * and newInstance must match that constructor's parameter list. Beyond what the providers
 * themselves return, fragments built by one factory share no state.
 */
package com.fenteno.desktop.chat.colleague.fragment;

import com.fenteno.desktop.app.entities.ColleagueEntity;
import com.fenteno.desktop.app.entities.MentionEntity;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.base.ui.utils.XmppUtils;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem;
import com.fenteno.desktop.chat.colleague.controller.ColleagueChatController;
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
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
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
 * Holds no mutable state: every field is final and set once in the private constructor, so one
 * instance can serve any number of get calls. The empty scope and qualifier annotations record
 * that no scope or qualifier applies to this factory.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ColleagueChatFragment_Factory {
  /**
   * Each provider field supplies one dependency to get. Whether a call to get on a provider
   * returns a shared or a fresh object depends on how that type is bound, not on this class.
   */
  private final Provider<IColleagueChatInteractor> interactorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<XmppUtils> xmppUtilsProvider;

  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  /**
   * Supplies a ColleagueChatController.Factory rather than a controller, so the fragment receives
   * a factory object instead of a ready controller.
   */
  private final Provider<ColleagueChatController.Factory> colleagueChatControllerFactoryProvider;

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
   * Unlike every other field, this provider is never resolved here. get forwards it unchanged, so
   * the fragment receives the provider itself and can ask it for EmojiPane values later, any
   * number of times, or not at all.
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
   * Like the controller factory field, this yields a MessageClickHandler.Factory object rather
   * than a handler, and it is resolved once per get call.
   */
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  /**
   * Private, so instances come only from create. Each provider has a distinct type argument, so
   * any reordering mismatch between create's call and this parameter list fails to compile rather
   * than routing a dependency to the wrong field.
   */
  private ColleagueChatFragment_Factory(Provider<IColleagueChatInteractor> interactorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider, Provider<XmppUtils> xmppUtilsProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ColleagueChatController.Factory> colleagueChatControllerFactoryProvider,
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
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider) {
    // Stores the providers without calling them, so building the factory resolves no dependency.
    // Resolution happens only when get runs, and again on each call.
    this.interactorProvider = interactorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.xmppUtilsProvider = xmppUtilsProvider;
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.colleagueChatControllerFactoryProvider = colleagueChatControllerFactoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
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

  /**
   * Builds one fragment per call. The first twelve parameters are per-fragment values the
   * providers do not supply, such as the ColleagueEntity and the ChatPageState. The remaining
   * dependencies come from the stored providers. onSelectedContacts returns a list of String and
   * ForwardContactType pairs, and onDragNDropEnabled takes a Boolean. showSendFileDialog takes
   * eight arguments: a String, a file list, tag items, mention tags, a three-argument callback
   * over files, a String and MentionEntity values, then a no-argument callback and two more
   * Strings.
   */
  public ColleagueChatFragment get(IChatNavigator navigator, ISidePanelNavigator sidePanelController,
      ColleagueEntity colleagueEntity, ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function8<? super String, ? super List<? extends File>, ? super List<TagListItem>, ? super List<ChatMentionTag>, ? super Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit>, ? super Function0<Unit>, ? super String, ? super String, Unit> showSendFileDialog) {
    // Calls get on thirty providers in field order and passes emojiPaneProvider unresolved in the
    // fifteenth dependency slot, the twenty-seventh argument overall. Java evaluates all these
    // arguments left to right before newInstance runs, so if any provider throws, no fragment is
    // created. Two get calls give two fragments that each keep their own ColleagueEntity and
    // callbacks. They share a dependency only when its provider returns the same object both
    // times.
    return newInstance(navigator, sidePanelController, colleagueEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactorProvider.get(), updateInteractorProvider.get(), xmppUtilsProvider.get(), groupDialogControllerProvider.get(), colleagueChatControllerFactoryProvider.get(), currentUserRepositoryProvider.get(), supportLinesInteractorProvider.get(), treatmentInteractorProvider.get(), callInteractorProvider.get(), rdaInteractorProvider.get(), ticketsInteractorProvider.get(), mediaInteractorProvider.get(), notificationInteractorProvider.get(), soundUtilsProvider.get(), emojiPaneProvider, fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), dateTimeLocaleUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get(), emojiDecoderProvider.get());
  }

  /**
   * Static entry point that only wraps the given providers and resolves none of them. It is cheap
   * to call, and the returned factory can be reused for any number of fragments.
   */
  public static ColleagueChatFragment_Factory create(
      Provider<IColleagueChatInteractor> interactorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider, Provider<XmppUtils> xmppUtilsProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ColleagueChatController.Factory> colleagueChatControllerFactoryProvider,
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
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider) {
    // Forwards all thirty-one providers in the same order as the private constructor's parameters.
    return new ColleagueChatFragment_Factory(interactorProvider, updateInteractorProvider, xmppUtilsProvider, groupDialogControllerProvider, colleagueChatControllerFactoryProvider, currentUserRepositoryProvider, supportLinesInteractorProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, ticketsInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, soundUtilsProvider, emojiPaneProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, dateTimeLocaleUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider, emojiDecoderProvider);
  }

  /**
   * Takes every fragment constructor argument already resolved, except the EmojiPane provider. A
   * caller that already holds its dependencies can therefore build a fragment without a factory
   * instance. The emoji parameter is typed as javax.inject.Provider, and get passes a
   * dagger.internal.Provider there. This compiles because the Dagger type extends the javax.inject
   * one.
   */
  public static ColleagueChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ColleagueEntity colleagueEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function8<? super String, ? super List<? extends File>, ? super List<TagListItem>, ? super List<ChatMentionTag>, ? super Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit>, ? super Function0<Unit>, ? super String, ? super String, Unit> showSendFileDialog,
      IColleagueChatInteractor interactor, IUpdateInteractor updateInteractor,
      XmppUtils xmppUtils, IGroupDialogNavigator groupDialogController,
      ColleagueChatController.Factory colleagueChatControllerFactory,
      ICurrentUserRepository currentUserRepository,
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
    // Passes all forty-three arguments through in the exact order received. The fragment
    // constructor is the only consumer. To add a dependency, the field, the constructor, create,
    // get and this call must all be extended in matching positions, or the compiler rejects the
    // mismatch wherever the types differ.
    return new ColleagueChatFragment(navigator, sidePanelController, colleagueEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactor, updateInteractor, xmppUtils, groupDialogController, colleagueChatControllerFactory, currentUserRepository, supportLinesInteractor, treatmentInteractor, callInteractor, rdaInteractor, ticketsInteractor, mediaInteractor, notificationInteractor, soundUtils, emojiPaneProvider, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, dateTimeLocaleUtils, logService, messageClickHandlerFactory, emojiDecoder);
  }
}
