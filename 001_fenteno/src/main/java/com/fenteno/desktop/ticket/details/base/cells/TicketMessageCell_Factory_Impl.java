/*
 * Implements TicketMessageCell.Factory by forwarding each create call to a
 * TicketMessageCell_Factory, which adds the injected dependencies. The two static methods wrap one
 * forwarder in an InstanceFactory, once for each provider type.
 */
package com.fenteno.desktop.ticket.details.base.cells;

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javafx.collections.ObservableList;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TicketMessageCell_Factory_Impl implements TicketMessageCell.Factory {
  private final TicketMessageCell_Factory delegateFactory;

  TicketMessageCell_Factory_Impl(TicketMessageCell_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TicketMessageCell create(BaseMessageModel basemessage,
      ObservableList<BaseMessageModel> eventList) {
    // basemessage is passed through as the item argument of get, and nothing else is added here.
    return delegateFactory.get(basemessage, eventList);
  }

  // Each call makes a new forwarder, and the returned provider yields that same forwarder on every
  // get.
  public static Provider<TicketMessageCell.Factory> create(TicketMessageCell_Factory delegateFactory) {
    return InstanceFactory.create(new TicketMessageCell_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TicketMessageCell.Factory> createFactoryProvider(TicketMessageCell_Factory delegateFactory) {
    return InstanceFactory.create(new TicketMessageCell_Factory_Impl(delegateFactory));
  }
}
