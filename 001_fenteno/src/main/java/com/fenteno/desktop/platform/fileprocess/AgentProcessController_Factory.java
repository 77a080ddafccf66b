/*
 * Builds AgentProcessController objects for a Dagger graph. The two providers are kept from
 * create, and get asks each one for a value on every call, then passes the context and log service
 * to newInstance. No controller is cached, so every get call yields a fresh one.
 */
package com.fenteno.desktop.platform.fileprocess;

import com.fenteno.desktop.context.IApplicationContext;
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
public final class AgentProcessController_Factory implements Factory<AgentProcessController> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private AgentProcessController_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public AgentProcessController get() {
    // The context provider is queried before the log service provider, matching the argument
    // order.
    return newInstance(contextProvider.get(), logServiceProvider.get());
  }

  // The constructor is private, so this method is the only way to obtain a factory, and each call
  // makes a new one.
  public static AgentProcessController_Factory create(
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    return new AgentProcessController_Factory(contextProvider, logServiceProvider);
  }

  // Static, so a controller can be built from plain dependencies without providers.
  public static AgentProcessController newInstance(IApplicationContext context,
      ILogService logService) {
    return new AgentProcessController(context, logService);
  }
}
