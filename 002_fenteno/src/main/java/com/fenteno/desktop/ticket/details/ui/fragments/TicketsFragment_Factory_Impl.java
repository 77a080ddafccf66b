/*
 * Adapts TicketsFragment_Factory to the TicketsFragment.Factory interface, so a fragment can be
 * created from per-fragment values alone while the wrapped factory supplies every injected
 * dependency. The two static methods wrap one adapter so it can be injected as a provider, for
 * example into TicketStage_Factory.
 */
package com.fenteno.desktop.ticket.details.ui.fragments;

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity;
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TicketsFragment_Factory_Impl implements TicketsFragment.Factory {
  private final TicketsFragment_Factory delegateFactory;

  TicketsFragment_Factory_Impl(TicketsFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Forwards all nine arguments in their original order to the wrapped factory's get. The
  // suspend-style chat callbacks pass through without being adapted or wrapped.
  @Override
  public TicketsFragment create(String ticketID, String supportLineID, String initiatorID,
      String descriptionFromChat, boolean isNeedSaveTemplate, ITicketFragmentNavigator navigator,
      Function3<? super String, ? super CloudClientUserEntity, ? super Continuation<? super Unit>, ?> onOpenClientChatClick,
      Function2<? super String, ? super Continuation<? super Unit>, ?> onOpenLineChatClick,
      Function1<? super String, Unit> onTicketSavedAndClosed) {
    return delegateFactory.get(ticketID, supportLineID, initiatorID, descriptionFromChat, isNeedSaveTemplate, navigator, onOpenClientChatClick, onOpenLineChatClick, onTicketSavedAndClosed);
  }

  // Wraps one new adapter in InstanceFactory, so every get on the returned provider yields that
  // same adapter.
  public static Provider<TicketsFragment.Factory> create(TicketsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new TicketsFragment_Factory_Impl(delegateFactory));
  }

  // Same wrapping as create, returned as dagger.internal.Provider to match the provider type
  // TicketStage_Factory stores for this dependency.
  public static dagger.internal.Provider<TicketsFragment.Factory> createFactoryProvider(
      TicketsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new TicketsFragment_Factory_Impl(delegateFactory));
  }
}
