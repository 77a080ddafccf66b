/*
 * Puts ClientUserChatController_Factory behind the ClientUserChatController.Factory interface.
 * Callers supply only the fragment; every other dependency comes from the delegate's providers.
 * The static methods wrap one adapter in an InstanceFactory, so the provider always yields that
 * same adapter.
 */
package com.fenteno.desktop.chat.clientuser.controller;

import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClientUserChatController_Factory_Impl implements ClientUserChatController.Factory {
  private final ClientUserChatController_Factory delegateFactory;

  ClientUserChatController_Factory_Impl(ClientUserChatController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ClientUserChatController create(ClientUserChatFragment fragment) {
    // Passes the fragment straight to the delegate's get, which resolves the remaining ten
    // dependencies.
    return delegateFactory.get(fragment);
  }

  // Returns the adapter as a javax.inject.Provider.
  public static Provider<ClientUserChatController.Factory> create(
      ClientUserChatController_Factory delegateFactory) {
    return InstanceFactory.create(new ClientUserChatController_Factory_Impl(delegateFactory));
  }

  // Same wrapping as the method above, but typed as Dagger's internal Provider.
  public static dagger.internal.Provider<ClientUserChatController.Factory> createFactoryProvider(
      ClientUserChatController_Factory delegateFactory) {
    return InstanceFactory.create(new ClientUserChatController_Factory_Impl(delegateFactory));
  }
}
