/*
 * Fills the interactor field on a TicketHistoryModelFabric that already exists. A caller builds
 * the injector through create with a provider, then passes each instance to injectMembers. That
 * method takes one value from the provider and hands it to the static setter, which writes the
 * field.
 */
package com.fenteno.desktop.ui.stages.ticket.models;

import com.fenteno.desktop.domain.interactors.tickets.ITicketHistoryInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TicketHistoryModelFabric_MembersInjector implements MembersInjector<TicketHistoryModelFabric> {
  // Kept for the injector's whole life and read on every injectMembers call rather than once at
  // construction.
  private final Provider<ITicketHistoryInteractor> ticketHistoryInteractorProvider;

  public TicketHistoryModelFabric_MembersInjector(
      Provider<ITicketHistoryInteractor> ticketHistoryInteractorProvider) {
    this.ticketHistoryInteractorProvider = ticketHistoryInteractorProvider;
  }

  public static MembersInjector<TicketHistoryModelFabric> create(
      Provider<ITicketHistoryInteractor> ticketHistoryInteractorProvider) {
    return new TicketHistoryModelFabric_MembersInjector(ticketHistoryInteractorProvider);
  }

  @Override
  public void injectMembers(TicketHistoryModelFabric instance) {
    // Each call asks the provider again, so injecting two instances makes two get calls.
    injectTicketHistoryInteractor(instance, ticketHistoryInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryModelFabric.ticketHistoryInteractor")
  public static void injectTicketHistoryInteractor(TicketHistoryModelFabric instance,
      ITicketHistoryInteractor ticketHistoryInteractor) {
    // Direct field write with no null check; it compiles only because the field is not private and
    // sits in this package.
    instance.ticketHistoryInteractor = ticketHistoryInteractor;
  }
}
