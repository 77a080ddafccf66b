/*
 * Exposes ClientUserChatFragment_Factory through the ClientUserChatFragmentFactory interface. A
 * call to create hands its twelve arguments, unchanged and in order, to the delegate's get, and
 * returns the fragment that get builds. The two static methods wrap a freshly built adapter in an
 * InstanceFactory so the interface can be injected.
 */
package com.fenteno.desktop.page.di;

import com.fenteno.desktop.app.entities.ClientUserEntity;
import com.fenteno.desktop.app.entities.MentionEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem;
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment;
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment_Factory;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import java.io.File;
import java.util.List;

import javax.inject.Provider;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function8;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClientUserChatFragmentFactory_Impl implements ClientUserChatFragmentFactory {
  // Holds no other state, so one adapter can serve any number of create calls, all routed to this
  // delegate.
  private final ClientUserChatFragment_Factory delegateFactory;

  // Package-private, so code outside com.fenteno.desktop.page.di reaches the adapter only through
  // the static methods below.
  ClientUserChatFragmentFactory_Impl(ClientUserChatFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // The clientUserEntity is the third argument, matching the delegate's get. The trailing three
  // are Kotlin callbacks: a supplier of contact pairs, a Boolean consumer, and an eight-parameter
  // function that takes another callback fifth and a no-argument function sixth.
  @Override
  public ClientUserChatFragment create(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ClientUserEntity clientUserEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function8<? super String, ? super List<? extends File>, ? super List<TagListItem>, ? super List<ChatMentionTag>, ? super Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit>, ? super Function0<Unit>, ? super String, ? super String, Unit> showSendFileDialog) {
    // Performs no validation or conversion. Null values and exceptions from the delegate pass
    // straight through to the caller.
    return delegateFactory.get(navigator, sidePanelController, clientUserEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog);
  }

  // The provider returned here yields the same adapter on each get, because InstanceFactory only
  // holds the given instance.
  public static Provider<ClientUserChatFragmentFactory> create(
      ClientUserChatFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ClientUserChatFragmentFactory_Impl(delegateFactory));
  }

  // Differs from create only in returning Dagger's internal Provider type. A separate adapter is
  // built per call.
  public static dagger.internal.Provider<ClientUserChatFragmentFactory> createFactoryProvider(
      ClientUserChatFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ClientUserChatFragmentFactory_Impl(delegateFactory));
  }
}
