/*
 * Creates ChatPageFragment objects from five values the caller passes on each call, together with
 * twenty-six collaborators drawn from Dagger providers. The five values are a contact list page
 * fragment, chat and ticket navigators, a window state service and a divider position property.
 * create stores the providers once. Each get call then reads every provider and passes the
 * caller's values first, followed by the provider results, to newInstance, which runs the
 * 31-argument constructor. Because the class keeps providers rather than their values, no
 * collaborator is looked up until a fragment is actually built.
 */
package com.fenteno.desktop.page.page.fragment;

import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment.SendFileDialogFragment;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.IChatEntityInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.page.di.BusinessContactChatFragmentFactory;
import com.fenteno.desktop.page.di.BusinessContactCloudFragmentFactory;
import com.fenteno.desktop.page.di.ClientUserChatFragmentFactory;
import com.fenteno.desktop.page.di.ClientUserCloudChatFragmentFactory;
import com.fenteno.desktop.page.di.ColleagueChatFragmentFactory;
import com.fenteno.desktop.page.di.ColleagueCloudChatFragmentFactory;
import com.fenteno.desktop.page.di.ConferenceChatFragmentFactory;
import com.fenteno.desktop.page.di.ReceivedLineChatFragmentFactory;
import com.fenteno.desktop.page.di.ReceivedLineCloudChatFragmentFactory;
import com.fenteno.desktop.page.list.fragments.BaseContactListPageFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javafx.beans.property.DoubleProperty;

/**
 * The empty ScopeMetadata and QualifierMetadata annotations record that no scope and no qualifier
 * apply here, so each dependency is matched by its type alone.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChatPageFragment_Factory {
  // The first five providers supply the navigators for the dialogs and the side panel. In both get
  // and newInstance their results come right after the five caller arguments, in this field order.
  private final Provider<PinnedDialogNavigator> pinnedDialogNavigatorProvider;

  private final Provider<ISidePanelNavigator> sidePanelControllerProvider;

  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  private final Provider<ICommentsDialogNavigator> commentsDialogControllerProvider;

  private final Provider<IForwardMessageDialogNavigator> forwardMessageDialogControllerProvider;

  // Interactor and service providers come next; get reads them in this order, after the navigators
  // and before the date-time helper.
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IApplicationEventService> appEventsServiceProvider;

  // Typed IDateTimeUtils, unlike the IDateTimeLocaleUtils that the chat page controller receives,
  // so the two are separate bindings.
  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<IChatEntityInteractor> chatEntityInteractorProvider;

  // The log service is the eleventh and last of the plain collaborators; the chat fragment factory
  // providers follow it.
  private final Provider<ILogService> logServiceProvider;

  // Nine providers of chat fragment factories follow, one for each factory type from the di
  // package. get reads them in this exact order, and the newInstance parameters list them in the
  // same order, because the arguments are passed by position.
  private final Provider<ReceivedLineCloudChatFragmentFactory> receivedLineCloudChatFragmentFactoryProvider;

  private final Provider<ClientUserChatFragmentFactory> clientUserChatFragmentFactoryProvider;

  private final Provider<ClientUserCloudChatFragmentFactory> clientUserCloudChatFragmentFactoryProvider;

  private final Provider<BusinessContactChatFragmentFactory> businessContactChatFragmentFactoryProvider;

  private final Provider<BusinessContactCloudFragmentFactory> businessContactCloudFragmentFactoryProvider;

  private final Provider<ColleagueChatFragmentFactory> colleagueChatFragmentFactoryProvider;

  private final Provider<ColleagueCloudChatFragmentFactory> colleagueCloudChatFragmentFactoryProvider;

  private final Provider<ConferenceChatFragmentFactory> conferenceChatFragmentFactoryProvider;

  private final Provider<ReceivedLineChatFragmentFactory> receivedLineChatFragmentFactoryProvider;

  // The last six providers yield the nested Factory types of the side, hint and dialog fragments.
  // They reach the chat page fragment as factories, not as built fragments, so this class itself
  // never creates any child fragment.
  private final Provider<ChatSideFragment.Factory> chatSideFragmentFactoryProvider;

  private final Provider<CreatingGroupDialogFragment.Factory> creatingGroupDialogFragmentFactoryProvider;

  private final Provider<ForwardMessageDialogFragment.Factory> forwardMessageDialogFragmentFactoryProvider;

  private final Provider<PinnedMessageDialogFragment.Factory> pinnedMessageDialogFragmentFactoryProvider;

  private final Provider<SendFileDialogFragment.Factory> sendFileDialogFragmentFactoryProvider;

  private final Provider<SideInfoHintsFragment.Factory> sideInfoHintsFragmentFactoryProvider;

  // Private, so instances come only from create. It stores each provider unchanged and reads none
  // of them, so building the factory triggers no lookups, and no provider is checked for null at
  // this point.
  private ChatPageFragment_Factory(Provider<PinnedDialogNavigator> pinnedDialogNavigatorProvider,
      Provider<ISidePanelNavigator> sidePanelControllerProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ICommentsDialogNavigator> commentsDialogControllerProvider,
      Provider<IForwardMessageDialogNavigator> forwardMessageDialogControllerProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IApplicationEventService> appEventsServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IChatEntityInteractor> chatEntityInteractorProvider,
      Provider<ILogService> logServiceProvider,
      Provider<ReceivedLineCloudChatFragmentFactory> receivedLineCloudChatFragmentFactoryProvider,
      Provider<ClientUserChatFragmentFactory> clientUserChatFragmentFactoryProvider,
      Provider<ClientUserCloudChatFragmentFactory> clientUserCloudChatFragmentFactoryProvider,
      Provider<BusinessContactChatFragmentFactory> businessContactChatFragmentFactoryProvider,
      Provider<BusinessContactCloudFragmentFactory> businessContactCloudFragmentFactoryProvider,
      Provider<ColleagueChatFragmentFactory> colleagueChatFragmentFactoryProvider,
      Provider<ColleagueCloudChatFragmentFactory> colleagueCloudChatFragmentFactoryProvider,
      Provider<ConferenceChatFragmentFactory> conferenceChatFragmentFactoryProvider,
      Provider<ReceivedLineChatFragmentFactory> receivedLineChatFragmentFactoryProvider,
      Provider<ChatSideFragment.Factory> chatSideFragmentFactoryProvider,
      Provider<CreatingGroupDialogFragment.Factory> creatingGroupDialogFragmentFactoryProvider,
      Provider<ForwardMessageDialogFragment.Factory> forwardMessageDialogFragmentFactoryProvider,
      Provider<PinnedMessageDialogFragment.Factory> pinnedMessageDialogFragmentFactoryProvider,
      Provider<SendFileDialogFragment.Factory> sendFileDialogFragmentFactoryProvider,
      Provider<SideInfoHintsFragment.Factory> sideInfoHintsFragmentFactoryProvider) {
    // Plain field stores with no wrapping or caching. A provider passed here is the exact object
    // that get later calls, so changing a collaborator means passing a different provider to
    // create.
    this.pinnedDialogNavigatorProvider = pinnedDialogNavigatorProvider;
    this.sidePanelControllerProvider = sidePanelControllerProvider;
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.commentsDialogControllerProvider = commentsDialogControllerProvider;
    this.forwardMessageDialogControllerProvider = forwardMessageDialogControllerProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.appEventsServiceProvider = appEventsServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.chatEntityInteractorProvider = chatEntityInteractorProvider;
    this.logServiceProvider = logServiceProvider;
    // The fragment factory providers are stored like the others; none of them is asked for a
    // factory until get runs.
    this.receivedLineCloudChatFragmentFactoryProvider = receivedLineCloudChatFragmentFactoryProvider;
    this.clientUserChatFragmentFactoryProvider = clientUserChatFragmentFactoryProvider;
    this.clientUserCloudChatFragmentFactoryProvider = clientUserCloudChatFragmentFactoryProvider;
    this.businessContactChatFragmentFactoryProvider = businessContactChatFragmentFactoryProvider;
    this.businessContactCloudFragmentFactoryProvider = businessContactCloudFragmentFactoryProvider;
    this.colleagueChatFragmentFactoryProvider = colleagueChatFragmentFactoryProvider;
    this.colleagueCloudChatFragmentFactoryProvider = colleagueCloudChatFragmentFactoryProvider;
    this.conferenceChatFragmentFactoryProvider = conferenceChatFragmentFactoryProvider;
    this.receivedLineChatFragmentFactoryProvider = receivedLineChatFragmentFactoryProvider;
    this.chatSideFragmentFactoryProvider = chatSideFragmentFactoryProvider;
    this.creatingGroupDialogFragmentFactoryProvider = creatingGroupDialogFragmentFactoryProvider;
    this.forwardMessageDialogFragmentFactoryProvider = forwardMessageDialogFragmentFactoryProvider;
    this.pinnedMessageDialogFragmentFactoryProvider = pinnedMessageDialogFragmentFactoryProvider;
    this.sendFileDialogFragmentFactoryProvider = sendFileDialogFragmentFactoryProvider;
    this.sideInfoHintsFragmentFactoryProvider = sideInfoHintsFragmentFactoryProvider;
  }

  // Runs once for each fragment. The five arguments pass straight through, while each of the 26
  // providers is asked again on every call. Whether two fragments share a collaborator therefore
  // depends on how that provider was bound, not on this class.
  public ChatPageFragment get(BaseContactListPageFragment<?> contactListPageFragment,
      IChatNavigator openPageListener, ITicketNavigator openTicketListener,
      IAgentWindowStateService agentWindowStateService, DoubleProperty dividerPosition) {
    // Java evaluates these arguments left to right, so the providers are read in field order; if
    // one throws, the later ones are never read and no fragment is created. Nothing checks for
    // null, so a null argument or provider result reaches the constructor as is. For example, a
    // call with a divider property passes that same property object, not a copy, as the fifth
    // constructor argument, so the caller and the constructor receive one shared object.
    return newInstance(contactListPageFragment, openPageListener, openTicketListener, agentWindowStateService, dividerPosition, pinnedDialogNavigatorProvider.get(), sidePanelControllerProvider.get(), groupDialogControllerProvider.get(), commentsDialogControllerProvider.get(), forwardMessageDialogControllerProvider.get(), xmppInteractorProvider.get(), callInteractorProvider.get(), appEventsServiceProvider.get(), dateTimeUtilsProvider.get(), chatEntityInteractorProvider.get(), logServiceProvider.get(), receivedLineCloudChatFragmentFactoryProvider.get(), clientUserChatFragmentFactoryProvider.get(), clientUserCloudChatFragmentFactoryProvider.get(), businessContactChatFragmentFactoryProvider.get(), businessContactCloudFragmentFactoryProvider.get(), colleagueChatFragmentFactoryProvider.get(), colleagueCloudChatFragmentFactoryProvider.get(), conferenceChatFragmentFactoryProvider.get(), receivedLineChatFragmentFactoryProvider.get(), chatSideFragmentFactoryProvider.get(), creatingGroupDialogFragmentFactoryProvider.get(), forwardMessageDialogFragmentFactoryProvider.get(), pinnedMessageDialogFragmentFactoryProvider.get(), sendFileDialogFragmentFactoryProvider.get(), sideInfoHintsFragmentFactoryProvider.get());
  }

  // Static entry point used in place of the private constructor. Each call returns a new factory
  // that holds exactly the given providers, keeping the parameter order.
  public static ChatPageFragment_Factory create(
      Provider<PinnedDialogNavigator> pinnedDialogNavigatorProvider,
      Provider<ISidePanelNavigator> sidePanelControllerProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ICommentsDialogNavigator> commentsDialogControllerProvider,
      Provider<IForwardMessageDialogNavigator> forwardMessageDialogControllerProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IApplicationEventService> appEventsServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IChatEntityInteractor> chatEntityInteractorProvider,
      Provider<ILogService> logServiceProvider,
      Provider<ReceivedLineCloudChatFragmentFactory> receivedLineCloudChatFragmentFactoryProvider,
      Provider<ClientUserChatFragmentFactory> clientUserChatFragmentFactoryProvider,
      Provider<ClientUserCloudChatFragmentFactory> clientUserCloudChatFragmentFactoryProvider,
      Provider<BusinessContactChatFragmentFactory> businessContactChatFragmentFactoryProvider,
      Provider<BusinessContactCloudFragmentFactory> businessContactCloudFragmentFactoryProvider,
      Provider<ColleagueChatFragmentFactory> colleagueChatFragmentFactoryProvider,
      Provider<ColleagueCloudChatFragmentFactory> colleagueCloudChatFragmentFactoryProvider,
      Provider<ConferenceChatFragmentFactory> conferenceChatFragmentFactoryProvider,
      Provider<ReceivedLineChatFragmentFactory> receivedLineChatFragmentFactoryProvider,
      Provider<ChatSideFragment.Factory> chatSideFragmentFactoryProvider,
      Provider<CreatingGroupDialogFragment.Factory> creatingGroupDialogFragmentFactoryProvider,
      Provider<ForwardMessageDialogFragment.Factory> forwardMessageDialogFragmentFactoryProvider,
      Provider<PinnedMessageDialogFragment.Factory> pinnedMessageDialogFragmentFactoryProvider,
      Provider<SendFileDialogFragment.Factory> sendFileDialogFragmentFactoryProvider,
      Provider<SideInfoHintsFragment.Factory> sideInfoHintsFragmentFactoryProvider) {
    return new ChatPageFragment_Factory(pinnedDialogNavigatorProvider, sidePanelControllerProvider, groupDialogControllerProvider, commentsDialogControllerProvider, forwardMessageDialogControllerProvider, xmppInteractorProvider, callInteractorProvider, appEventsServiceProvider, dateTimeUtilsProvider, chatEntityInteractorProvider, logServiceProvider, receivedLineCloudChatFragmentFactoryProvider, clientUserChatFragmentFactoryProvider, clientUserCloudChatFragmentFactoryProvider, businessContactChatFragmentFactoryProvider, businessContactCloudFragmentFactoryProvider, colleagueChatFragmentFactoryProvider, colleagueCloudChatFragmentFactoryProvider, conferenceChatFragmentFactoryProvider, receivedLineChatFragmentFactoryProvider, chatSideFragmentFactoryProvider, creatingGroupDialogFragmentFactoryProvider, forwardMessageDialogFragmentFactoryProvider, pinnedMessageDialogFragmentFactoryProvider, sendFileDialogFragmentFactoryProvider, sideInfoHintsFragmentFactoryProvider);
  }

  // Builds a fragment from values already in hand, with no providers involved. get sends every
  // request through here, and a caller that holds all 31 values can call it directly.
  public static ChatPageFragment newInstance(
      BaseContactListPageFragment<?> contactListPageFragment, IChatNavigator openPageListener,
      ITicketNavigator openTicketListener, IAgentWindowStateService agentWindowStateService,
      DoubleProperty dividerPosition, PinnedDialogNavigator pinnedDialogNavigator,
      ISidePanelNavigator sidePanelController, IGroupDialogNavigator groupDialogController,
      ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController, IXmppInteractor xmppInteractor,
      ICallInteractor callInteractor, IApplicationEventService appEventsService,
      IDateTimeUtils dateTimeUtils, IChatEntityInteractor chatEntityInteractor,
      ILogService logService,
      ReceivedLineCloudChatFragmentFactory receivedLineCloudChatFragmentFactory,
      ClientUserChatFragmentFactory clientUserChatFragmentFactory,
      ClientUserCloudChatFragmentFactory clientUserCloudChatFragmentFactory,
      BusinessContactChatFragmentFactory businessContactChatFragmentFactory,
      BusinessContactCloudFragmentFactory businessContactCloudFragmentFactory,
      ColleagueChatFragmentFactory colleagueChatFragmentFactory,
      ColleagueCloudChatFragmentFactory colleagueCloudChatFragmentFactory,
      ConferenceChatFragmentFactory conferenceChatFragmentFactory,
      ReceivedLineChatFragmentFactory receivedLineChatFragmentFactory,
      ChatSideFragment.Factory chatSideFragmentFactory,
      CreatingGroupDialogFragment.Factory creatingGroupDialogFragmentFactory,
      ForwardMessageDialogFragment.Factory forwardMessageDialogFragmentFactory,
      PinnedMessageDialogFragment.Factory pinnedMessageDialogFragmentFactory,
      SendFileDialogFragment.Factory sendFileDialogFragmentFactory,
      SideInfoHintsFragment.Factory sideInfoHintsFragmentFactory) {
    // Arguments reach the constructor in the order they were received: five caller values, then
    // eleven collaborators, nine chat fragment factories and six nested factories, which gives 5 +
    // 11 + 9 + 6 = 31.
    return new ChatPageFragment(contactListPageFragment, openPageListener, openTicketListener, agentWindowStateService, dividerPosition, pinnedDialogNavigator, sidePanelController, groupDialogController, commentsDialogController, forwardMessageDialogController, xmppInteractor, callInteractor, appEventsService, dateTimeUtils, chatEntityInteractor, logService, receivedLineCloudChatFragmentFactory, clientUserChatFragmentFactory, clientUserCloudChatFragmentFactory, businessContactChatFragmentFactory, businessContactCloudFragmentFactory, colleagueChatFragmentFactory, colleagueCloudChatFragmentFactory, conferenceChatFragmentFactory, receivedLineChatFragmentFactory, chatSideFragmentFactory, creatingGroupDialogFragmentFactory, forwardMessageDialogFragmentFactory, pinnedMessageDialogFragmentFactory, sendFileDialogFragmentFactory, sideInfoHintsFragmentFactory);
  }
}
