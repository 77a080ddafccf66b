/*
 * Assembles a ConnectApiService from four dependencies (the API service, the XMPP service, the
 * application context and the log service) through ServiceProviderModule.provideConnectApiService.
 * Each get() resolves all four providers in argument order and then calls the static
 * provideConnectApiService. That method forwards to the module and rejects a null result. The
 * factory keeps no produced instance, so repeated get() calls each invoke the module.
 */
package com.fenteno.desktop.di.modules.service;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.api.ApiService;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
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
public final class ServiceProviderModule_ProvideConnectApiServiceFactory implements Factory<ConnectApiService> {
  private final ServiceProviderModule module;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  // The private constructor leaves create() as the only way to build this factory, and the
  // providers stay unresolved until get().
  private ServiceProviderModule_ProvideConnectApiServiceFactory(ServiceProviderModule module,
      Provider<ApiService> apiServiceProvider, Provider<IXmppService> xmppServiceProvider,
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public ConnectApiService get() {
    // Arguments are evaluated left to right, so ApiService is obtained first and the logger last.
    // If one provider throws, the providers after it are never asked.
    return provideConnectApiService(module, apiServiceProvider.get(), xmppServiceProvider.get(), contextProvider.get(), logServiceProvider.get());
  }

  public static ServiceProviderModule_ProvideConnectApiServiceFactory create(
      ServiceProviderModule module, Provider<ApiService> apiServiceProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    return new ServiceProviderModule_ProvideConnectApiServiceFactory(module, apiServiceProvider, xmppServiceProvider, contextProvider, logServiceProvider);
  }

  public static ConnectApiService provideConnectApiService(ServiceProviderModule instance,
      ApiService apiService, IXmppService xmppService, IApplicationContext context,
      ILogService logService) {
    // checkNotNullFromProvides turns a null from the module method into an exception at this
    // point.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectApiService(apiService, xmppService, context, logService));
  }
}
