/*
 * Exposes TicketsController_Factory through the TicketsController.Factory interface: create passes
 * the fragment to the delegate's get. The static methods wrap a new adapter in InstanceFactory, a
 * provider that returns that one adapter every time, typed for javax.inject or dagger.internal
 * callers.
 */
package com.fenteno.desktop.ticket.details.ui.controllers;

import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings("rawtypes")
public final class TicketsController_Factory_Impl implements TicketsController.Factory {
  private final TicketsController_Factory delegateFactory;

  TicketsController_Factory_Impl(TicketsController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TicketsController create(TicketsFragment fragment) {
    return delegateFactory.get(fragment);
  }

  /**
   * Each static call creates a separate adapter, though all adapters share the delegate passed in.
   */
  public static Provider<TicketsController.Factory> create(TicketsController_Factory delegateFactory) {
    return InstanceFactory.create(new TicketsController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TicketsController.Factory> createFactoryProvider(
      TicketsController_Factory delegateFactory) {
    return InstanceFactory.create(new TicketsController_Factory_Impl(delegateFactory));
  }
}
