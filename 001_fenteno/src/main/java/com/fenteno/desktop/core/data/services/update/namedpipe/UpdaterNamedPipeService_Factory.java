/*
 * Supplies UpdaterNamedPipeService instances. create stores a context provider and a log provider,
 * get resolves both, and newInstance is the one place that calls the constructor.
 */
package com.fenteno.desktop.core.data.services.update.namedpipe;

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
public final class UpdaterNamedPipeService_Factory implements Factory<UpdaterNamedPipeService> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so create is the only way in. The providers are kept as they are and not resolved
   * until get runs.
   */
  private UpdaterNamedPipeService_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public UpdaterNamedPipeService get() {
    // Nothing is cached. Each call asks both providers again, context first and then log service,
    // and returns a new service.
    return newInstance(contextProvider.get(), logServiceProvider.get());
  }

  public static UpdaterNamedPipeService_Factory create(
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    return new UpdaterNamedPipeService_Factory(contextProvider, logServiceProvider);
  }

  public static UpdaterNamedPipeService newInstance(IApplicationContext context,
      ILogService logService) {
    return new UpdaterNamedPipeService(context, logService);
  }
}
