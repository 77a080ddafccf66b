/*
 * Builds an RdaService by pulling the application context, remote access and logger from their
 * providers and handing them to RdaServiceProviderModule's provider method. The scope metadata
 * names RdaCoreScope, but this class stores no produced instance, so every get() reaches the
 * module. Instances are built only through create(), and every result passes through Dagger's null
 * check.
 */
package com.fenteno.desktop.di.modules.service;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.services.RdaRemoteAccess;
import com.fenteno.rda.core.data.services.RdaService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.core.RdaCoreScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RdaServiceProviderModule_ProvideRdaServiceFactory implements Factory<RdaService> {
  private final RdaServiceProviderModule module;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<RdaRemoteAccess> rdaRemoteAccessProvider;

  private final Provider<ILogService> loggerProvider;

  // The providers are stored rather than resolved, so none of the three dependencies is obtained
  // until get() runs.
  private RdaServiceProviderModule_ProvideRdaServiceFactory(RdaServiceProviderModule module,
      Provider<IApplicationContext> contextProvider,
      Provider<RdaRemoteAccess> rdaRemoteAccessProvider, Provider<ILogService> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rdaRemoteAccessProvider = rdaRemoteAccessProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public RdaService get() {
    // Java evaluates arguments left to right, so on each call the context is requested before the
    // remote access and the logger.
    return provideRdaService(module, contextProvider.get(), rdaRemoteAccessProvider.get(), loggerProvider.get());
  }

  public static RdaServiceProviderModule_ProvideRdaServiceFactory create(RdaServiceProviderModule module,
      Provider<IApplicationContext> contextProvider,
      Provider<RdaRemoteAccess> rdaRemoteAccessProvider, Provider<ILogService> loggerProvider) {
    return new RdaServiceProviderModule_ProvideRdaServiceFactory(module, contextProvider, rdaRemoteAccessProvider, loggerProvider);
  }

  public static RdaService provideRdaService(RdaServiceProviderModule instance,
      IApplicationContext context, RdaRemoteAccess rdaRemoteAccess, ILogService logger) {
    // A null return from the module method raises an exception here instead of handing back a null
    // RdaService.
    return Preconditions.checkNotNullFromProvides(instance.provideRdaService(context, rdaRemoteAccess, logger));
  }
}
