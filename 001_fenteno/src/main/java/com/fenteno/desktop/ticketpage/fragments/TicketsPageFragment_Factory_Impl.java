/*
 * Implements TicketsPageFragment.Factory by forwarding every create call to a
 * TicketsPageFragment_Factory, which supplies the injected dependencies. The two static methods
 * each wrap one new adapter in an InstanceFactory, so the returned provider always hands back that
 * same adapter.
 */
package com.fenteno.desktop.ticketpage.fragments;

import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TicketsPageFragment_Factory_Impl implements TicketsPageFragment.Factory {
  private final TicketsPageFragment_Factory delegateFactory;

  TicketsPageFragment_Factory_Impl(TicketsPageFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TicketsPageFragment create(ITicketNavigator navigator, IChatNavigator chatNavigator,
      IAgentWindowStateService agentWindowStateService) {
    // The three caller values are passed in the same order to the delegate, whose get adds the
    // provided dependencies.
    return delegateFactory.get(navigator, chatNavigator, agentWindowStateService);
  }

  public static Provider<TicketsPageFragment.Factory> create(
      TicketsPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new TicketsPageFragment_Factory_Impl(delegateFactory));
  }

  // Builds the same adapter as create above, but typed as Dagger's internal Provider instead of
  // javax.inject.Provider.
  public static dagger.internal.Provider<TicketsPageFragment.Factory> createFactoryProvider(
      TicketsPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new TicketsPageFragment_Factory_Impl(delegateFactory));
  }
}
