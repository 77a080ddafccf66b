/*
 * Supplies MediaService objects to Dagger: create stores a log-service provider, and each get call
 * pulls a log service from it and hands it to newInstance, which runs the constructor. Nothing is
 * cached, so every get builds a new MediaService.
 */
package com.fenteno.media.core.services.media;

import com.fenteno.desktop.logger.ILogService;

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
    "rawtypes"
})
public final class MediaService_Factory implements Factory<MediaService> {
  private final Provider<ILogService> logServiceProvider;

  private MediaService_Factory(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public MediaService get() {
    // The provider is read on each call rather than once at construction, so each service gets
    // whatever the provider returns at that moment.
    return newInstance(logServiceProvider.get());
  }

  public static MediaService_Factory create(Provider<ILogService> logServiceProvider) {
    return new MediaService_Factory(logServiceProvider);
  }

  public static MediaService newInstance(ILogService logService) {
    return new MediaService(logService);
  }
}
