/*
 * Produces CpuLoadMonitor objects for dependency injection from three dependencies: the
 * application context, the log service and the application event service. create only stores their
 * providers, and nothing is resolved until get(). That method pulls one value from each provider
 * and hands them to newInstance, the single place that calls the monitor's constructor.
 */
package com.fenteno.desktop.domain.service.performance;

import com.fenteno.desktop.context.IApplicationContext;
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
public final class CpuLoadMonitor_Factory implements Factory<CpuLoadMonitor> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private CpuLoadMonitor_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IApplicationEventService> appEventServiceProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
    this.appEventServiceProvider = appEventServiceProvider;
  }

  @Override
  public CpuLoadMonitor get() {
    // Arguments are evaluated left to right, so the context provider is asked first and the event
    // service provider last; each get() yields a separate monitor.
    return newInstance(contextProvider.get(), logServiceProvider.get(), appEventServiceProvider.get());
  }

  public static CpuLoadMonitor_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IApplicationEventService> appEventServiceProvider) {
    return new CpuLoadMonitor_Factory(contextProvider, logServiceProvider, appEventServiceProvider);
  }

  // Usable without a factory when the caller already holds all three objects.
  public static CpuLoadMonitor newInstance(IApplicationContext context, ILogService logService,
      IApplicationEventService appEventService) {
    return new CpuLoadMonitor(context, logService, appEventService);
  }
}
