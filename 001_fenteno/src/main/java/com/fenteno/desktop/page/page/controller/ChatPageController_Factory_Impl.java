/*
 * Adapts ChatPageController_Factory to the ChatPageController.Factory interface. Code that injects
 * that interface can then build a controller from a fragment alone, because create forwards the
 * fragment to the wrapped factory's get.
 */
package com.fenteno.desktop.page.page.controller;

import com.fenteno.desktop.page.page.fragment.ChatPageFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChatPageController_Factory_Impl implements ChatPageController.Factory {
  private final ChatPageController_Factory delegateFactory;

  ChatPageController_Factory_Impl(ChatPageController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ChatPageController create(ChatPageFragment fragmentInstance) {
    return delegateFactory.get(fragmentInstance);
  }

  // Both static methods wrap a new adapter in an InstanceFactory, whose get returns that same
  // adapter every time; they differ only in whether the returned Provider type is javax.inject's
  // or Dagger's internal one.
  public static Provider<ChatPageController.Factory> create(ChatPageController_Factory delegateFactory) {
    return InstanceFactory.create(new ChatPageController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ChatPageController.Factory> createFactoryProvider(ChatPageController_Factory delegateFactory) {
    return InstanceFactory.create(new ChatPageController_Factory_Impl(delegateFactory));
  }
}
