/*
 * Injects the profile and auth interactors into an AnotherSessionFragment after it has been
 * created, taking each from its own provider. The constructor and create only store the two
 * providers, and nothing is fetched until injectMembers runs. That method asks each provider once
 * and writes the fields in a fixed order, profile first and then auth. The static inject methods
 * also let a caller set either field on its own.
 */
package com.fenteno.desktop.ui.stages.auth.childs.anothersession.fragments;

import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor;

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
public final class AnotherSessionFragment_MembersInjector implements MembersInjector<AnotherSessionFragment> {
  // Both provider fields are final and reused by every injectMembers call on this injector.
  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<IAuthInteractor> authInteractorProvider;

  public AnotherSessionFragment_MembersInjector(
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider) {
    this.profileInteractorProvider = profileInteractorProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  public static MembersInjector<AnotherSessionFragment> create(
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider) {
    return new AnotherSessionFragment_MembersInjector(profileInteractorProvider, authInteractorProvider);
  }

  // Both get calls happen before the method returns. If the auth provider throws,
  // profileInteractor has already been set while authInteractor keeps its earlier value.
  @Override
  public void injectMembers(AnotherSessionFragment instance) {
    injectProfileInteractor(instance, profileInteractorProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.childs.anothersession.fragments.AnotherSessionFragment.profileInteractor")
  public static void injectProfileInteractor(AnotherSessionFragment instance,
      IProfileInteractor profileInteractor) {
    instance.profileInteractor = profileInteractor;
  }

  // Assigns the given value without checks and overwrites any earlier value.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.childs.anothersession.fragments.AnotherSessionFragment.authInteractor")
  public static void injectAuthInteractor(AnotherSessionFragment instance,
      IAuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }
}
