/*
 * Implements TicketHistoryTextCellMessage.Factory so that callers only supply the message model.
 * Each create call is forwarded to a TicketHistoryTextCellMessage_Factory, which adds the injected
 * services and builds the cell.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview;

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class TicketHistoryTextCellMessage_Factory_Impl implements TicketHistoryTextCellMessage.Factory {
  private final TicketHistoryTextCellMessage_Factory delegateFactory;

  TicketHistoryTextCellMessage_Factory_Impl(TicketHistoryTextCellMessage_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TicketHistoryTextCellMessage create(BaseMessageModel message) {
    return delegateFactory.get(message);
  }

  /**
   * Each static method wraps a new implementation around the same delegate in a provider. They
   * differ only in returning the javax.inject or the Dagger provider type.
   */
  public static Provider<TicketHistoryTextCellMessage.Factory> create(
      TicketHistoryTextCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new TicketHistoryTextCellMessage_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TicketHistoryTextCellMessage.Factory> createFactoryProvider(
      TicketHistoryTextCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new TicketHistoryTextCellMessage_Factory_Impl(delegateFactory));
  }
}
