/*
 * Creates FilterDialogFragment instances from a filter state, user IDs and selections supplied by
 * the caller, plus four dependencies taken from Dagger providers. Wiring code calls create once to
 * store the providers. Each later get call resolves them and hands everything to newInstance,
 * which invokes the constructor. FilterDialogFragment_Factory_Impl exposes get through the
 * FilterDialogFragment.Factory interface.
 */
package com.fenteno.desktop.ticketpage.dialogs.filter;

import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.Pair;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FilterDialogFragment_Factory {
  // The four provider fields are fixed at construction and read only inside get.
  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private FilterDialogFragment_Factory(Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // The three Pair arguments for kind, line and executor share one type and sit next to each
  // other. Passing them in the wrong order compiles but binds each to the wrong parameter. The
  // same holds for the two adjacent user ID Strings.
  public FilterDialogFragment get(ITicketNavigator navigator,
      TicketsFilterStateData originalFilterState, String currentUserId,
      String currentUserCounterpartId, Pair<String, String> kindSelectedValue,
      Pair<String, String> lineSelectedValue, Pair<String, String> executorSelectedValue) {
    // Dependencies are fetched from their providers on every call and placed in the order
    // newInstance declares. Whether repeated calls share instances depends on each binding's
    // scope.
    return newInstance(navigator, originalFilterState, currentUserId, currentUserCounterpartId, kindSelectedValue, lineSelectedValue, executorSelectedValue, ticketsInteractorProvider.get(), ticketDataInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  public static FilterDialogFragment_Factory create(
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new FilterDialogFragment_Factory(ticketsInteractorProvider, ticketDataInteractorProvider, localeServiceProvider, logServiceProvider);
  }

  // Builds the dialog from values that are already resolved, without touching any provider, so it
  // can run with no Dagger component present.
  public static FilterDialogFragment newInstance(ITicketNavigator navigator,
      TicketsFilterStateData originalFilterState, String currentUserId,
      String currentUserCounterpartId, Pair<String, String> kindSelectedValue,
      Pair<String, String> lineSelectedValue, Pair<String, String> executorSelectedValue,
      ITicketsInteractor ticketsInteractor, ITicketDataInteractor ticketDataInteractor,
      ILocale localeService, ILogService logService) {
    return new FilterDialogFragment(navigator, originalFilterState, currentUserId, currentUserCounterpartId, kindSelectedValue, lineSelectedValue, executorSelectedValue, ticketsInteractor, ticketDataInteractor, localeService, logService);
  }
}
