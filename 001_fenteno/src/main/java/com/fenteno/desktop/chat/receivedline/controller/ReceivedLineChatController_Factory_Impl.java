/*
 * Adapts ReceivedLineChatController_Factory to the ReceivedLineChatController.Factory interface,
 * so callers supply only the fragment and the delegate fills in the rest from its providers.
 */
package com.fenteno.desktop.chat.receivedline.controller;

import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ReceivedLineChatController_Factory_Impl implements ReceivedLineChatController.Factory {
  private final ReceivedLineChatController_Factory delegateFactory;

  ReceivedLineChatController_Factory_Impl(ReceivedLineChatController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ReceivedLineChatController create(ReceivedLineChatFragment fragment) {
    return delegateFactory.get(fragment);
  }

  /**
   * Both static methods wrap one new adapter in InstanceFactory, so the returned provider hands
   * back that same adapter on every get(); they differ only in whether the result is typed as
   * javax.inject.Provider or dagger.internal.Provider.
   */
  public static Provider<ReceivedLineChatController.Factory> create(
      ReceivedLineChatController_Factory delegateFactory) {
    return InstanceFactory.create(new ReceivedLineChatController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ReceivedLineChatController.Factory> createFactoryProvider(
      ReceivedLineChatController_Factory delegateFactory) {
    return InstanceFactory.create(new ReceivedLineChatController_Factory_Impl(delegateFactory));
  }
}
