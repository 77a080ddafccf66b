/*
 * Gives a UserPreferencesUtils object its preference interactor after construction. The injector
 * holds the provider passed to create or the constructor. On injectMembers it pulls one interactor
 * and assigns it through the static method, which other code can also call directly with a value
 * it already has.
 */
package com.fenteno.desktop.utils.emoji;

import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UserPreferencesUtils_MembersInjector implements MembersInjector<UserPreferencesUtils> {
  // Queried lazily: nothing is fetched until an instance is injected.
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  public UserPreferencesUtils_MembersInjector(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
  }

  public static MembersInjector<UserPreferencesUtils> create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider) {
    return new UserPreferencesUtils_MembersInjector(preferenceInteractorProvider);
  }

  @Override
  public void injectMembers(UserPreferencesUtils instance) {
    // Writes whatever the provider returns, so the object's field is only as set as the provider's
    // result.
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.utils.emoji.UserPreferencesUtils.preferenceInteractor")
  public static void injectPreferenceInteractor(UserPreferencesUtils instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    // Overwrites any earlier value, so injecting the same instance twice keeps the second
    // interactor.
    instance.preferenceInteractor = preferenceInteractor;
  }
}
