/*
 * Supplies MediaPreferencesRepository objects to Dagger: create wraps a provider of the local
 * preference repository, and each get call asks that provider for its current value and passes it
 * to newInstance, which calls the repository constructor.
 */
package com.fenteno.desktop.core.data.repositories.mediapreference;

import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class MediaPreferencesRepository_Factory implements Factory<MediaPreferencesRepository> {
  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private MediaPreferencesRepository_Factory(
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider) {
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  @Override
  public MediaPreferencesRepository get() {
    // Resolves the provider on every call, so each get returns a newly constructed repository; if
    // the provider throws, no repository is built.
    return newInstance(preferenceRepositoryProvider.get());
  }

  public static MediaPreferencesRepository_Factory create(
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider) {
    return new MediaPreferencesRepository_Factory(preferenceRepositoryProvider);
  }

  public static MediaPreferencesRepository newInstance(
      ILocalPreferenceRepository preferenceRepository) {
    return new MediaPreferencesRepository(preferenceRepository);
  }
}
