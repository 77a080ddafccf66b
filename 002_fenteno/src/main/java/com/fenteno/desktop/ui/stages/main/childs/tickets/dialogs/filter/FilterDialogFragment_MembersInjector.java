/*
 * Gives a FilterDialogFragment its tickets interactor and its ticket data interactor. The injector
 * keeps one provider for each, set once in the constructor or through create. injectMembers pulls
 * a value from both providers and assigns them through two static setters that write the dialog's
 * fields directly.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter;

import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FilterDialogFragment_MembersInjector implements MembersInjector<FilterDialogFragment> {
  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  // The two providers have distinct generic types, ITicketsInteractor and ITicketDataInteractor,
  // so the constructor and create reject them in swapped order at compile time.
  public FilterDialogFragment_MembersInjector(
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider) {
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
  }

  public static MembersInjector<FilterDialogFragment> create(
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider) {
    return new FilterDialogFragment_MembersInjector(ticketsInteractorProvider, ticketDataInteractorProvider);
  }

  @Override
  public void injectMembers(FilterDialogFragment instance) {
    // Every call re-reads both providers and overwrites both fields, so injecting one dialog again
    // replaces any values set earlier by hand.
    injectTicketsInteractor(instance, ticketsInteractorProvider.get());
    injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.FilterDialogFragment.ticketsInteractor")
  public static void injectTicketsInteractor(FilterDialogFragment instance,
      ITicketsInteractor ticketsInteractor) {
    instance.ticketsInteractor = ticketsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.FilterDialogFragment.ticketDataInteractor")
  public static void injectTicketDataInteractor(FilterDialogFragment instance,
      ITicketDataInteractor ticketDataInteractor) {
    // A null value from the provider is stored here without complaint.
    instance.ticketDataInteractor = ticketDataInteractor;
  }
}
