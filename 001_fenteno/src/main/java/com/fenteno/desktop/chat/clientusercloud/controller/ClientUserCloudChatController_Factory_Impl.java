/*
 * Adapts the provider-based controller factory to the ClientUserCloudChatController.Factory
 * interface, so a caller passes only the fragment.
 */
package com.fenteno.desktop.chat.clientusercloud.controller;

import com.fenteno.desktop.chat.clientusercloud.fragment.ClientUserCloudChatFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ClientUserCloudChatController_Factory_Impl implements ClientUserCloudChatController.Factory {
  private final ClientUserCloudChatController_Factory delegateFactory;

  ClientUserCloudChatController_Factory_Impl(ClientUserCloudChatController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ClientUserCloudChatController create(ClientUserCloudChatFragment clientUserCloudChatFragment) {
    // Each call resolves the six providers again through the delegate's get.
    return delegateFactory.get(clientUserCloudChatFragment);
  }

  /**
   * Both static methods wrap one new adapter in an InstanceFactory whose get returns that same
   * adapter. They differ only in returning the javax.inject or the dagger.internal Provider type.
   */
  public static Provider<ClientUserCloudChatController.Factory> create(
      ClientUserCloudChatController_Factory delegateFactory) {
    return InstanceFactory.create(new ClientUserCloudChatController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ClientUserCloudChatController.Factory> createFactoryProvider(
      ClientUserCloudChatController_Factory delegateFactory) {
    return InstanceFactory.create(new ClientUserCloudChatController_Factory_Impl(delegateFactory));
  }
}
