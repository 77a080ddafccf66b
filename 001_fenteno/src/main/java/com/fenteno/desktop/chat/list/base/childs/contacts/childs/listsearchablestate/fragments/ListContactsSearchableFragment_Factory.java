/*
 * Builds ListContactsSearchableFragment instances by combining nine values supplied at creation
 * time with twenty-two dependencies taken from Dagger providers. The static create method captures
 * the providers once. Each later call to get resolves every provider and hands all thirty-one
 * values to newInstance, which calls the fragment constructor. Caller-supplied values always come
 * first in the argument list and injected ones after, so both groups must stay in the same order
 * as the fragment constructor's parameters. ListContactsSearchableFragment_Factory_Impl exposes
 * get through the fragment's Factory interface.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments;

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
 * These annotations only record metadata for the Dagger framework; what the factory does comes
 * from the methods below.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ListContactsSearchableFragment_Factory {
  /**
   * Each of the twenty-two fields keeps a provider rather than a resolved object, so resolution
   * waits until get runs. The field order matches the constructor, create and newInstance
   * parameter lists, and that shared order is what lines each provider up with the right fragment
   * constructor slot.
   */
  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  private final Provider<ISidePanelNavigator> sidePanelControllerProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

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

  private final Provider<ListContactsContextMenuBuilder> listContextMenuBuilderProvider;

  private final Provider<ILastMessageModelFabric> lastMessageModelFabricProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  /**
   * Only stores the providers; none of the dependencies is requested while the factory is built.
   */
  private ListContactsSearchableFragment_Factory(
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
    // No null checks happen here, so a null provider is accepted now and only fails later, when
    // get calls it.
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

  /**
   * The nine parameters are the per-fragment values that no provider supplies, such as the initial
   * selection ID, the initial filter, the page state and the two selection callbacks; they are
   * passed through untouched. Every call resolves all twenty-two providers again, so whether two
   * fragments share a dependency instance depends on how each provider was bound, not on this
   * factory.
   */
  public ListContactsSearchableFragment get(ContactsFilterStateModel contactsFilterStateModel,
      IChatNavigator navigator, IAgentWindowStateService agentWindowStateService,
      ICallbackOpenChatExecutor openChatExecutor, String initialSelectionID,
      ContactFilter initialSelectedFilter, ChatPageState currentPageState,
      Function1<? super IContactModel, Unit> selectContactCallback,
      Function1<? super ContactFilterModel, Unit> selectFilterCallback) {
    // The nine caller values come first, then the provider results in field order. Java evaluates
    // arguments left to right, so the providers are called in that order. If one throws, the later
    // ones are not resolved and no fragment is built.
    return newInstance(contactsFilterStateModel, navigator, agentWindowStateService, openChatExecutor, initialSelectionID, initialSelectedFilter, currentPageState, selectContactCallback, selectFilterCallback, groupDialogControllerProvider.get(), sidePanelControllerProvider.get(), preferenceInteractorProvider.get(), contactsInteractorProvider.get(), conferenceInteractorProvider.get(), linkInteractorProvider.get(), xmppInteractorProvider.get(), colleagueChatInteractorProvider.get(), businessContactChatInteractorProvider.get(), conferenceChatInteractorProvider.get(), rdaInteractorProvider.get(), callInteractorProvider.get(), fileInteractorProvider.get(), appEventServiceProvider.get(), localeServiceProvider.get(), typingServiceProvider.get(), logServiceProvider.get(), listContextMenuBuilderProvider.get(), lastMessageModelFabricProvider.get(), contextProvider.get(), emojiControllerProvider.get(), chatFeedUtilsProvider.get());
  }

  /**
   * Entry point for wiring code. It takes the providers in the same order as the constructor and
   * wraps them in a new factory; calling it twice gives two independent factories over the same
   * providers.
   */
  public static ListContactsSearchableFragment_Factory create(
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
    // Passes the providers straight through in identical order, each to the constructor parameter
    // with the same name and position.
    return new ListContactsSearchableFragment_Factory(groupDialogControllerProvider, sidePanelControllerProvider, preferenceInteractorProvider, contactsInteractorProvider, conferenceInteractorProvider, linkInteractorProvider, xmppInteractorProvider, colleagueChatInteractorProvider, businessContactChatInteractorProvider, conferenceChatInteractorProvider, rdaInteractorProvider, callInteractorProvider, fileInteractorProvider, appEventServiceProvider, localeServiceProvider, typingServiceProvider, logServiceProvider, listContextMenuBuilderProvider, lastMessageModelFabricProvider, contextProvider, emojiControllerProvider, chatFeedUtilsProvider);
  }

  /**
   * Static, so a caller holding already-resolved objects can build the fragment without any
   * providers. Parameters follow the fragment constructor exactly: for example the tenth value,
   * groupDialogController, is the first injected dependency after selectFilterCallback.
   */
  public static ListContactsSearchableFragment newInstance(
      ContactsFilterStateModel contactsFilterStateModel, IChatNavigator navigator,
      IAgentWindowStateService agentWindowStateService, ICallbackOpenChatExecutor openChatExecutor,
      String initialSelectionID, ContactFilter initialSelectedFilter,
      ChatPageState currentPageState, Function1<? super IContactModel, Unit> selectContactCallback,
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
    // Delegates straight to the fragment constructor with all thirty-one arguments in the order
    // received; any checking of null or invalid values is left to that constructor.
    return new ListContactsSearchableFragment(contactsFilterStateModel, navigator, agentWindowStateService, openChatExecutor, initialSelectionID, initialSelectedFilter, currentPageState, selectContactCallback, selectFilterCallback, groupDialogController, sidePanelController, preferenceInteractor, contactsInteractor, conferenceInteractor, linkInteractor, xmppInteractor, colleagueChatInteractor, businessContactChatInteractor, conferenceChatInteractor, rdaInteractor, callInteractor, fileInteractor, appEventService, localeService, typingService, logService, listContextMenuBuilder, lastMessageModelFabric, context, emojiController, chatFeedUtils);
  }
}
