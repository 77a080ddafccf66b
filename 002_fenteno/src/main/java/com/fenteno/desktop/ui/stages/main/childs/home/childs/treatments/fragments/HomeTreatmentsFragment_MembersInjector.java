/*
 * Writes into a HomeTreatmentsFragment the same three kinds of dependency as the tickets injector
 * in this package: XMPP, home and app events interactors. Providers given at construction are read
 * in injectMembers. Each result is handed to a static setter that assigns the fragment's field
 * directly. The home interactor is held in a field named homeIntaractor, so renaming it in the
 * fragment means changing the setter's assignment and annotation here too.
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
public final class HomeTreatmentsFragment_MembersInjector implements MembersInjector<HomeTreatmentsFragment> {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  // Holding the provider rather than a value puts off the get call until a fragment is actually
  // injected.
  private final Provider<IHomeInteractor> homeIntaractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  public HomeTreatmentsFragment_MembersInjector(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IHomeInteractor> homeIntaractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.homeIntaractorProvider = homeIntaractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
  }

  public static MembersInjector<HomeTreatmentsFragment> create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IHomeInteractor> homeIntaractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    return new HomeTreatmentsFragment_MembersInjector(xmppInteractorProvider, homeIntaractorProvider, appEventsInteractorProvider);
  }

  @Override
  public void injectMembers(HomeTreatmentsFragment instance) {
    // Writes go in the order XMPP, home, app events. A failing get stops the sequence with the
    // earlier fields already set.
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectHomeIntaractor(instance, homeIntaractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTreatmentsFragment.xmppInteractor")
  public static void injectXmppInteractor(HomeTreatmentsFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  // The annotation string names the exact field written below, so it must match the fragment's
  // field name.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTreatmentsFragment.homeIntaractor")
  public static void injectHomeIntaractor(HomeTreatmentsFragment instance,
      IHomeInteractor homeIntaractor) {
    instance.homeIntaractor = homeIntaractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTreatmentsFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(HomeTreatmentsFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    // No null check: whatever the provider returned, null included, is stored.
    instance.appEventsInteractor = appEventsInteractor;
  }
}
