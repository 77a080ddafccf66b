/*
 * Adapts ColleagueChatController_Factory to the ColleagueChatController.Factory interface. Callers
 * supply only a fragment, and the delegate fills in the remaining dependencies.
 */
package com.fenteno.desktop.chat.colleague.controller;

import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment;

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
public final class ColleagueChatController_Factory_Impl implements ColleagueChatController.Factory {
  private final ColleagueChatController_Factory delegateFactory;

  ColleagueChatController_Factory_Impl(ColleagueChatController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Each call goes through delegateFactory.get, so every controller gets a fresh round of provider
  // lookups plus the given fragment.
  @Override
  public ColleagueChatController create(ColleagueChatFragment fragment) {
    return delegateFactory.get(fragment);
  }

  // Both static methods wrap a new adapter in InstanceFactory, which returns that same adapter on
  // every get. They differ only in which Provider type they return.
  public static Provider<ColleagueChatController.Factory> create(
      ColleagueChatController_Factory delegateFactory) {
    return InstanceFactory.create(new ColleagueChatController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ColleagueChatController.Factory> createFactoryProvider(
      ColleagueChatController_Factory delegateFactory) {
    return InstanceFactory.create(new ColleagueChatController_Factory_Impl(delegateFactory));
  }
}
