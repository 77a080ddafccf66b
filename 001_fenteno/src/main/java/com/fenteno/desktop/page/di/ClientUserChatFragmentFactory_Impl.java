/*
 * Forwards ClientUserChatFragmentFactory calls to ClientUserChatFragment_Factory. The interface
 * method collects the per-chat values, namely navigators, the client user, the page state and
 * three Kotlin callbacks. It passes them positionally to the delegate's get, which adds the
 * dependencies it resolves itself. The two static methods publish one implementation instance as a
 * provider.
 */
package com.fenteno.desktop.page.di;

import com.fenteno.desktop.app.entities.ClientUserEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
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
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

@DaggerGenerated
public final class ClientUserChatFragmentFactory_Impl implements ClientUserChatFragmentFactory {
  private final ClientUserChatFragment_Factory delegateFactory;

  ClientUserChatFragmentFactory_Impl(ClientUserChatFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Kotlin lambdas arrive as these function types. onSelectedContacts returns a list of String and
   * ForwardContactType pairs. onDragNDropEnabled takes a Boolean. showSendFileDialog takes a
   * String, a file list, a callback over a file list and a String, and a no-argument callback.
   */
  @Override
  public ClientUserChatFragment create(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ClientUserEntity clientUserEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog) {
    // All twelve values pass through unchanged and in this order. A change to the delegate's get
    // signature therefore needs the same change here.
    return delegateFactory.get(navigator, sidePanelController, clientUserEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog);
  }

  /**
   * The provider returned here always hands back this one wrapper instance.
   */
  public static Provider<ClientUserChatFragmentFactory> create(
      ClientUserChatFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ClientUserChatFragmentFactory_Impl(delegateFactory));
  }

  /**
   * Same wrapper as create, exposed as Dagger's internal Provider type.
   */
  public static dagger.internal.Provider<ClientUserChatFragmentFactory> createFactoryProvider(
      ClientUserChatFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ClientUserChatFragmentFactory_Impl(delegateFactory));
  }
}
