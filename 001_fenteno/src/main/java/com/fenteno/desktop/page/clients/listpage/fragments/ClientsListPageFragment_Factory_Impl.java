/*
 * Implements ClientsListPageFragment.Factory by forwarding each create call to a
 * ClientsListPageFragment_Factory, which supplies the twelve injected dependencies. The static
 * methods wrap a single adapter in an InstanceFactory, so every lookup returns that one object.
 */
package com.fenteno.desktop.page.clients.listpage.fragments;

import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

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
public final class ClientsListPageFragment_Factory_Impl implements ClientsListPageFragment.Factory {
  private final ClientsListPageFragment_Factory delegateFactory;

  ClientsListPageFragment_Factory_Impl(ClientsListPageFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Only the two navigators come from the caller. Everything else is resolved inside the
  // delegate's get.
  @Override
  public ClientsListPageFragment create(IChatNavigator chatNavigator,
      ITicketNavigator ticketNavigator) {
    return delegateFactory.get(chatNavigator, ticketNavigator);
  }

  public static Provider<ClientsListPageFragment.Factory> create(
      ClientsListPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ClientsListPageFragment_Factory_Impl(delegateFactory));
  }

  // Differs from create only in returning Dagger's internal Provider type instead of
  // javax.inject.Provider.
  public static dagger.internal.Provider<ClientsListPageFragment.Factory> createFactoryProvider(
      ClientsListPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ClientsListPageFragment_Factory_Impl(delegateFactory));
  }
}
