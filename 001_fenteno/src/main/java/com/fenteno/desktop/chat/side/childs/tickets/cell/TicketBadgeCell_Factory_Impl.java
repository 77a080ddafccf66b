/*
 * Adapts TicketBadgeCell_Factory to the TicketBadgeCell.Factory interface. create() takes no
 * arguments and forwards to the delegate's get, and the static helpers wrap one adapter in an
 * InstanceFactory so the interface can be injected as a provider.
 */
package com.fenteno.desktop.chat.side.childs.tickets.cell;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class TicketBadgeCell_Factory_Impl implements TicketBadgeCell.Factory {
  private final TicketBadgeCell_Factory delegateFactory;

  TicketBadgeCell_Factory_Impl(TicketBadgeCell_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TicketBadgeCell create() {
    return delegateFactory.get();
  }

  /**
   * Both static helpers build the same wrapper, and each call makes a new adapter. They differ
   * only in the return type: javax.inject.Provider here, Dagger's internal Provider in
   * createFactoryProvider.
   */
  public static Provider<TicketBadgeCell.Factory> create(TicketBadgeCell_Factory delegateFactory) {
    return InstanceFactory.create(new TicketBadgeCell_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TicketBadgeCell.Factory> createFactoryProvider(
      TicketBadgeCell_Factory delegateFactory) {
    return InstanceFactory.create(new TicketBadgeCell_Factory_Impl(delegateFactory));
  }
}
