/*
 * Builds a ReceivedLineCloudChatFragment by forwarding eight arguments, in order, to a stored
 * ReceivedLineCloudChatFragment_Factory. The entity argument is typed
 * NotConnectedSupportLineEntity, and there are no forward-message navigator or function callbacks.
 * Each static method wraps a single new instance in an InstanceFactory, so every get() on that
 * provider returns the same object.
 */
package com.fenteno.desktop.page.di;

import com.fenteno.desktop.app.entities.supportlines.NotConnectedSupportLineEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.receivedlinecloud.fragment.ReceivedLineCloudChatFragment;
import com.fenteno.desktop.chat.receivedlinecloud.fragment.ReceivedLineCloudChatFragment_Factory;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReceivedLineCloudChatFragmentFactory_Impl implements ReceivedLineCloudChatFragmentFactory {
  // Fixed at construction; create passes all of its work to it.
  private final ReceivedLineCloudChatFragment_Factory delegateFactory;

  // Package-private, so outside code uses the static methods.
  ReceivedLineCloudChatFragmentFactory_Impl(ReceivedLineCloudChatFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ReceivedLineCloudChatFragment create(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController,
      NotConnectedSupportLineEntity cloudReceivedLineEntity, ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService, ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator) {
    // The parameter cloudReceivedLineEntity is passed third, just as it was received. The order
    // must match the delegate's get.
    return delegateFactory.get(navigator, sidePanelController, cloudReceivedLineEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator);
  }

  public static Provider<ReceivedLineCloudChatFragmentFactory> create(
      ReceivedLineCloudChatFragment_Factory delegateFactory) {
    // Each call creates a new instance held by the returned provider.
    return InstanceFactory.create(new ReceivedLineCloudChatFragmentFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ReceivedLineCloudChatFragmentFactory> createFactoryProvider(
      ReceivedLineCloudChatFragment_Factory delegateFactory) {
    // Same as create, but typed as dagger.internal.Provider.
    return InstanceFactory.create(new ReceivedLineCloudChatFragmentFactory_Impl(delegateFactory));
  }
}
