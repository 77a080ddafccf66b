/*
 * Builds UpdateService objects from an application context and a log service. create stores both
 * providers, and each get call reads them and passes the results to newInstance, which calls the
 * UpdateService constructor.
 */
package com.fenteno.desktop.core.data.services.update;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UpdateService_Factory implements Factory<UpdateService> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so construction goes through create.
  private UpdateService_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public UpdateService get() {
    // No instance is kept, so each call returns a new UpdateService unless the caller wraps this
    // factory.
    return newInstance(contextProvider.get(), logServiceProvider.get());
  }

  public static UpdateService_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    return new UpdateService_Factory(contextProvider, logServiceProvider);
  }

  // Lets callers build an UpdateService from instances they already hold, without using providers.
  public static UpdateService newInstance(IApplicationContext context, ILogService logService) {
    return new UpdateService(context, logService);
  }
}
