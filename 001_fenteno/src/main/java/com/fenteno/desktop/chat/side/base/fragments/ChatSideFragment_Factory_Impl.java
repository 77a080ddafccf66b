/*
 * Adapts ChatSideFragment_Factory to the ChatSideFragment.Factory interface: create forwards the
 * chat navigator and ticket navigator to the delegate's get, which adds the injected dependencies.
 * Both static methods wrap one new adapter in an InstanceFactory, returning it as a javax.inject
 * or dagger Provider that hands back that same adapter on every get.
 */
package com.fenteno.desktop.chat.side.base.fragments;

import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ChatSideFragment_Factory_Impl implements ChatSideFragment.Factory {
  private final ChatSideFragment_Factory delegateFactory;

  ChatSideFragment_Factory_Impl(ChatSideFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ChatSideFragment create(IChatNavigator chatLifeCycle,
      ITicketNavigator navigationController) {
    return delegateFactory.get(chatLifeCycle, navigationController);
  }

  public static Provider<ChatSideFragment.Factory> create(
      ChatSideFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ChatSideFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ChatSideFragment.Factory> createFactoryProvider(
      ChatSideFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ChatSideFragment_Factory_Impl(delegateFactory));
  }
}
