/*
 * Fills the profileInteractor field of a MainMenuUserAvatar that already exists, using a provider
 * handed in at construction. Callers either build an injector with create and call injectMembers,
 * or call the static injectProfileInteractor directly with a value they already hold.
 */
package com.fenteno.desktop.ui.custom.controls.avatars;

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
public final class MainMenuUserAvatar_MembersInjector implements MembersInjector<MainMenuUserAvatar> {
  // Kept for the injector's lifetime and asked for a value on every injectMembers call; whether
  // repeated calls return the same object depends on the provider.
  private final Provider<IProfileInteractor> profileInteractorProvider;

  public MainMenuUserAvatar_MembersInjector(Provider<IProfileInteractor> profileInteractorProvider) {
    this.profileInteractorProvider = profileInteractorProvider;
  }

  public static MembersInjector<MainMenuUserAvatar> create(
      Provider<IProfileInteractor> profileInteractorProvider) {
    return new MainMenuUserAvatar_MembersInjector(profileInteractorProvider);
  }

  @Override
  public void injectMembers(MainMenuUserAvatar instance) {
    // The avatar is already built when this runs, so its constructor cannot see profileInteractor.
    injectProfileInteractor(instance, profileInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.controls.avatars.MainMenuUserAvatar.profileInteractor")
  public static void injectProfileInteractor(MainMenuUserAvatar instance,
      IProfileInteractor profileInteractor) {
    instance.profileInteractor = profileInteractor;
  }
}
