/*
 * Exposes ListChatSearchFragment_Factory through the fragment's own Factory interface. Callers
 * pass only the five runtime values to create() and receive a fragment whose services the delegate
 * resolves.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ListChatSearchFragment_Factory_Impl implements ListChatSearchFragment.Factory {
  private final ListChatSearchFragment_Factory delegateFactory;

  ListChatSearchFragment_Factory_Impl(ListChatSearchFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ListChatSearchFragment create(String chatID, ChatContactType chatType,
      IChatNavigator navigator, ICallbackOpenChatExecutor openChatExecutor,
      ChatPageState currentPageState) {
    // Forwards the arguments unchanged and in the same order, so each call yields a new fragment
    // through the delegate's get() and newInstance path.
    return delegateFactory.get(chatID, chatType, navigator, openChatExecutor, currentPageState);
  }

  /**
   * Both static variants wrap one adapter in an InstanceFactory, so every get() on the result
   * returns that same adapter. They differ only in the Provider interface they return,
   * javax.inject or Dagger's own.
   */
  public static Provider<ListChatSearchFragment.Factory> create(
      ListChatSearchFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ListChatSearchFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ListChatSearchFragment.Factory> createFactoryProvider(
      ListChatSearchFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ListChatSearchFragment_Factory_Impl(delegateFactory));
  }
}
