/*
 * Gives the dependency graph a way to make FunctionCallMonitor objects, whose only dependency is a
 * log service. create keeps the log service provider, and get() resolves it and calls newInstance.
 */
package com.fenteno.desktop.domain.service.performance;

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
public final class FunctionCallMonitor_Factory implements Factory<FunctionCallMonitor> {
  private final Provider<ILogService> logServiceProvider;

  private FunctionCallMonitor_Factory(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public FunctionCallMonitor get() {
    return newInstance(logServiceProvider.get());
  }

  public static FunctionCallMonitor_Factory create(Provider<ILogService> logServiceProvider) {
    return new FunctionCallMonitor_Factory(logServiceProvider);
  }

  // Static so a caller that already holds a log service can build a monitor without going through
  // a provider; each call returns a new object.
  public static FunctionCallMonitor newInstance(ILogService logService) {
    return new FunctionCallMonitor(logService);
  }
}
