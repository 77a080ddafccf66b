/*
 * Fills the two interactor fields of a HomePageFragment from the providers it was built with.
 * injectMembers asks each provider for a value and passes it to a static setter, which writes the
 * field directly. The setters are static, so other code can also set one field on its own without
 * an injector.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.fragments;

import com.fenteno.desktop.domain.interactors.home.IHomeInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class HomePageFragment_MembersInjector implements MembersInjector<HomePageFragment> {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IHomeInteractor> homeIntaractorProvider;

  public HomePageFragment_MembersInjector(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IHomeInteractor> homeIntaractorProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.homeIntaractorProvider = homeIntaractorProvider;
  }

  public static MembersInjector<HomePageFragment> create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IHomeInteractor> homeIntaractorProvider) {
    return new HomePageFragment_MembersInjector(xmppInteractorProvider, homeIntaractorProvider);
  }

  /**
   * Each call asks both providers again, XMPP before home. Nothing is checked for null, so a null
   * provider throws here on get, not at construction.
   */
  @Override
  public void injectMembers(HomePageFragment instance) {
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectHomeIntaractor(instance, homeIntaractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.home.fragments.HomePageFragment.xmppInteractor")
  public static void injectXmppInteractor(HomePageFragment instance,
      IXmppInteractor xmppInteractor) {
    // This assignment compiles only because the field is visible from this package. Making the
    // field private breaks this line.
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.home.fragments.HomePageFragment.homeIntaractor")
  public static void injectHomeIntaractor(HomePageFragment instance,
      IHomeInteractor homeIntaractor) {
    instance.homeIntaractor = homeIntaractor;
  }
}
