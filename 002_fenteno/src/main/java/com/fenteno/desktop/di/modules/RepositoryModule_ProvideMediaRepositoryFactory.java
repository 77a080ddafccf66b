/*
 * Creates IMediaRepository for the LogicScope graph from a MediaService and an
 * IMediaPreferencesRepository. get resolves the media service first and the preferences repository
 * second. The static provideMediaRepository then calls the module with both and throws
 * NullPointerException if it returns null. The class holds only the module and the two providers.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.media.IMediaRepository;
import com.fenteno.media.data.services.media.MediaService;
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
public final class RepositoryModule_ProvideMediaRepositoryFactory implements Factory<IMediaRepository> {
  private final RepositoryModule module;

  private final Provider<MediaService> mediaServiceProvider;

  // Typed by the media package's preferences interface, not the desktop
  // ILocalPreferenceRepository, so the binding it needs is IMediaPreferencesRepository.
  private final Provider<IMediaPreferencesRepository> mediaPreferencesRepositoryProvider;

  public RepositoryModule_ProvideMediaRepositoryFactory(RepositoryModule module,
      Provider<MediaService> mediaServiceProvider,
      Provider<IMediaPreferencesRepository> mediaPreferencesRepositoryProvider) {
    this.module = module;
    this.mediaServiceProvider = mediaServiceProvider;
    this.mediaPreferencesRepositoryProvider = mediaPreferencesRepositoryProvider;
  }

  @Override
  public IMediaRepository get() {
    // Java evaluates these arguments left to right, so mediaServiceProvider.get() runs before
    // mediaPreferencesRepositoryProvider.get(). If the first throws, the second is never called
    // and no repository is built.
    return provideMediaRepository(module, mediaServiceProvider.get(), mediaPreferencesRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideMediaRepositoryFactory create(RepositoryModule module,
      Provider<MediaService> mediaServiceProvider,
      Provider<IMediaPreferencesRepository> mediaPreferencesRepositoryProvider) {
    return new RepositoryModule_ProvideMediaRepositoryFactory(module, mediaServiceProvider, mediaPreferencesRepositoryProvider);
  }

  public static IMediaRepository provideMediaRepository(RepositoryModule instance,
      MediaService mediaService, IMediaPreferencesRepository mediaPreferencesRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideMediaRepository(mediaService, mediaPreferencesRepository));
  }
}
