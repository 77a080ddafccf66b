/*
 * Builds TicketMessageCell objects by joining two values known only when a cell is needed, the
 * message item and the event list, with a log service and a TicketHistoryTextCellMessage.Factory
 * drawn from injected providers. create stores the two providers. Each get call then reads both
 * providers and passes all four values to newInstance, which runs the constructor.
 */
package com.fenteno.desktop.ticket.details.base.cells;

import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TicketHistoryTextCellMessage;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javafx.collections.ObservableList;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TicketMessageCell_Factory {
  // Held as a provider rather than an instance, so the log service is requested again on each get
  // call. Whether cells share one instance depends on how this provider is bound.
  private final Provider<ILogService> logServiceProvider;

  private final Provider<TicketHistoryTextCellMessage.Factory> ticketHistoryTextCellMessageFactoryProvider;

  // Private, so instances come only from create.
  private TicketMessageCell_Factory(Provider<ILogService> logServiceProvider,
      Provider<TicketHistoryTextCellMessage.Factory> ticketHistoryTextCellMessageFactoryProvider) {
    this.logServiceProvider = logServiceProvider;
    this.ticketHistoryTextCellMessageFactoryProvider = ticketHistoryTextCellMessageFactoryProvider;
  }

  // Both providers are read on every call, log service first, so each cell receives whatever the
  // providers return at that moment.
  public TicketMessageCell get(BaseMessageModel item, ObservableList<BaseMessageModel> eventList) {
    return newInstance(item, eventList, logServiceProvider.get(), ticketHistoryTextCellMessageFactoryProvider.get());
  }

  public static TicketMessageCell_Factory create(
      Provider<ILogService> logServiceProvider,
      Provider<TicketHistoryTextCellMessage.Factory> ticketHistoryTextCellMessageFactoryProvider) {
    return new TicketMessageCell_Factory(logServiceProvider, ticketHistoryTextCellMessageFactoryProvider);
  }

  // Arguments reach the TicketMessageCell constructor in this same order, so this list must change
  // with that constructor.
  public static TicketMessageCell newInstance(BaseMessageModel item,
      ObservableList<BaseMessageModel> eventList, ILogService logService,
      TicketHistoryTextCellMessage.Factory ticketHistoryTextCellMessageFactory) {
    return new TicketMessageCell(item, eventList, logService, ticketHistoryTextCellMessageFactory);
  }
}
