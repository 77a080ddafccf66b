/*
 * Adapts ReceivedLineCloudChatController_Factory to the ReceivedLineCloudChatController.Factory
 * interface. Code holding that interface can then create a controller from a fragment alone, while
 * the delegate supplies the remaining dependencies.
 */
package com.fenteno.desktop.chat.receivedlinecloud.controller;

import com.fenteno.desktop.chat.receivedlinecloud.fragment.ReceivedLineCloudChatFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ReceivedLineCloudChatController_Factory_Impl implements ReceivedLineCloudChatController.Factory {
  private final ReceivedLineCloudChatController_Factory delegateFactory;

  ReceivedLineCloudChatController_Factory_Impl(
      ReceivedLineCloudChatController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Forwards to the delegate unchanged, so every call produces a new controller whose dependencies
   * are resolved at call time.
   */
  @Override
  public ReceivedLineCloudChatController create(ReceivedLineCloudChatFragment fragment) {
    return delegateFactory.get(fragment);
  }

  /**
   * Both static methods wrap one adapter in an InstanceFactory, so every get on the returned
   * provider yields that same adapter. They differ only in the Provider type they return.
   */
  public static Provider<ReceivedLineCloudChatController.Factory> create(
      ReceivedLineCloudChatController_Factory delegateFactory) {
    return InstanceFactory.create(new ReceivedLineCloudChatController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ReceivedLineCloudChatController.Factory> createFactoryProvider(
      ReceivedLineCloudChatController_Factory delegateFactory) {
    return InstanceFactory.create(new ReceivedLineCloudChatController_Factory_Impl(delegateFactory));
  }
}
