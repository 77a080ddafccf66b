/*
 * Builds the media package's IMediaPreferencesRepository from the desktop package's
 * ILocalPreferenceRepository for the LogicScope graph. get resolves the local preference
 * repository and passes it, with the module, to the static provideMediaPreferencesRepository,
 * which calls the module and throws on a null return. This factory keeps no instance itself.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.media.domain.repository.mediapreference.IMediaPreferencesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RepositoryModule_ProvideMediaPreferencesRepositoryFactory implements Factory<IMediaPreferencesRepository> {
  private final RepositoryModule module;

  // Fetched anew on every get.
  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  public RepositoryModule_ProvideMediaPreferencesRepositoryFactory(RepositoryModule module,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider) {
    this.module = module;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  @Override
  public IMediaPreferencesRepository get() {
    return provideMediaPreferencesRepository(module, preferenceRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideMediaPreferencesRepositoryFactory create(
      RepositoryModule module,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider) {
    return new RepositoryModule_ProvideMediaPreferencesRepositoryFactory(module, preferenceRepositoryProvider);
  }

  public static IMediaPreferencesRepository provideMediaPreferencesRepository(
      RepositoryModule instance, ILocalPreferenceRepository preferenceRepository) {
    // Throws NullPointerException when the module returns null, so a null preferences repository
    // never reaches a consumer of this binding.
    return Preconditions.checkNotNullFromProvides(instance.provideMediaPreferencesRepository(preferenceRepository));
  }
}
