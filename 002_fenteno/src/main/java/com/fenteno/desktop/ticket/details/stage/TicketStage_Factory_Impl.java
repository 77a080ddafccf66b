/*
 * Adapts TicketStage_Factory to the TicketStage.Factory interface so callers can build stages
 * through that interface's create method. Each call is forwarded to the wrapped factory's get. The
 * two static methods wrap a single adapter so it can be handed out as a provider.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TicketStage_Factory_Impl implements TicketStage.Factory {
  private final TicketStage_Factory delegateFactory;

  TicketStage_Factory_Impl(TicketStage_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Forwards all ten arguments in their original order. The wrapped factory supplies the injected
  // services, so callers pass only per-stage values.
  @Override
  public TicketStage create(IRootNavigator rootNavigator, String ticketID, String supportLineID,
      String initiatorID, String descriptionFromChat, boolean isNeedSaveTemplate,
      Function2<? super String, ? super CloudClientUserEntity, Unit> onOpenClientChatClick,
      Function1<? super String, Unit> onOpenLineChatClick, boolean openedFromClientChat,
      Function1<? super String, Unit> onTicketSavedAndClosed) {
    return delegateFactory.get(rootNavigator, ticketID, supportLineID, initiatorID, descriptionFromChat, isNeedSaveTemplate, onOpenClientChatClick, onOpenLineChatClick, openedFromClientChat, onTicketSavedAndClosed);
  }

  // Wraps one new adapter in InstanceFactory, which returns that same adapter on every get.
  public static Provider<TicketStage.Factory> create(TicketStage_Factory delegateFactory) {
    return InstanceFactory.create(new TicketStage_Factory_Impl(delegateFactory));
  }

  // Same result as create, typed as dagger.internal.Provider rather than javax.inject.Provider for
  // callers that need that type.
  public static dagger.internal.Provider<TicketStage.Factory> createFactoryProvider(
      TicketStage_Factory delegateFactory) {
    return InstanceFactory.create(new TicketStage_Factory_Impl(delegateFactory));
  }
}
