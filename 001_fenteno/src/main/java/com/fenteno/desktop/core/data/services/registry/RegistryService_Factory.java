/*
 * Supplies RegistryService objects built from the application context and the log service. create
 * stores the two providers, and each get call reads both of them and passes the results to
 * newInstance, which runs the constructor.
 */
package com.fenteno.desktop.core.data.services.registry;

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
public final class RegistryService_Factory implements Factory<RegistryService> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so create is the only entry point.
  private RegistryService_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public RegistryService get() {
    // Builds a new RegistryService on every call. This factory keeps no cached instance, so any
    // reuse has to come from whatever holds the factory.
    return newInstance(contextProvider.get(), logServiceProvider.get());
  }

  public static RegistryService_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    return new RegistryService_Factory(contextProvider, logServiceProvider);
  }

  // Lets callers that already hold a context and log service build the service without going
  // through providers.
  public static RegistryService newInstance(IApplicationContext context, ILogService logService) {
    return new RegistryService(context, logService);
  }
}
