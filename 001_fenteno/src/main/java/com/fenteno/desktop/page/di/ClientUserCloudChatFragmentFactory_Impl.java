/*
 * Adapts ClientUserCloudChatFragmentFactory to ClientUserCloudChatFragment_Factory. It forwards
 * eight caller values, including the cloud client user entity and the ticket, comments and pinned
 * navigators. It takes no forward-message navigator or callbacks. The static methods wrap one
 * implementation instance in a provider for injection.
 */
package com.fenteno.desktop.page.di;

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.clientusercloud.fragment.ClientUserCloudChatFragment;
import com.fenteno.desktop.chat.clientusercloud.fragment.ClientUserCloudChatFragment_Factory;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ClientUserCloudChatFragmentFactory_Impl implements ClientUserCloudChatFragmentFactory {
  private final ClientUserCloudChatFragment_Factory delegateFactory;

  ClientUserCloudChatFragmentFactory_Impl(
      ClientUserCloudChatFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Every argument is passed to the delegate by position and left unchanged. The delegate supplies
   * the remaining dependencies from its providers.
   */
  @Override
  public ClientUserCloudChatFragment create(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, CloudClientUserEntity cloudClientUserEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator) {
    return delegateFactory.get(navigator, sidePanelController, cloudClientUserEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator);
  }

  /**
   * InstanceFactory ties the provider to this one implementation object, so repeated get calls
   * return the same instance.
   */
  public static Provider<ClientUserCloudChatFragmentFactory> create(
      ClientUserCloudChatFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ClientUserCloudChatFragmentFactory_Impl(delegateFactory));
  }

  /**
   * Equivalent to create, returned as Dagger's internal Provider type.
   */
  public static dagger.internal.Provider<ClientUserCloudChatFragmentFactory> createFactoryProvider(
      ClientUserCloudChatFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ClientUserCloudChatFragmentFactory_Impl(delegateFactory));
  }
}
