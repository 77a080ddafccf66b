/*
 * Builds MemoryLoadMonitor objects for dependency injection from a log service and the application
 * event service. create stores both providers, and each get() resolves them and passes the values
 * through newInstance to the monitor's constructor.
 */
package com.fenteno.desktop.domain.service.performance;

import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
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
public final class MemoryLoadMonitor_Factory implements Factory<MemoryLoadMonitor> {
  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private MemoryLoadMonitor_Factory(Provider<ILogService> logServiceProvider,
      Provider<IApplicationEventService> appEventServiceProvider) {
    this.logServiceProvider = logServiceProvider;
    this.appEventServiceProvider = appEventServiceProvider;
  }

  @Override
  public MemoryLoadMonitor get() {
    // The log service provider is queried before the event service provider, matching the
    // constructor's parameter order. Nothing is cached, so two calls give two monitors.
    return newInstance(logServiceProvider.get(), appEventServiceProvider.get());
  }

  // Keeps the providers as given, without resolving them.
  public static MemoryLoadMonitor_Factory create(Provider<ILogService> logServiceProvider,
      Provider<IApplicationEventService> appEventServiceProvider) {
    return new MemoryLoadMonitor_Factory(logServiceProvider, appEventServiceProvider);
  }

  public static MemoryLoadMonitor newInstance(ILogService logService,
      IApplicationEventService appEventService) {
    return new MemoryLoadMonitor(logService, appEventService);
  }
}
