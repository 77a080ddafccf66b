/*
 * Implements SideInfoReceivedLineFragment.Factory by passing four call-site arguments unchanged to
 * a SideInfoReceivedLineFragment_Factory, which supplies the other eight dependencies. The four
 * arguments are the parent fragment, the chat navigator, the ticket navigator and the support
 * line. The static create and createFactoryProvider each wrap one new adapter in InstanceFactory,
 * so every get on the returned provider yields that single adapter. The two differ only in
 * Provider type.
 */
package com.fenteno.desktop.chat.side.childs.receivedline.fragment;

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;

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
public final class SideInfoReceivedLineFragment_Factory_Impl implements SideInfoReceivedLineFragment.Factory {
  private final SideInfoReceivedLineFragment_Factory delegateFactory;

  SideInfoReceivedLineFragment_Factory_Impl(SideInfoReceivedLineFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoReceivedLineFragment create(ChatSideFragment parentFragment,
      IChatNavigator chatNavigator, ITicketNavigator ticketNavigator,
      ReceivedSupportLineEntity supportLine) {
    // Nothing is validated here; a null support line or navigator reaches the fragment constructor
    // as given.
    return delegateFactory.get(parentFragment, chatNavigator, ticketNavigator, supportLine);
  }

  public static Provider<SideInfoReceivedLineFragment.Factory> create(
      SideInfoReceivedLineFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoReceivedLineFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideInfoReceivedLineFragment.Factory> createFactoryProvider(
      SideInfoReceivedLineFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoReceivedLineFragment_Factory_Impl(delegateFactory));
  }
}
