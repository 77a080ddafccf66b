/*
 * Wires the six collaborators of a TicketsFragment into its fields after the fragment is built.
 * Ticket data and files, the history model fabric, XMPP, local preferences and links each come
 * from their own provider. The constructor and create only store the providers. injectMembers
 * pulls one value from each provider in declaration order and passes it to a static method that
 * writes a single field. Since the static methods are public, one field can also be set on its own
 * without touching the other five.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments;

import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.ticket.models.ITicketHistoryModelFabric;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TicketsFragment_MembersInjector implements MembersInjector<TicketsFragment> {
  /**
   * These six final providers are read only inside injectMembers. A null one is accepted here and
   * fails only when its get() is reached.
   */
  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ITicketFilesInteractor> ticketFilesInteractorProvider;

  private final Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  /**
   * Nothing is resolved during construction. Building this injector never calls get(), so
   * providers whose values are not ready yet can still be passed in.
   */
  public TicketsFragment_MembersInjector(
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ITicketFilesInteractor> ticketFilesInteractorProvider,
      Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.ticketFilesInteractorProvider = ticketFilesInteractorProvider;
    this.ticketHistoryModelFabricProvider = ticketHistoryModelFabricProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  /**
   * Returns a new injector on every call. Two injectors built from the same providers behave the
   * same, because neither holds any other state.
   */
  public static MembersInjector<TicketsFragment> create(
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ITicketFilesInteractor> ticketFilesInteractorProvider,
      Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new TicketsFragment_MembersInjector(ticketDataInteractorProvider, ticketFilesInteractorProvider, ticketHistoryModelFabricProvider, xmppInteractorProvider, preferenceInteractorProvider, linkInteractorProvider);
  }

  /**
   * Order of effects: get() for ticketDataInteractor runs and is assigned, then
   * ticketFilesInteractor, and so on down to linkInteractor. If the fourth provider, xmpp, throws,
   * the first three fields are set and xmpp, preference and link keep their old values. A repeat
   * call fetches all six values again and overwrites the fields.
   */
  @Override
  public void injectMembers(TicketsFragment instance) {
    injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
    injectTicketFilesInteractor(instance, ticketFilesInteractorProvider.get());
    injectTicketHistoryModelFabric(instance, ticketHistoryModelFabricProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  /**
   * The annotation string names the exact field written below. The assignment needs
   * ticketDataInteractor to be visible from this package.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment.ticketDataInteractor")
  public static void injectTicketDataInteractor(TicketsFragment instance,
      ITicketDataInteractor ticketDataInteractor) {
    instance.ticketDataInteractor = ticketDataInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment.ticketFilesInteractor")
  public static void injectTicketFilesInteractor(TicketsFragment instance,
      ITicketFilesInteractor ticketFilesInteractor) {
    instance.ticketFilesInteractor = ticketFilesInteractor;
  }

  /**
   * Stores the fabric exactly as given; no null or type check happens beyond the parameter type.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment.ticketHistoryModelFabric")
  public static void injectTicketHistoryModelFabric(TicketsFragment instance,
      ITicketHistoryModelFabric ticketHistoryModelFabric) {
    instance.ticketHistoryModelFabric = ticketHistoryModelFabric;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment.xmppInteractor")
  public static void injectXmppInteractor(TicketsFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(TicketsFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }

  /**
   * Final step of injectMembers. Once it has run, every one of the six fields has been written.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment.linkInteractor")
  public static void injectLinkInteractor(TicketsFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }
}
