/*
 * Lets the dependency graph build ApplicationEventService objects, which need only a log service:
 * create stores its provider, and each get() resolves it and passes the result through newInstance
 * to the constructor.
 */
package com.fenteno.desktop.domain.service.eventmanager;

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
public final class ApplicationEventService_Factory implements Factory<ApplicationEventService> {
  private final Provider<ILogService> logServiceProvider;

  private ApplicationEventService_Factory(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public ApplicationEventService get() {
    // A new service is built on every call, and the log service is fetched from its provider each
    // time rather than stored.
    return newInstance(logServiceProvider.get());
  }

  public static ApplicationEventService_Factory create(Provider<ILogService> logServiceProvider) {
    return new ApplicationEventService_Factory(logServiceProvider);
  }

  public static ApplicationEventService newInstance(ILogService logService) {
    return new ApplicationEventService(logService);
  }
}
