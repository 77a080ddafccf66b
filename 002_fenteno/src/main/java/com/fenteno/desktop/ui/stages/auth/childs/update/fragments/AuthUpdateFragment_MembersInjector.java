/*
 * Supplies an AuthUpdateFragment with its update interactor: create or the constructor keeps the
 * provider, and injectMembers asks it for one object per call and writes it into the fragment's
 * updateInteractor field.
 */
package com.fenteno.desktop.ui.stages.auth.childs.update.fragments;

import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class AuthUpdateFragment_MembersInjector implements MembersInjector<AuthUpdateFragment> {
  private final Provider<IUpdateInteractor> updateInteractorProvider;

  public AuthUpdateFragment_MembersInjector(
      Provider<IUpdateInteractor> updateInteractorProvider) {
    this.updateInteractorProvider = updateInteractorProvider;
  }

  public static MembersInjector<AuthUpdateFragment> create(
      Provider<IUpdateInteractor> updateInteractorProvider) {
    return new AuthUpdateFragment_MembersInjector(updateInteractorProvider);
  }

  @Override
  public void injectMembers(AuthUpdateFragment instance) {
    // Calling this twice on the same fragment asks the provider again and overwrites the earlier
    // value.
    injectUpdateInteractor(instance, updateInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.childs.update.fragments.AuthUpdateFragment.updateInteractor")
  public static void injectUpdateInteractor(AuthUpdateFragment instance,
      IUpdateInteractor updateInteractor) {
    // The field must be visible to this package for this direct write to compile.
    instance.updateInteractor = updateInteractor;
  }
}
