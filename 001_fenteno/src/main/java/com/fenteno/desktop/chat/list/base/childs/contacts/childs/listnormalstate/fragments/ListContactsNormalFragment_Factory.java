/*
 * Creates ListContactsNormalFragment instances that need both values known only at the call site
 * and services supplied by Dagger. The nine call-site values arrive through get: filter state,
 * navigators, the open-chat executor, initial selection, page state and two callbacks. Twenty-two
 * services come from the Provider fields set by create. get asks each provider for a value and
 * hands all thirty-one arguments to newInstance, which calls the fragment constructor with the
 * call-site values first and the services after them. The class implements no Factory interface
 * and has no argument-free get, so ListContactsNormalFragment_Factory_Impl adapts it to the
 * fragment's own Factory type.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments;

import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.enums.ContactFilter;
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.contextmenu.contacts.ListContactsContextMenuBuilder;
import com.fenteno.desktop.chat.core.interfaces.IContactModel;
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.chat.side.childs.models.ContactFilterModel;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * ScopeMetadata and QualifierMetadata carry no values here, so no scope or qualifier is attached
 * to this factory. Every get call goes through newInstance and builds a new fragment.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ListContactsNormalFragment_Factory {
  // This field and the twenty-one after it each hold the Provider for one service, in the same
  // order as the constructor, create and newInstance parameters. Reordering one list without the
  // others fails to compile where types differ, and silently swaps services where types match.
  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  private final Provider<ISidePanelNavigator> sidePanelControllerProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  // This provider supplies IConferenceManagementInteractor, while conferenceChatInteractorProvider
  // supplies IConferenceChatInteractor. They are separate bindings despite the similar names.
  private final Provider<IConferenceManagementInteractor> conferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IColleagueChatInteractor> colleagueChatInteractorProvider;

  private final Provider<IBusinessContactChatInteractor> businessContactChatInteractorProvider;

  private final Provider<IConferenceChatInteractor> conferenceChatInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ITypingService> typingServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  // Unlike the other providers, this one yields a concrete class rather than an interface, so the
  // graph must be able to build ListContactsContextMenuBuilder or hold a binding for it.
  private final Provider<ListContactsContextMenuBuilder> listContextMenuBuilderProvider;

  private final Provider<ILastMessageModelFabric> lastMessageModelFabricProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  // Private, so instances come only from create, which passes the providers through unchanged. No
  // provider is checked for null here, so a null one fails only when get calls it.
  private ListContactsNormalFragment_Factory(
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ISidePanelNavigator> sidePanelControllerProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<IBusinessContactChatInteractor> businessContactChatInteractorProvider,
      Provider<IConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider, Provider<ITypingService> typingServiceProvider,
      Provider<ILogService> logServiceProvider,
      Provider<ListContactsContextMenuBuilder> listContextMenuBuilderProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<IEmojiController> emojiControllerProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider) {
    // Each assignment stores a provider reference only; the services themselves stay unresolved
    // until get runs.
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.sidePanelControllerProvider = sidePanelControllerProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.conferenceInteractorProvider = conferenceInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.colleagueChatInteractorProvider = colleagueChatInteractorProvider;
    this.businessContactChatInteractorProvider = businessContactChatInteractorProvider;
    this.conferenceChatInteractorProvider = conferenceChatInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.typingServiceProvider = typingServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.listContextMenuBuilderProvider = listContextMenuBuilderProvider;
    this.lastMessageModelFabricProvider = lastMessageModelFabricProvider;
    this.contextProvider = contextProvider;
    this.emojiControllerProvider = emojiControllerProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
  }

  // Call-site entry point. The nine leading parameters are passed through untouched, and each
  // provider's get is called once per invocation, in field order. Two fragments built in a row
  // therefore share a service instance only if that service's binding returns the same object. For
  // example, calling get twice with different initialSelectionID strings yields two fragments,
  // each with its own selection value, while the contacts interactor they receive may or may not
  // be the same object.
  public ListContactsNormalFragment get(ContactsFilterStateModel contactsFilterStateModel,
      IChatNavigator navigator, IAgentWindowStateService agentWindowStateService,
      ICallbackOpenChatExecutor openChatExecutor, String initialSelectionID,
      ContactFilter initialSelectedFilter, ChatPageState currentPageState,
      Function1<? super IContactModel, Unit> selectContactCallback,
      Function1<? super ContactFilterModel, Unit> selectFilterCallback) {
    // The call-site values are read first, and groupDialogControllerProvider is the first provider
    // asked, because Java evaluates arguments left to right. If any provider throws, no fragment
    // is built and the providers after it are not called.
    return newInstance(contactsFilterStateModel, navigator, agentWindowStateService, openChatExecutor, initialSelectionID, initialSelectedFilter, currentPageState, selectContactCallback, selectFilterCallback, groupDialogControllerProvider.get(), sidePanelControllerProvider.get(), preferenceInteractorProvider.get(), contactsInteractorProvider.get(), conferenceInteractorProvider.get(), linkInteractorProvider.get(), xmppInteractorProvider.get(), colleagueChatInteractorProvider.get(), businessContactChatInteractorProvider.get(), conferenceChatInteractorProvider.get(), rdaInteractorProvider.get(), callInteractorProvider.get(), fileInteractorProvider.get(), appEventServiceProvider.get(), localeServiceProvider.get(), typingServiceProvider.get(), logServiceProvider.get(), listContextMenuBuilderProvider.get(), lastMessageModelFabricProvider.get(), contextProvider.get(), emojiControllerProvider.get(), chatFeedUtilsProvider.get());
  }

  // Used when wiring the graph. It only records the twenty-two providers and asks none of them for
  // a value, so no service is created until get runs.
  public static ListContactsNormalFragment_Factory create(
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ISidePanelNavigator> sidePanelControllerProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<IBusinessContactChatInteractor> businessContactChatInteractorProvider,
      Provider<IConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider, Provider<ITypingService> typingServiceProvider,
      Provider<ILogService> logServiceProvider,
      Provider<ListContactsContextMenuBuilder> listContextMenuBuilderProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<IEmojiController> emojiControllerProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider) {
    // The providers reach the private constructor in declaration order, matching the fields they
    // fill.
    return new ListContactsNormalFragment_Factory(groupDialogControllerProvider, sidePanelControllerProvider, preferenceInteractorProvider, contactsInteractorProvider, conferenceInteractorProvider, linkInteractorProvider, xmppInteractorProvider, colleagueChatInteractorProvider, businessContactChatInteractorProvider, conferenceChatInteractorProvider, rdaInteractorProvider, callInteractorProvider, fileInteractorProvider, appEventServiceProvider, localeServiceProvider, typingServiceProvider, logServiceProvider, listContextMenuBuilderProvider, lastMessageModelFabricProvider, contextProvider, emojiControllerProvider, chatFeedUtilsProvider);
  }

  // Builds a fragment directly from already-resolved values, bypassing the providers. The
  // parameter order is the constructor's order, with the nine call-site values before the
  // services.
  public static ListContactsNormalFragment newInstance(ContactsFilterStateModel contactsFilterStateModel,
      IChatNavigator navigator, IAgentWindowStateService agentWindowStateService,
      ICallbackOpenChatExecutor openChatExecutor, String initialSelectionID,
      ContactFilter initialSelectedFilter, ChatPageState currentPageState,
      Function1<? super IContactModel, Unit> selectContactCallback,
      Function1<? super ContactFilterModel, Unit> selectFilterCallback,
      IGroupDialogNavigator groupDialogController, ISidePanelNavigator sidePanelController,
      ILocalPreferenceInteractor preferenceInteractor, IContactsInteractor contactsInteractor,
      IConferenceManagementInteractor conferenceInteractor, ILinkInteractor linkInteractor,
      IXmppInteractor xmppInteractor, IColleagueChatInteractor colleagueChatInteractor,
      IBusinessContactChatInteractor businessContactChatInteractor,
      IConferenceChatInteractor conferenceChatInteractor, IRdaInteractor rdaInteractor,
      ICallInteractor callInteractor, IFileInteractor fileInteractor,
      IApplicationEventService appEventService, ILocale localeService,
      ITypingService typingService, ILogService logService,
      ListContactsContextMenuBuilder listContextMenuBuilder,
      ILastMessageModelFabric lastMessageModelFabric, IApplicationContext context,
      IEmojiController emojiController, IChatFeedUtils chatFeedUtils) {
    // A straight constructor call with no checks, so any handling of null or empty values, such as
    // initialSelectionID, is left to the fragment constructor.
    return new ListContactsNormalFragment(contactsFilterStateModel, navigator, agentWindowStateService, openChatExecutor, initialSelectionID, initialSelectedFilter, currentPageState, selectContactCallback, selectFilterCallback, groupDialogController, sidePanelController, preferenceInteractor, contactsInteractor, conferenceInteractor, linkInteractor, xmppInteractor, colleagueChatInteractor, businessContactChatInteractor, conferenceChatInteractor, rdaInteractor, callInteractor, fileInteractor, appEventService, localeService, typingService, logService, listContextMenuBuilder, lastMessageModelFabric, context, emojiController, chatFeedUtils);
  }
}
