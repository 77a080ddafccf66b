/*
 * Adapts ConferenceChatController_Factory to the ConferenceChatController.Factory interface, so
 * code holding only the interface can turn a fragment into a controller. The delegate fills in the
 * other dependencies. The two static methods each wrap a new adapter in an InstanceFactory, whose
 * get returns that same adapter every time.
 */
package com.fenteno.desktop.chat.conference.controller;

import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ConferenceChatController_Factory_Impl implements ConferenceChatController.Factory {
  private final ConferenceChatController_Factory delegateFactory;

  ConferenceChatController_Factory_Impl(ConferenceChatController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ConferenceChatController create(ConferenceChatFragment fragment) {
    // Forwards the fragment unchanged; the delegate resolves its ten providers anew on each call.
    return delegateFactory.get(fragment);
  }

  public static Provider<ConferenceChatController.Factory> create(
      ConferenceChatController_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceChatController_Factory_Impl(delegateFactory));
  }

  // Same wiring as the create above, but typed as Dagger's internal Provider for callers that
  // require that type.
  public static dagger.internal.Provider<ConferenceChatController.Factory> createFactoryProvider(
      ConferenceChatController_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceChatController_Factory_Impl(delegateFactory));
  }
}
