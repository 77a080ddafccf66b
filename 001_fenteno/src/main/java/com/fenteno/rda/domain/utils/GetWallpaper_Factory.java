/*
 * Builds GetWallpaper objects from an ILogService supplied by a provider. create stores the
 * provider once, get asks it for a log service on each call, and newInstance takes a log service
 * the caller already holds.
 */
package com.fenteno.rda.domain.utils;

import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetWallpaper_Factory implements Factory<GetWallpaper> {
  private final Provider<ILogService> logServiceProvider;

  private GetWallpaper_Factory(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public GetWallpaper get() {
    // Every call builds a new GetWallpaper, and this factory keeps no cached copy.
    return newInstance(logServiceProvider.get());
  }

  public static GetWallpaper_Factory create(Provider<ILogService> logServiceProvider) {
    return new GetWallpaper_Factory(logServiceProvider);
  }

  public static GetWallpaper newInstance(ILogService logService) {
    return new GetWallpaper(logService);
  }
}
