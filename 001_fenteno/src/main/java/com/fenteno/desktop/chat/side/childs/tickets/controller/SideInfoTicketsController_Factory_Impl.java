/*
 * Adapts SideInfoTicketsController_Factory to the SideInfoTicketsController.Factory interface. It
 * forwards the fragment given to create straight to the delegate's get, which supplies the
 * injected dependencies.
 */
package com.fenteno.desktop.chat.side.childs.tickets.controller;

import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoTicketsController_Factory_Impl implements SideInfoTicketsController.Factory {
  private final SideInfoTicketsController_Factory delegateFactory;

  SideInfoTicketsController_Factory_Impl(SideInfoTicketsController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoTicketsController create(SideInfoTicketsFragment fragment) {
    return delegateFactory.get(fragment);
  }

  /**
   * Wraps a fresh adapter in an InstanceFactory, whose get returns that same adapter on every
   * call. createFactoryProvider does the same but returns Dagger's internal Provider type.
   */
  public static Provider<SideInfoTicketsController.Factory> create(
      SideInfoTicketsController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoTicketsController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideInfoTicketsController.Factory> createFactoryProvider(
      SideInfoTicketsController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoTicketsController_Factory_Impl(delegateFactory));
  }
}
