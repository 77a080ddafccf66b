/*
 * Builds BusinessContactChatFragment instances by joining two kinds of input: twelve per-call
 * values (navigators, the contact entity, page state and callbacks) that the caller passes to get,
 * and twenty-nine injected dependencies held as Dagger providers. create wraps the providers in a
 * factory once, and each later get call resolves every provider at that moment and hands
 * everything to newInstance. newInstance is the single point that calls the fragment constructor,
 * so the argument order there must follow that constructor's parameter list. The factory keeps no
 * state beyond the provider references set at construction.
 */
package com.fenteno.desktop.chat.businesscontact.fragment;

import com.fenteno.desktop.app.entities.BusinessContactEntity;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.base.ui.utils.XmppUtils;
import com.fenteno.desktop.chat.businesscontact.controller.BusinessContactChatController;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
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
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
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
 * The empty scope and qualifier metadata mark this factory as unscoped, with none of its injected
 * parameters qualified, so Dagger adds no caching around it and each get call builds a new
 * fragment.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BusinessContactChatFragment_Factory {
  /**
   * Each provider field is final and assigned once in the constructor, so a factory instance
   * always resolves from the same bindings for its whole life.
   */
  private final Provider<IBusinessContactChatInteractor> interactorProvider;

  private final Provider<IColleagueChatInteractor> colleagueChatInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<XmppUtils> xmppUtilsProvider;

  /**
   * Holds the dialog navigator the fragment receives as groupDialogController; it is resolved per
   * fragment like the other providers and is not one of the caller-supplied navigators passed to
   * get.
   */
  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  /**
   * Supplies the factory object, not a controller, so the fragment can build its own
   * BusinessContactChatController later, presumably with values it only has after construction.
   */
  private final Provider<BusinessContactChatController.Factory> businessContactChatControllerFactoryProvider;

  private final Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  private final Provider<ISoundUtils> soundUtilsProvider;

  /**
   * Unlike every other field, this provider is never resolved here; get forwards it as is, so the
   * fragment controls when and how often an EmojiPane is obtained.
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
   * Like the controller factory, this yields a MessageClickHandler.Factory rather than a handler,
   * leaving construction of each click handler to the fragment.
   */
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  /**
   * The constructor is private, so create is the only way to obtain a factory, and every provider
   * must be supplied up front even if a given fragment never uses its dependency.
   */
  private BusinessContactChatFragment_Factory(Provider<IBusinessContactChatInteractor> interactorProvider,
      Provider<IColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<XmppUtils> xmppUtilsProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<BusinessContactChatController.Factory> businessContactChatControllerFactoryProvider,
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
    // Plain field assignment with no null checks: a null provider is accepted here and only fails
    // when get calls it.
    this.interactorProvider = interactorProvider;
    this.colleagueChatInteractorProvider = colleagueChatInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.xmppUtilsProvider = xmppUtilsProvider;
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.businessContactChatControllerFactoryProvider = businessContactChatControllerFactoryProvider;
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
   * The twelve leading parameters are not injectable and come from the caller at call time, for
   * example the BusinessContactEntity that identifies which contact's chat the fragment shows. The
   * function parameters are Kotlin lambdas: onSelectedContacts returns contact-name and
   * ForwardContactType pairs, onDragNDropEnabled takes a Boolean flag, and showSendFileDialog
   * takes a String, a file list, a completion callback taking files and a String, and a
   * cancel-style Function0.
   */
  public BusinessContactChatFragment get(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, BusinessContactEntity businessContactEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog) {
    // Every provider except emojiPaneProvider is resolved with get() right here, once per call, so
    // two fragments built by two get calls receive whatever each binding yields at that time.
    // Whether that is a shared or a fresh instance depends on how each dependency is bound, not on
    // this factory. The caller's twelve values go first and the injected ones follow, matching
    // newInstance's parameter order.
    return newInstance(navigator, sidePanelController, businessContactEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactorProvider.get(), colleagueChatInteractorProvider.get(), contactsInteractorProvider.get(), dateTimeLocaleUtilsProvider.get(), xmppUtilsProvider.get(), groupDialogControllerProvider.get(), businessContactChatControllerFactoryProvider.get(), treatmentInteractorProvider.get(), callInteractorProvider.get(), rdaInteractorProvider.get(), ticketsInteractorProvider.get(), mediaInteractorProvider.get(), notificationInteractorProvider.get(), soundUtilsProvider.get(), emojiPaneProvider, fileInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), messageFabricProvider.get(), appEventServiceProvider.get(), typingServiceProvider.get(), ticketDataInteractorProvider.get(), linkInteractorProvider.get(), fileErrorHandlerProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), logServiceProvider.get(), messageClickHandlerFactoryProvider.get());
  }

  /**
   * Static entry point that only wraps the given providers. It resolves none of them, so building
   * the factory is cheap and no dependency is created until get runs.
   */
  public static BusinessContactChatFragment_Factory create(
      Provider<IBusinessContactChatInteractor> interactorProvider,
      Provider<IColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<XmppUtils> xmppUtilsProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<BusinessContactChatController.Factory> businessContactChatControllerFactoryProvider,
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
    // Passes the providers to the private constructor in the same order as the field declarations.
    // Because several parameters share a similar shape, swapping two of the same type here would
    // still compile but would wire the wrong dependency.
    return new BusinessContactChatFragment_Factory(interactorProvider, colleagueChatInteractorProvider, contactsInteractorProvider, dateTimeLocaleUtilsProvider, xmppUtilsProvider, groupDialogControllerProvider, businessContactChatControllerFactoryProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, ticketsInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, soundUtilsProvider, emojiPaneProvider, fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventServiceProvider, typingServiceProvider, ticketDataInteractorProvider, linkInteractorProvider, fileErrorHandlerProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, logServiceProvider, messageClickHandlerFactoryProvider);
  }

  /**
   * Lets callers build a fragment from already-resolved dependencies without any providers, for
   * instance in tests, while get uses the same path. The EmojiPane parameter is typed as
   * javax.inject.Provider, so get's dagger.internal.Provider field is accepted where a plain
   * javax.inject.Provider is expected.
   */
  public static BusinessContactChatFragment newInstance(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, BusinessContactEntity businessContactEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog,
      IBusinessContactChatInteractor interactor,
      IColleagueChatInteractor colleagueChatInteractor, IContactsInteractor contactsInteractor,
      IDateTimeLocaleUtils dateTimeLocaleUtils, XmppUtils xmppUtils,
      IGroupDialogNavigator groupDialogController,
      BusinessContactChatController.Factory businessContactChatControllerFactory,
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
    // Forwards all forty-one arguments unchanged to the fragment constructor. Any change to that
    // constructor's parameter list has to be mirrored in this call, in get, and in the provider
    // fields and create when the new parameter is injected.
    return new BusinessContactChatFragment(navigator, sidePanelController, businessContactEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog, interactor, colleagueChatInteractor, contactsInteractor, dateTimeLocaleUtils, xmppUtils, groupDialogController, businessContactChatControllerFactory, treatmentInteractor, callInteractor, rdaInteractor, ticketsInteractor, mediaInteractor, notificationInteractor, soundUtils, emojiPaneProvider, fileInteractor, preferenceInteractor, xmppInteractor, messageFabric, appEventService, typingService, ticketDataInteractor, linkInteractor, fileErrorHandler, functionCallMonitor, localeService, dateTimeUtils, logService, messageClickHandlerFactory);
  }
}
