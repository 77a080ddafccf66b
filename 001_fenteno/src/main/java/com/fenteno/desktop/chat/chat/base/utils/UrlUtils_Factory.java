/*
 * Supplies UrlUtils through Dagger: the factory holds one log-service provider and, on each get,
 * reads it and constructs a new UrlUtils around the result.
 */
package com.fenteno.desktop.chat.chat.base.utils;

import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UrlUtils_Factory implements Factory<UrlUtils> {
  private final Provider<ILogService> logServiceProvider;

  private UrlUtils_Factory(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public UrlUtils get() {
    return newInstance(logServiceProvider.get());
  }

  public static UrlUtils_Factory create(Provider<ILogService> logServiceProvider) {
    return new UrlUtils_Factory(logServiceProvider);
  }

  /**
   * Direct construction path used by get; callers that already hold an ILogService can use it
   * without a provider.
   */
  public static UrlUtils newInstance(ILogService logService) {
    return new UrlUtils(logService);
  }
}
