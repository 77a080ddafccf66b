/*
 * Builds TicketHistoryModelFabric objects for the injection graph. create wraps three providers.
 * Each get() call then reads a ticket-history interactor, a date/time utility and a locale service
 * from them and hands all three to newInstance, which calls the constructor. Callers that already
 * hold the dependencies can call newInstance directly and skip the providers.
 */
package com.fenteno.desktop.ticket.details.base.models;

import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketHistoryInteractor;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class TicketHistoryModelFabric_Factory implements Factory<TicketHistoryModelFabric> {
  // Providers are stored instead of their values, so dependencies are fetched again on every get()
  // rather than once at construction.
  private final Provider<ITicketHistoryInteractor> ticketHistoryInteractorProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<ILocale> localeServiceProvider;

  // Private, so create is the only way to obtain this factory from outside the class.
  private TicketHistoryModelFabric_Factory(
      Provider<ITicketHistoryInteractor> ticketHistoryInteractorProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider, Provider<ILocale> localeServiceProvider) {
    this.ticketHistoryInteractorProvider = ticketHistoryInteractorProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public TicketHistoryModelFabric get() {
    // Arguments are evaluated left to right, so the providers are queried in field order, and a
    // provider that throws stops the call before the constructor runs. Each call builds a new
    // TicketHistoryModelFabric.
    return newInstance(ticketHistoryInteractorProvider.get(), dateTimeUtilsProvider.get(), localeServiceProvider.get());
  }

  public static TicketHistoryModelFabric_Factory create(
      Provider<ITicketHistoryInteractor> ticketHistoryInteractorProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider, Provider<ILocale> localeServiceProvider) {
    return new TicketHistoryModelFabric_Factory(ticketHistoryInteractorProvider, dateTimeUtilsProvider, localeServiceProvider);
  }

  public static TicketHistoryModelFabric newInstance(
      ITicketHistoryInteractor ticketHistoryInteractor, IDateTimeUtils dateTimeUtils,
      ILocale localeService) {
    return new TicketHistoryModelFabric(ticketHistoryInteractor, dateTimeUtils, localeService);
  }
}
