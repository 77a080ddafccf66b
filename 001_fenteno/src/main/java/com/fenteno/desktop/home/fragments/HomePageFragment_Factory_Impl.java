package com.fenteno.desktop.home.fragments;

import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class HomePageFragment_Factory_Impl implements HomePageFragment.Factory {
  private final HomePageFragment_Factory delegateFactory;

  HomePageFragment_Factory_Impl(HomePageFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HomePageFragment create(ITicketNavigator ticketNavigator, IChatNavigator chatNavigator) {
    return delegateFactory.get(ticketNavigator, chatNavigator);
  }

  /**
   * Both static builders wrap one adapter in an InstanceFactory, so every get on the returned
   * provider yields that same adapter. They differ only in which Provider type they return.
   */
  public static Provider<HomePageFragment.Factory> create(HomePageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new HomePageFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<HomePageFragment.Factory> createFactoryProvider(
      HomePageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new HomePageFragment_Factory_Impl(delegateFactory));
  }
}
