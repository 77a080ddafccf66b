/*
 * Injects four interactors into a TicketsPageFragment: tickets, ticket data, XMPP and app events.
 * The constructor and the create factory both take the four providers in that order and keep them
 * in final fields. injectMembers reads each provider once per call and routes the value through a
 * static setter that assigns the fragment's field of the same name. The setters do nothing beyond
 * that assignment.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.fragments;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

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
public final class TicketsPageFragment_MembersInjector implements MembersInjector<TicketsPageFragment> {
  // This injector shares the tickets, XMPP and app-events dependencies with the
  // TicketsListFragment injector but takes them in a different order, so constructor arguments
  // must be matched by type, not by position copied from that injector.
  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  public TicketsPageFragment_MembersInjector(Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
  }

  public static MembersInjector<TicketsPageFragment> create(
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    return new TicketsPageFragment_MembersInjector(ticketsInteractorProvider, ticketDataInteractorProvider, xmppInteractorProvider, appEventsInteractorProvider);
  }

  @Override
  public void injectMembers(TicketsPageFragment instance) {
    // Fields are filled in constructor order. A second call fetches four values from the providers
    // again and replaces all of them; whether those are the same objects as before depends on each
    // provider's binding.
    injectTicketsInteractor(instance, ticketsInteractorProvider.get());
    injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment.ticketsInteractor")
  public static void injectTicketsInteractor(TicketsPageFragment instance,
      ITicketsInteractor ticketsInteractor) {
    // With a null fragment, injectMembers fails here, after the tickets provider's get() has
    // already run but before any other provider is asked.
    instance.ticketsInteractor = ticketsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment.ticketDataInteractor")
  public static void injectTicketDataInteractor(TicketsPageFragment instance,
      ITicketDataInteractor ticketDataInteractor) {
    instance.ticketDataInteractor = ticketDataInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment.xmppInteractor")
  public static void injectXmppInteractor(TicketsPageFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(TicketsPageFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }
}
