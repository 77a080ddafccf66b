/*
 * Supplies a SessionLimitFragment with its profile interactor: the provider given to create or the
 * constructor is stored, and each injectMembers call takes one object from it and assigns it to
 * the fragment's profileInteractor field.
 */
package com.fenteno.desktop.ui.stages.auth.childs.sessionlimit.fragments;

import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SessionLimitFragment_MembersInjector implements MembersInjector<SessionLimitFragment> {
  private final Provider<IProfileInteractor> profileInteractorProvider;

  public SessionLimitFragment_MembersInjector(
      Provider<IProfileInteractor> profileInteractorProvider) {
    this.profileInteractorProvider = profileInteractorProvider;
  }

  public static MembersInjector<SessionLimitFragment> create(
      Provider<IProfileInteractor> profileInteractorProvider) {
    return new SessionLimitFragment_MembersInjector(profileInteractorProvider);
  }

  @Override
  public void injectMembers(SessionLimitFragment instance) {
    // A null instance throws NullPointerException in the assignment, after the provider has
    // already been asked for its object.
    injectProfileInteractor(instance, profileInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.childs.sessionlimit.fragments.SessionLimitFragment.profileInteractor")
  public static void injectProfileInteractor(SessionLimitFragment instance,
      IProfileInteractor profileInteractor) {
    // Nothing is checked here, so a null from the provider is stored as is.
    instance.profileInteractor = profileInteractor;
  }
}
