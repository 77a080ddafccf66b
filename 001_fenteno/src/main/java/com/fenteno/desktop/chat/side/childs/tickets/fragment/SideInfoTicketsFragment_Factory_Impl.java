/*
 * Adapts SideInfoTicketsFragment_Factory to the SideInfoTicketsFragment.Factory interface. create
 * receives the five runtime values and forwards them in the same order to the delegate's get,
 * which adds the injected dependencies. The static helpers wrap one adapter in an InstanceFactory
 * so the interface can be injected as a provider.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment;

import com.fenteno.desktop.app.enums.SupportLineType;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoTicketsFragment_Factory_Impl implements SideInfoTicketsFragment.Factory {
  private final SideInfoTicketsFragment_Factory delegateFactory;

  SideInfoTicketsFragment_Factory_Impl(SideInfoTicketsFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Both id arguments are Strings, so only the forwarding order here keeps initiatorId and
   * supportLineId from being swapped; the compiler would not catch it.
   */
  @Override
  public SideInfoTicketsFragment create(SupportLineType supportLineType, IChatNavigator navigator,
      ITicketNavigator ticketNavigator, String initiatorId, String supportLineId) {
    return delegateFactory.get(supportLineType, navigator, ticketNavigator, initiatorId, supportLineId);
  }

  public static Provider<SideInfoTicketsFragment.Factory> create(
      SideInfoTicketsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoTicketsFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Builds the same wrapper as create above, but returns Dagger's internal Provider type instead
   * of javax.inject.Provider.
   */
  public static dagger.internal.Provider<SideInfoTicketsFragment.Factory> createFactoryProvider(
      SideInfoTicketsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoTicketsFragment_Factory_Impl(delegateFactory));
  }
}
