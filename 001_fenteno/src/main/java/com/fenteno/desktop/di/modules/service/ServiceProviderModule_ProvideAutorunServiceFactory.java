/*
 * Produces an IAutorunService from the application context and log service by delegating to
 * ServiceProviderModule.provideAutorunService. get() resolves both providers each time it is
 * called and then goes through the static provideAutorunService. That static method also serves
 * callers that already hold the module and both arguments.
 */
package com.fenteno.desktop.di.modules.service;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.IAutorunService;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.core.AppCoreScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ServiceProviderModule_ProvideAutorunServiceFactory implements Factory<IAutorunService> {
  // The same module instance is used for every get(), so any state it holds is shared across
  // calls.
  private final ServiceProviderModule module;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private ServiceProviderModule_ProvideAutorunServiceFactory(ServiceProviderModule module,
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public IAutorunService get() {
    return provideAutorunService(module, contextProvider.get(), logServiceProvider.get());
  }

  // Stores its arguments without checking them, so a null module or provider shows up only as a
  // NullPointerException once get() is called.
  public static ServiceProviderModule_ProvideAutorunServiceFactory create(
      ServiceProviderModule module, Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    return new ServiceProviderModule_ProvideAutorunServiceFactory(module, contextProvider, logServiceProvider);
  }

  public static IAutorunService provideAutorunService(ServiceProviderModule instance,
      IApplicationContext context, ILogService logService) {
    // A null IAutorunService from the module makes checkNotNullFromProvides throw instead of
    // returning.
    return Preconditions.checkNotNullFromProvides(instance.provideAutorunService(context, logService));
  }
}
