/*
 * Adapts TalkPanelFragment_Factory to the TalkPanelFragment.Factory interface:
 * create(chatNavigator) forwards straight to the delegate's get. Both static methods wrap a single
 * new adapter in an InstanceFactory, which hands back that same adapter on every lookup. They
 * differ only in the Provider type they return: javax.inject or Dagger's own.
 */
package com.fenteno.media.ui.talkpanel.fragment;

import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TalkPanelFragment_Factory_Impl implements TalkPanelFragment.Factory {
  private final TalkPanelFragment_Factory delegateFactory;

  TalkPanelFragment_Factory_Impl(TalkPanelFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TalkPanelFragment create(IChatNavigator chatNavigator) {
    // The navigator reaches the delegate untouched, and the injected services are resolved there.
    return delegateFactory.get(chatNavigator);
  }

  public static Provider<TalkPanelFragment.Factory> create(
      TalkPanelFragment_Factory delegateFactory) {
    return InstanceFactory.create(new TalkPanelFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TalkPanelFragment.Factory> createFactoryProvider(
      TalkPanelFragment_Factory delegateFactory) {
    return InstanceFactory.create(new TalkPanelFragment_Factory_Impl(delegateFactory));
  }
}
