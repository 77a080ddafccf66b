/*
 * Supplies the RdaCoreScope NoIPService by calling RdaNetworkProviderModule.provideNoIpService
 * with the log service, its only dependency. get() resolves the log service from its provider at
 * call time. The static helper then calls the module and throws NullPointerException if it returns
 * null.
 */
package com.fenteno.desktop.di.modules.network;

import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.services.noip.NoIPService;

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
    "KotlinInternalInJava"
})
public final class RdaNetworkProviderModule_ProvideNoIpServiceFactory implements Factory<NoIPService> {
  private final RdaNetworkProviderModule module;

  private final Provider<ILogService> logServiceProvider;

  private RdaNetworkProviderModule_ProvideNoIpServiceFactory(RdaNetworkProviderModule module,
      Provider<ILogService> logServiceProvider) {
    this.module = module;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public NoIPService get() {
    // The log service is fetched anew on every get(), so this factory uses whatever instance the
    // log service binding yields at that moment.
    return provideNoIpService(module, logServiceProvider.get());
  }

  public static RdaNetworkProviderModule_ProvideNoIpServiceFactory create(
      RdaNetworkProviderModule module, Provider<ILogService> logServiceProvider) {
    return new RdaNetworkProviderModule_ProvideNoIpServiceFactory(module, logServiceProvider);
  }

  public static NoIPService provideNoIpService(RdaNetworkProviderModule instance,
      ILogService logService) {
    return Preconditions.checkNotNullFromProvides(instance.provideNoIpService(logService));
  }
}
