/*
 * Exposes SideInfoClientFragment_Factory through the SideInfoClientFragment.Factory interface. A
 * parent then passes only the chat-side fragment, both navigators and the client entity. create
 * and createFactoryProvider each wrap one new adapter in an InstanceFactory and return it, as a
 * javax.inject.Provider or as Dagger's internal Provider. Either provider returns that single
 * adapter on every get, while each create call on the adapter yields a new fragment.
 */
package com.fenteno.desktop.chat.side.childs.client.fragment;

import com.fenteno.desktop.app.entities.ClientUserEntity;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoClientFragment_Factory_Impl implements SideInfoClientFragment.Factory {
  /**
   * The only state held; all dependency lookups are delegated to it.
   */
  private final SideInfoClientFragment_Factory delegateFactory;

  SideInfoClientFragment_Factory_Impl(SideInfoClientFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoClientFragment create(ChatSideFragment chatSideFragment,
      IChatNavigator chatNavigator, ITicketNavigator ticketNavigator,
      ClientUserEntity clientUserEntity) {
    // Forwards the four caller arguments unchanged; the twelve injected dependencies are resolved
    // inside delegateFactory.get on every call.
    return delegateFactory.get(chatSideFragment, chatNavigator, ticketNavigator, clientUserEntity);
  }

  public static Provider<SideInfoClientFragment.Factory> create(
      SideInfoClientFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoClientFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Same wrapping as create above, typed for Dagger's internal Provider, so graph code that needs
   * that type gets it without conversion.
   */
  public static dagger.internal.Provider<SideInfoClientFragment.Factory> createFactoryProvider(
      SideInfoClientFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoClientFragment_Factory_Impl(delegateFactory));
  }
}
