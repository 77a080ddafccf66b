/*
 * Wires four interactors into a TicketsListFragment: XMPP, tickets, support lines and app events.
 * Providers are captured once, through the constructor or the create factory, and held in final
 * fields for the injector's lifetime. injectMembers calls get() on each in that order and passes
 * the result to a static setter. Each setter does nothing but assign one field of the fragment, so
 * it can be used alone to set a single dependency.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.fragments;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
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
public final class TicketsListFragment_MembersInjector implements MembersInjector<TicketsListFragment> {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  // This is the plural support-lines interactor, a different type from the support-line side
  // interactor used by the received-line side fragment's injector.
  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  // Parameter order is XMPP, tickets, support lines, app events, which is also the injection
  // order. The four generic types all differ, so a misordered call does not compile.
  public TicketsListFragment_MembersInjector(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
  }

  public static MembersInjector<TicketsListFragment> create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    return new TicketsListFragment_MembersInjector(xmppInteractorProvider, ticketsInteractorProvider, supportLinesInteractorProvider, appEventsInteractorProvider);
  }

  @Override
  public void injectMembers(TicketsListFragment instance) {
    // A provider that throws stops injection at that point. For example, if the tickets provider
    // fails, only xmppInteractor is set and the last three fields stay as they were.
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectTicketsInteractor(instance, ticketsInteractorProvider.get());
    injectSupportLinesInteractor(instance, supportLinesInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsListFragment.xmppInteractor")
  public static void injectXmppInteractor(TicketsListFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsListFragment.ticketsInteractor")
  public static void injectTicketsInteractor(TicketsListFragment instance,
      ITicketsInteractor ticketsInteractor) {
    instance.ticketsInteractor = ticketsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsListFragment.supportLinesInteractor")
  public static void injectSupportLinesInteractor(TicketsListFragment instance,
      ISupportLinesInteractor supportLinesInteractor) {
    // The fragment's supportLinesInteractor field must be reachable from this package for this
    // write to compile.
    instance.supportLinesInteractor = supportLinesInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsListFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(TicketsListFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }
}
