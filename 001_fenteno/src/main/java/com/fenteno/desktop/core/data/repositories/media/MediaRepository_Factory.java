/*
 * Supplies MediaRepository objects built from two interfaces in the media module: a media service
 * and a media preferences repository. The factory holds providers for both, and get() resolves
 * them and delegates construction to newInstance. This repository therefore receives its
 * preferences through another repository rather than from the database service the other factories
 * use.
 */
package com.fenteno.desktop.core.data.repositories.media;

import com.fenteno.media.core.data.IMediaPreferencesRepository;
import com.fenteno.media.core.services.media.IMediaService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MediaRepository_Factory implements Factory<MediaRepository> {
  private final Provider<IMediaService> mediaServiceProvider;

  private final Provider<IMediaPreferencesRepository> mediaPreferencesRepositoryProvider;

  private MediaRepository_Factory(Provider<IMediaService> mediaServiceProvider,
      Provider<IMediaPreferencesRepository> mediaPreferencesRepositoryProvider) {
    this.mediaServiceProvider = mediaServiceProvider;
    this.mediaPreferencesRepositoryProvider = mediaPreferencesRepositoryProvider;
  }

  @Override
  public MediaRepository get() {
    // The media service is resolved before the preferences repository, matching constructor order,
    // and each call constructs a new MediaRepository.
    return newInstance(mediaServiceProvider.get(), mediaPreferencesRepositoryProvider.get());
  }

  public static MediaRepository_Factory create(Provider<IMediaService> mediaServiceProvider,
      Provider<IMediaPreferencesRepository> mediaPreferencesRepositoryProvider) {
    return new MediaRepository_Factory(mediaServiceProvider, mediaPreferencesRepositoryProvider);
  }

  public static MediaRepository newInstance(IMediaService mediaService,
      IMediaPreferencesRepository mediaPreferencesRepository) {
    return new MediaRepository(mediaService, mediaPreferencesRepository);
  }
}
