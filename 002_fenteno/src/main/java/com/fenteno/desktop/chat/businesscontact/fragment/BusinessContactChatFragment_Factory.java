/*
 * Builds BusinessContactChatFragment instances by combining twelve values that the caller supplies
 * for each chat with thirty-two dependencies held as Dagger providers. The static create method
 * stores the providers once in a factory object. Each later call to get resolves thirty-one of
 * those providers on the spot, leaves the EmojiPane provider unresolved, and hands everything to
 * newInstance, which calls the fragment constructor directly. Because the factory stores providers
 * rather than their values, nothing is resolved until get runs, and every get call asks each
 * provider again. Callers that already hold resolved dependencies can skip the factory object and
 * call newInstance themselves.
 */
package com.fenteno.desktop.chat.businesscontact.fragment;

import com.fenteno.desktop.app.entities.BusinessContactEntity;
import com.fenteno.desktop.app.entities.MentionEntity;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.base.ui.utils.XmppUtils;
import com.fenteno.desktop.chat.businesscontact.controller.BusinessContactChatController;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem;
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
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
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
 * The empty ScopeMetadata and QualifierMetadata annotations record no scope and no qualifier for
 * this binding. Since newInstance always uses new, every get call yields a separate fragment. The
 * suppressed unchecked and rawtypes warnings cover the wide generic Kotlin function types passed
 * through.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class BusinessContactChatFragment_Factory {
  // Each provider field is final and is assigned once in the constructor. None is read until get
  // runs, so a binding that fails or is slow to build shows up on the first get call, not when the
  // factory is created.
  private final Provider<IBusinessContactChatInteractor> interactorProvider;

  private final Provider<IColleagueChatInteractor> colleagueChatInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<XmppUtils> xmppUtilsProvider;

  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  // Supplies BusinessContactChatController.Factory, not a controller. No controller is built in
  // this class; get only resolves the factory object and passes it on to the fragment.
  private final Provider<BusinessContactChatController.Factory> businessContactChatControllerFactoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  private final Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  private final Provider<ISoundUtils> soundUtilsProvider;

  // Unlike the other thirty-one fields, this provider is never resolved here. get passes the
  // provider object itself, so the fragment holds something it can ask for an EmojiPane at any
  // later point and as often as it needs.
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

  // The locale, date and time providers are resolved on each get call like the rest, so each
  // fragment receives whatever instance the binding yields at that moment.
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  // Like the controller factory above, this yields a factory type, MessageClickHandler.Factory,
  // which get resolves once per fragment and passes on unchanged.
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  // Private, so create is the only way to obtain a factory. There are no null checks: a null
  // provider is stored as is and fails with a NullPointerException only when get calls it. The
  // exception is the EmojiPane provider, which would reach the fragment as null.
  private BusinessContactChatFragment_Factory(
      Provider<IBusinessContactChatInteractor> interactorProvider,
      Provider<IColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<XmppUtils> xmppUtilsProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<BusinessContactChatController.Factory> businessContactChatControllerFactoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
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
    // The assignments mirror the parameter list one to one. Because every field is final, a
    // factory's set of providers never changes after construction, and one factory can serve any
    // number of get calls.
    this.interactorProvider = interactorProvider;
    this.colleagueChatInteractorProvider = colleagueChatInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.xmppUtilsProvider = xmppUtilsProvider;
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.businessContactChatControllerFactoryProvider = businessContactChatControllerFactoryProvider;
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
    // The parameter lists of create, the constructor and get all end with this provider, and
    // newInstance ends with the resolved decoder, so appending a dependency means extending all
    // four lists in the same position.
    this.emojiDecoderProvider = emojiDecoderProvider;
  }

  // Takes the twelve values that differ per chat: the chat, side panel, ticket, comments, forward
  // and pinned navigators, the contact entity, the page state, the window state service and three
  // Kotlin functions. showSendFileDialog is an eight-argument function returning Unit. Its
  // arguments are a String, a list of files, tag items, mention tags, a three-argument function of
  // files, a String and mention entities, a no-argument function, and two more Strings.
  public BusinessContactChatFragment get(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, BusinessContactEntity businessContactEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function8<? super String, ? super List<? extends File>, ? super List<TagListItem>, ? super List<ChatMentionTag>, ? super Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit>, ? super Function0<Unit>, ? super String, ? super String, Unit> showSendFileDialog) {
    // Java evaluates arguments left to right, so the twelve caller values are passed first and the
    // providers are then asked in the order listed. If any provider throws, get exits before
    // newInstance runs and no fragment is built. The argument order must match newInstance's
    // parameter list, which the compiler checks only by type.
    return newInstance(navigator, sidePanelController, businessContactEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactorProvider.get(), colleagueChatInteractorProvider.get(), contactsInteractorProvider.get(), xmppUtilsProvider.get(), groupDialogControllerProvider.get(), businessContactChatControllerFactoryProvider.get(), currentUserRepositoryProvider.get(), supportLinesInteractorProvider.get(), treatmentInteractorProvider.get(), callInteractorProvider.get(), rdaInteractorProvider.get(), ticketsInteractorProvider.get(), mediaInteractorProvider.get(), notificationInteractorProvider.get(), soundUtilsProvider.get(), emojiPaneProvider, fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), dateTimeLocaleUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get(), emojiDecoderProvider.get());
  }

  // Entry point for the injection graph. It takes the same thirty-two providers as the
  // constructor, in the same order, and wraps them without resolving any, so building the factory
  // costs only one object allocation.
  public static BusinessContactChatFragment_Factory create(
      Provider<IBusinessContactChatInteractor> interactorProvider,
      Provider<IColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<XmppUtils> xmppUtilsProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<BusinessContactChatController.Factory> businessContactChatControllerFactoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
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
    // Returns a new factory object on every call. Two factories built from the same providers
    // behave alike, since they hold no state besides those providers.
    return new BusinessContactChatFragment_Factory(interactorProvider, colleagueChatInteractorProvider, contactsInteractorProvider, xmppUtilsProvider, groupDialogControllerProvider, businessContactChatControllerFactoryProvider, currentUserRepositoryProvider, supportLinesInteractorProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, ticketsInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, soundUtilsProvider, emojiPaneProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, dateTimeLocaleUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider, emojiDecoderProvider);
  }

  // Takes all forty-four values already in hand, twelve per chat and thirty-two dependencies, in
  // the fragment constructor's order. emojiPaneProvider is typed as javax.inject.Provider, and the
  // dagger.internal.Provider field that get forwards is accepted here as a subtype of it.
  public static BusinessContactChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, BusinessContactEntity businessContactEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function8<? super String, ? super List<? extends File>, ? super List<TagListItem>, ? super List<ChatMentionTag>, ? super Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit>, ? super Function0<Unit>, ? super String, ? super String, Unit> showSendFileDialog,
      IBusinessContactChatInteractor interactor, IColleagueChatInteractor colleagueChatInteractor,
      IContactsInteractor contactsInteractor, XmppUtils xmppUtils,
      IGroupDialogNavigator groupDialogController,
      BusinessContactChatController.Factory businessContactChatControllerFactory,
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
    // Calls the constructor directly with every argument in place and adds nothing. A caller can
    // therefore build a fragment with dependencies of its own choosing through this method,
    // without any factory object or provider.
    return new BusinessContactChatFragment(navigator, sidePanelController, businessContactEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactor, colleagueChatInteractor, contactsInteractor, xmppUtils, groupDialogController, businessContactChatControllerFactory, currentUserRepository, supportLinesInteractor, treatmentInteractor, callInteractor, rdaInteractor, ticketsInteractor, mediaInteractor, notificationInteractor, soundUtils, emojiPaneProvider, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, dateTimeLocaleUtils, logService, messageClickHandlerFactory, emojiDecoder);
  }
}
