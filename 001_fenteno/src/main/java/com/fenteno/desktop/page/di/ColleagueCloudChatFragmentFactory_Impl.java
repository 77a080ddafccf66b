/*
 * Builds a ColleagueCloudChatFragment by forwarding eight per-chat arguments, in order, to a
 * stored ColleagueCloudChatFragment_Factory. It has no forward-message navigator and no function
 * callbacks, unlike the colleague chat factory. Each static method wraps one new instance in an
 * InstanceFactory, and that provider then returns the same instance every time.
 */
package com.fenteno.desktop.page.di;

import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.colleaguecloud.fragment.ColleagueCloudChatFragment;
import com.fenteno.desktop.chat.colleaguecloud.fragment.ColleagueCloudChatFragment_Factory;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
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
public final class ColleagueCloudChatFragmentFactory_Impl implements ColleagueCloudChatFragmentFactory {
  // The only field; it is fixed when the object is built.
  private final ColleagueCloudChatFragment_Factory delegateFactory;

  // Not public; instances are obtained through the static methods.
  ColleagueCloudChatFragmentFactory_Impl(ColleagueCloudChatFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ColleagueCloudChatFragment create(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, CloudColleagueEntity cloudColleagueUserEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator) {
    // The entity is a CloudColleagueEntity, not a ColleagueEntity. The arguments are passed in the
    // declared order, which must match the delegate's get.
    return delegateFactory.get(navigator, sidePanelController, cloudColleagueUserEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator);
  }

  // A new instance is made on every call and held by the returned provider.
  public static Provider<ColleagueCloudChatFragmentFactory> create(
      ColleagueCloudChatFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ColleagueCloudChatFragmentFactory_Impl(delegateFactory));
  }

  // Same as create, but the return type is dagger.internal.Provider.
  public static dagger.internal.Provider<ColleagueCloudChatFragmentFactory> createFactoryProvider(
      ColleagueCloudChatFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ColleagueCloudChatFragmentFactory_Impl(delegateFactory));
  }
}
