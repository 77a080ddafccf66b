/*
 * Adapts TicketsFragment_Factory to the TicketsFragment.Factory interface, so code that holds only
 * the interface can create fragments by passing the seven call-site values. The adapter stores the
 * delegate and forwards each create call to the delegate's get.
 */
package com.fenteno.desktop.ticket.details.ui.fragments;

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity;
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TicketsFragment_Factory_Impl implements TicketsFragment.Factory {
  private final TicketsFragment_Factory delegateFactory;

  TicketsFragment_Factory_Impl(TicketsFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Forwards the arguments unchanged and in the same order; this adapter adds no state or logic of
  // its own.
  @Override
  public TicketsFragment create(String ticketID, String supportLineID, String initiatorID,
      String descriptionFromChat, ITicketFragmentNavigator navigator,
      Function3<? super String, ? super CloudClientUserEntity, ? super Continuation<? super kotlin.Unit>, ?> onOpenClientChatClick,
      Function2<? super String, ? super Continuation<? super kotlin.Unit>, ?> onOpenLineChatClick) {
    return delegateFactory.get(ticketID, supportLineID, initiatorID, descriptionFromChat, navigator, onOpenClientChatClick, onOpenLineChatClick);
  }

  // Wraps a single new adapter in an InstanceFactory, so every lookup through the returned
  // provider yields that same adapter. createFactoryProvider below does the same but declares the
  // dagger.internal.Provider return type.
  public static Provider<TicketsFragment.Factory> create(
      TicketsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new TicketsFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TicketsFragment.Factory> createFactoryProvider(
      TicketsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new TicketsFragment_Factory_Impl(delegateFactory));
  }
}
