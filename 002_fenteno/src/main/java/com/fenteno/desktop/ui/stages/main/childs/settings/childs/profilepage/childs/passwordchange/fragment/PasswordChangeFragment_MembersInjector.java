/*
 * Sets the single profileInteractor field of a PasswordChangeFragment under Dagger's
 * MembersInjector contract. The provider is stored at construction and queried with get only when
 * injectMembers runs; the result then goes to the static setter.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.passwordchange.fragment;

import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class PasswordChangeFragment_MembersInjector implements MembersInjector<PasswordChangeFragment> {
  private final Provider<IProfileInteractor> profileInteractorProvider;

  public PasswordChangeFragment_MembersInjector(
      Provider<IProfileInteractor> profileInteractorProvider) {
    this.profileInteractorProvider = profileInteractorProvider;
  }

  public static MembersInjector<PasswordChangeFragment> create(
      Provider<IProfileInteractor> profileInteractorProvider) {
    return new PasswordChangeFragment_MembersInjector(profileInteractorProvider);
  }

  @Override
  public void injectMembers(PasswordChangeFragment instance) {
    // A null instance throws only after get has run, because the provider is queried before the
    // setter dereferences the fragment.
    injectProfileInteractor(instance, profileInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment.profileInteractor")
  public static void injectProfileInteractor(PasswordChangeFragment instance,
      IProfileInteractor profileInteractor) {
    // This is a direct write, so the field must be visible to this class from the same package.
    instance.profileInteractor = profileInteractor;
  }
}
