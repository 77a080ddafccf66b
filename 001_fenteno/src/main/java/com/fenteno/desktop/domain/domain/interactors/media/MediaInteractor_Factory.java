/*
 * Supplies MediaInteractor instances for Dagger from a single media repository Provider. create
 * stores the provider, and each get() fetches the repository and builds a new MediaInteractor
 * through newInstance.
 */
package com.fenteno.desktop.domain.domain.interactors.media;

import com.fenteno.desktop.core.data.repositories.media.IMediaRepository;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MediaInteractor_Factory implements Factory<MediaInteractor> {
  private final Provider<IMediaRepository> mediaRepositoryProvider;

  private MediaInteractor_Factory(Provider<IMediaRepository> mediaRepositoryProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
  }

  @Override
  public MediaInteractor get() {
    // No instance is cached here, so two get() calls give two separate MediaInteractor objects,
    // even if the provider returns the same repository both times.
    return newInstance(mediaRepositoryProvider.get());
  }

  public static MediaInteractor_Factory create(
      Provider<IMediaRepository> mediaRepositoryProvider) {
    return new MediaInteractor_Factory(mediaRepositoryProvider);
  }

  public static MediaInteractor newInstance(IMediaRepository mediaRepository) {
    return new MediaInteractor(mediaRepository);
  }
}
