/*
 * Supplies the five collaborators a ListClientsContextMenuBuilder reads from its fields: xmpp,
 * call, tickets, rda and support-line interactors. The constructor only captures one provider per
 * collaborator. Each injectMembers call then takes one value from every provider, in a fixed
 * order, and hands it to a static helper that assigns the matching field directly. Because of the
 * direct assignment, the builder must keep all five fields non-private and in this package.
 */
package com.fenteno.desktop.ui.custom.contextmenu.lists;

import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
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
public final class ListClientsContextMenuBuilder_MembersInjector implements MembersInjector<ListClientsContextMenuBuilder> {
  // These five providers are kept for the injector's lifetime and asked again on every
  // injectMembers call. Whether a second builder gets the same interactor objects therefore
  // depends on each provider's binding, not on this class.
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ISupportLinesInteractor> supportLineInteractorProvider;

  // Stores the providers without calling any of them, so no interactor is created or looked up
  // when the injector itself is created. No null check is made here; a null provider would only
  // fail later, inside injectMembers.
  public ListClientsContextMenuBuilder_MembersInjector(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.supportLineInteractorProvider = supportLineInteractorProvider;
  }

  public static MembersInjector<ListClientsContextMenuBuilder> create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider) {
    // The five arguments are passed by position, but each has a distinct provider type, so
    // swapping two of them here would not compile.
    return new ListClientsContextMenuBuilder_MembersInjector(xmppInteractorProvider, callInteractorProvider, ticketsInteractorProvider, rdaInteractorProvider, supportLineInteractorProvider);
  }

  @Override
  public void injectMembers(ListClientsContextMenuBuilder instance) {
    // Values are fetched and written in this order: xmpp, call, tickets, rda, support line. If,
    // for example, the tickets provider throws, the xmpp and call fields are already set, while
    // rda and support line keep whatever they held before.
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectCallInteractor(instance, callInteractorProvider.get());
    injectTicketsInteractor(instance, ticketsInteractorProvider.get());
    injectRdaInteractor(instance, rdaInteractorProvider.get());
    injectSupportLineInteractor(instance, supportLineInteractorProvider.get());
  }

  // The annotation names the one field this helper writes. The string and the assignment below
  // must name the same field, or the recorded signature no longer matches what is set.
  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.contextmenu.lists.ListClientsContextMenuBuilder.xmppInteractor")
  public static void injectXmppInteractor(ListClientsContextMenuBuilder instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.contextmenu.lists.ListClientsContextMenuBuilder.callInteractor")
  public static void injectCallInteractor(ListClientsContextMenuBuilder instance,
      ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.contextmenu.lists.ListClientsContextMenuBuilder.ticketsInteractor")
  public static void injectTicketsInteractor(ListClientsContextMenuBuilder instance,
      ITicketsInteractor ticketsInteractor) {
    instance.ticketsInteractor = ticketsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.contextmenu.lists.ListClientsContextMenuBuilder.rdaInteractor")
  public static void injectRdaInteractor(ListClientsContextMenuBuilder instance,
      IRdaInteractor rdaInteractor) {
    instance.rdaInteractor = rdaInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.contextmenu.lists.ListClientsContextMenuBuilder.supportLineInteractor")
  public static void injectSupportLineInteractor(ListClientsContextMenuBuilder instance,
      ISupportLinesInteractor supportLineInteractor) {
    // Like the other helpers, this stores whatever it receives, including null, without any check.
    instance.supportLineInteractor = supportLineInteractor;
  }
}
