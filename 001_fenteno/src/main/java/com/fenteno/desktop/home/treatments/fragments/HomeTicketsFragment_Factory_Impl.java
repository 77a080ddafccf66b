/*
 * Presents HomeTicketsFragment_Factory as the HomeTicketsFragment.Factory interface. Holders of
 * that interface create a fragment from a ticket navigator and parent page alone, with every call
 * forwarded to the delegate's get, which supplies the remaining nine services.
 */
package com.fenteno.desktop.home.treatments.fragments;

import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.home.fragments.HomePageFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class HomeTicketsFragment_Factory_Impl implements HomeTicketsFragment.Factory {
  private final HomeTicketsFragment_Factory delegateFactory;

  HomeTicketsFragment_Factory_Impl(HomeTicketsFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HomeTicketsFragment create(ITicketNavigator ticketNavigator, HomePageFragment rootFragment) {
    return delegateFactory.get(ticketNavigator, rootFragment);
  }

  /**
   * Static overload of create that takes the delegate; each call builds a new adapter and wraps it
   * in an InstanceFactory, whose provider always returns that one adapter.
   */
  public static Provider<HomeTicketsFragment.Factory> create(
      HomeTicketsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new HomeTicketsFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Same result as the static create, typed as Dagger's Provider instead of javax.inject.Provider.
   */
  public static dagger.internal.Provider<HomeTicketsFragment.Factory> createFactoryProvider(
      HomeTicketsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new HomeTicketsFragment_Factory_Impl(delegateFactory));
  }
}
