/*
 * Supplies a SideInfoTicketsFragment with its tickets, XMPP and app-events interactors. Providers
 * arrive through the constructor or create and are kept in final fields. injectMembers reads one
 * value from each, in the order tickets, XMPP, app events, and passes it to a static setter that
 * assigns the fragment field directly. Nothing checks the values, so whatever a provider returns,
 * including null, lands in the field.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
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
public final class SideInfoTicketsFragment_MembersInjector implements MembersInjector<SideInfoTicketsFragment> {
  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  public SideInfoTicketsFragment_MembersInjector(
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
  }

  // Only forwards its arguments to the constructor. The three provider types all differ, so a
  // swapped argument fails to compile rather than wiring the wrong interactor.
  public static MembersInjector<SideInfoTicketsFragment> create(
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    return new SideInfoTicketsFragment_MembersInjector(ticketsInteractorProvider, xmppInteractorProvider, appEventsInteractorProvider);
  }

  @Override
  public void injectMembers(SideInfoTicketsFragment instance) {
    // Values are fetched here at injection time rather than in the constructor, so any failure
    // from a provider shows up on the injectMembers call. A throw partway through leaves the
    // earlier fields set.
    injectTicketsInteractor(instance, ticketsInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment.SideInfoTicketsFragment.ticketsInteractor")
  public static void injectTicketsInteractor(SideInfoTicketsFragment instance,
      ITicketsInteractor ticketsInteractor) {
    instance.ticketsInteractor = ticketsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment.SideInfoTicketsFragment.xmppInteractor")
  public static void injectXmppInteractor(SideInfoTicketsFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment.SideInfoTicketsFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(SideInfoTicketsFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    // Same direct assignment as the other setters; calling it alone replaces only
    // appEventsInteractor and leaves the other two fields as they were.
    instance.appEventsInteractor = appEventsInteractor;
  }
}
