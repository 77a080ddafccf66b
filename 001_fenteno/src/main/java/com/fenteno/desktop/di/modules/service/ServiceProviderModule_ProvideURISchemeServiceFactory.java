/*
 * Yields an IURISchemeService by passing the application context and log service to
 * ServiceProviderModule.provideURISchemeService. The dependencies are held as providers and
 * resolved only inside get(). get() then takes the same static path that callers holding plain
 * arguments can use directly.
 */
package com.fenteno.desktop.di.modules.service;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.IURISchemeService;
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
public final class ServiceProviderModule_ProvideURISchemeServiceFactory implements Factory<IURISchemeService> {
  // Shared by every get() call on this factory, so the module method always runs on one module
  // object.
  private final ServiceProviderModule module;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private ServiceProviderModule_ProvideURISchemeServiceFactory(ServiceProviderModule module,
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public IURISchemeService get() {
    // Both providers are asked again on every call, with the context fetched before the log
    // service.
    return provideURISchemeService(module, contextProvider.get(), logServiceProvider.get());
  }

  public static ServiceProviderModule_ProvideURISchemeServiceFactory create(
      ServiceProviderModule module, Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    return new ServiceProviderModule_ProvideURISchemeServiceFactory(module, contextProvider, logServiceProvider);
  }

  public static IURISchemeService provideURISchemeService(ServiceProviderModule instance,
      IApplicationContext context, ILogService logService) {
    // A null from the module method is turned into an exception here, so no caller sees a null
    // IURISchemeService.
    return Preconditions.checkNotNullFromProvides(instance.provideURISchemeService(context, logService));
  }
}
