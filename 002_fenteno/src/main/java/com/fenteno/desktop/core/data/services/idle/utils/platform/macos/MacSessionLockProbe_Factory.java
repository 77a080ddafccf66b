/*
 * Dagger factory for MacSessionLockProbe, whose only dependency is the log service. get() resolves
 * that provider and constructs a new probe on each call. Unlike the dependency-free probe
 * factories, create() returns a new factory on every call, because each factory holds its own
 * provider.
 */
package com.fenteno.desktop.core.data.services.idle.utils.platform.macos;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MacSessionLockProbe_Factory implements Factory<MacSessionLockProbe> {
  private final Provider<ILogService> logServiceProvider;

  private MacSessionLockProbe_Factory(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  // The log service is resolved per call, so whether probes share one logger is decided by the
  // provider passed to create().
  @Override
  public MacSessionLockProbe get() {
    return newInstance(logServiceProvider.get());
  }

  public static MacSessionLockProbe_Factory create(Provider<ILogService> logServiceProvider) {
    return new MacSessionLockProbe_Factory(logServiceProvider);
  }

  public static MacSessionLockProbe newInstance(ILogService logService) {
    return new MacSessionLockProbe(logService);
  }
}
