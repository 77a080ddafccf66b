/*
 * Builds RdaWinService from a bat-service provider, the application context and logging. create
 * stores the three providers, and each get resolves them in that order. newInstance then passes
 * the values to the RdaWinService constructor, so every call yields a separate RdaWinService.
 */
package com.fenteno.rda.core.data.services;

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
public final class RdaWinService_Factory implements Factory<RdaWinService> {
  // The bat service is held as the IRdaBatService interface, so any binding of that interface
  // satisfies this factory.
  private final Provider<IRdaBatService> rdaBatServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private RdaWinService_Factory(Provider<IRdaBatService> rdaBatServiceProvider,
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    this.rdaBatServiceProvider = rdaBatServiceProvider;
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public RdaWinService get() {
    // Left-to-right evaluation obtains the bat service before the context and the log service.
    return newInstance(rdaBatServiceProvider.get(), contextProvider.get(), logServiceProvider.get())
    ;
  }

  public static RdaWinService_Factory create(Provider<IRdaBatService> rdaBatServiceProvider,
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    return new RdaWinService_Factory(rdaBatServiceProvider, contextProvider, logServiceProvider);
  }

  public static RdaWinService newInstance(IRdaBatService rdaBatService, IApplicationContext context,
      ILogService logService) {
    return new RdaWinService(rdaBatService, context, logService);
  }
}
