/*
 * Adapts TicketStage_Factory to the TicketStage.Factory interface: create forwards the seven
 * runtime arguments to the delegate's get, which adds the injected dependencies. The two static
 * methods wrap a new adapter in InstanceFactory, giving a provider that returns that same adapter
 * on every call. One is typed as javax.inject.Provider and the other as dagger.internal.Provider.
 */
package com.fenteno.desktop.ticket.details.stage;

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity;
import com.fenteno.desktop.ui.navigation.IRootNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@DaggerGenerated
@SuppressWarnings("rawtypes")
public final class TicketStage_Factory_Impl implements TicketStage.Factory {
  private final TicketStage_Factory delegateFactory;

  TicketStage_Factory_Impl(TicketStage_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TicketStage create(IRootNavigator rootNavigator, String ticketID, String supportLineID,
      String initiatorID, String descriptionFromChat,
      Function2<? super String, ? super CloudClientUserEntity, Unit> onOpenClientChatClick,
      Function1<? super String, Unit> onOpenLineChatClick) {
    // Parameter order must be kept exactly. Four of the parameters are Strings, so swapping two
    // IDs would still compile but would silently pass the wrong values.
    return delegateFactory.get(rootNavigator, ticketID, supportLineID, initiatorID, descriptionFromChat, onOpenClientChatClick, onOpenLineChatClick);
  }

  public static Provider<TicketStage.Factory> create(TicketStage_Factory delegateFactory) {
    return InstanceFactory.create(new TicketStage_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TicketStage.Factory> createFactoryProvider(
      TicketStage_Factory delegateFactory) {
    return InstanceFactory.create(new TicketStage_Factory_Impl(delegateFactory));
  }
}
