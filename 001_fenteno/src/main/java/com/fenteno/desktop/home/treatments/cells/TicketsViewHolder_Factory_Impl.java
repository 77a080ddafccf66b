package com.fenteno.desktop.home.treatments.cells;

import com.fenteno.desktop.home.treatments.models.TicketModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class TicketsViewHolder_Factory_Impl implements TicketsViewHolder.Factory {
  private final TicketsViewHolder_Factory delegateFactory;

  TicketsViewHolder_Factory_Impl(TicketsViewHolder_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TicketsViewHolder create(TicketModel ticketModel,
      boolean needDrawAdditionalBottomBorder) {
    return delegateFactory.get(ticketModel, needDrawAdditionalBottomBorder);
  }

  /**
   * Wraps a single adapter in an InstanceFactory, so the provider returns the same object every
   * time. createFactoryProvider below does the same but is typed with Dagger's internal Provider
   * instead of javax.inject.Provider.
   */
  public static Provider<TicketsViewHolder.Factory> create(
      TicketsViewHolder_Factory delegateFactory) {
    return InstanceFactory.create(new TicketsViewHolder_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TicketsViewHolder.Factory> createFactoryProvider(
      TicketsViewHolder_Factory delegateFactory) {
    return InstanceFactory.create(new TicketsViewHolder_Factory_Impl(delegateFactory));
  }
}
