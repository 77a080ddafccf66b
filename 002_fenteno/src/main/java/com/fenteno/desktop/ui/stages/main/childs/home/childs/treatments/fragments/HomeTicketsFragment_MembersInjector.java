/*
 * Completes a HomeTicketsFragment by writing three fields after construction: an XMPP interactor,
 * a home interactor and an app events interactor. The three Dagger providers are fixed at
 * construction and read only when injectMembers runs, once per fragment. Each value passes through
 * a public static setter that assigns the field directly. A component may also call a setter alone
 * to set one field.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.home.IHomeInteractor;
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
public final class HomeTicketsFragment_MembersInjector implements MembersInjector<HomeTicketsFragment> {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IHomeInteractor> homeInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  // Parameter order is XMPP, home, app events. It matches the order create forwards and the order
  // in which injectMembers fills the fields.
  public HomeTicketsFragment_MembersInjector(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IHomeInteractor> homeInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.homeInteractorProvider = homeInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
  }

  public static MembersInjector<HomeTicketsFragment> create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IHomeInteractor> homeInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    return new HomeTicketsFragment_MembersInjector(xmppInteractorProvider, homeInteractorProvider, appEventsInteractorProvider);
  }

  @Override
  public void injectMembers(HomeTicketsFragment instance) {
    // Fields are filled one by one. If a provider throws, the fields before it keep their new
    // values and those after it are left untouched.
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectHomeInteractor(instance, homeInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTicketsFragment.xmppInteractor")
  public static void injectXmppInteractor(HomeTicketsFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTicketsFragment.homeInteractor")
  public static void injectHomeInteractor(HomeTicketsFragment instance,
      IHomeInteractor homeInteractor) {
    instance.homeInteractor = homeInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTicketsFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(HomeTicketsFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    // Overwrites any earlier value, so injecting the same fragment twice replaces all three fields
    // with fresh provider results.
    instance.appEventsInteractor = appEventsInteractor;
  }
}
