/*
 * Builds TicketsController objects for a given TicketsFragment. The fragment comes from the
 * caller, while eight collaborators come from providers: a locale service, a log service,
 * date/time locale utilities, a rich input field, a quote-and-edit pane, and factories for
 * FlowlessView, TicketFileListView and TicketMessageCell. get reads each provider once per call
 * and passes everything to newInstance, which calls the TicketsController constructor.
 * TicketsController_Factory_Impl wraps this class to serve it as TicketsController.Factory.
 */
package com.fenteno.desktop.ticket.details.ui.controllers;

import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ticket.details.base.cells.TicketMessageCell;
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView;
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TicketsController_Factory {
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  // The field is named dateTimeUtils, but its type is IDateTimeLocaleUtils, and that type is what
  // the controller constructor receives.
  private final Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider;

  // The input field and the quote pane are provided as ready objects. Each controller gets
  // whatever its provider returns at get() time, unlike the three .Factory types below, which are
  // passed on as factories.
  private final Provider<RichInputField> messageFieldProvider;

  private final Provider<QuoteAndEditPane> quoteAndEditPanelProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  private final Provider<TicketFileListView.Factory> ticketFileListViewFactoryProvider;

  private final Provider<TicketMessageCell.Factory> ticketMessageCellFactoryProvider;

  // Private, so create is the only way to obtain this factory from outside the class.
  private TicketsController_Factory(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider,
      Provider<RichInputField> messageFieldProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider,
      Provider<TicketFileListView.Factory> ticketFileListViewFactoryProvider,
      Provider<TicketMessageCell.Factory> ticketMessageCellFactoryProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.messageFieldProvider = messageFieldProvider;
    this.quoteAndEditPanelProvider = quoteAndEditPanelProvider;
    this.flowlessViewFactoryProvider = flowlessViewFactoryProvider;
    this.ticketFileListViewFactoryProvider = ticketFileListViewFactoryProvider;
    this.ticketMessageCellFactoryProvider = ticketMessageCellFactoryProvider;
  }

  // The fragment is passed through unchecked. The eight providers are read left to right in field
  // order on each call, and a new controller is built every time, even for the same fragment.
  public TicketsController get(TicketsFragment fragment) {
    return newInstance(fragment, localeServiceProvider.get(), logServiceProvider.get(), dateTimeUtilsProvider.get(), messageFieldProvider.get(), quoteAndEditPanelProvider.get(), flowlessViewFactoryProvider.get(), ticketFileListViewFactoryProvider.get(), ticketMessageCellFactoryProvider.get());
  }

  public static TicketsController_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider,
      Provider<RichInputField> messageFieldProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider,
      Provider<TicketFileListView.Factory> ticketFileListViewFactoryProvider,
      Provider<TicketMessageCell.Factory> ticketMessageCellFactoryProvider) {
    return new TicketsController_Factory(localeServiceProvider, logServiceProvider, dateTimeUtilsProvider, messageFieldProvider, quoteAndEditPanelProvider, flowlessViewFactoryProvider, ticketFileListViewFactoryProvider, ticketMessageCellFactoryProvider);
  }

  // The fragment comes first, followed by the eight collaborators in field order, matching the
  // TicketsController constructor. Callers holding all values can use this directly without
  // providers.
  public static TicketsController newInstance(TicketsFragment fragment, ILocale localeService,
      ILogService logService, IDateTimeLocaleUtils dateTimeUtils,
      RichInputField messageField, QuoteAndEditPane quoteAndEditPanel,
      FlowlessView.Factory flowlessViewFactory,
      TicketFileListView.Factory ticketFileListViewFactory,
      TicketMessageCell.Factory ticketMessageCellFactory) {
    return new TicketsController(fragment, localeService, logService, dateTimeUtils, messageField, quoteAndEditPanel, flowlessViewFactory, ticketFileListViewFactory, ticketMessageCellFactory);
  }
}
