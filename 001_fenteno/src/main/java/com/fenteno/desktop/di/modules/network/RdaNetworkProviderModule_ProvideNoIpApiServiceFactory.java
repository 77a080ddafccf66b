/*
 * Builds the NoIPApiService for RdaCoreScope by handing five dependencies to
 * RdaNetworkProviderModule.provideNoIpApiService. Those are the application context, an OkHttp
 * logging interceptor, a retry interceptor, the NoIP API interceptors and the log service. Each
 * one is held as a Provider and is not resolved until get() runs. get() pulls one value from every
 * provider and passes them, with the module, to the static helper, which rejects a null service.
 */
package com.fenteno.desktop.di.modules.network;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.services.api.NoIPApiService;
import com.fenteno.rda.core.data.services.api.interceptors.NoIPApiInterceptors;
import com.fenteno.rda.core.data.services.api.interceptors.RetryRequestInterceptor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The scope named here records that the binding belongs to RdaCoreScope, but this class caches
 * nothing itself and calls the module on every get().
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.core.RdaCoreScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RdaNetworkProviderModule_ProvideNoIpApiServiceFactory implements Factory<NoIPApiService> {
  private final RdaNetworkProviderModule module;

  // The providers are stored unresolved, so constructing the factory does not force any dependency
  // to be built.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<RetryRequestInterceptor> retryRequestInterceptorProvider;

  private final Provider<NoIPApiInterceptors> noIPApiInterceptorProvider;

  private final Provider<ILogService> logServiceProvider;

  private RdaNetworkProviderModule_ProvideNoIpApiServiceFactory(RdaNetworkProviderModule module,
      Provider<IApplicationContext> contextProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<RetryRequestInterceptor> retryRequestInterceptorProvider,
      Provider<NoIPApiInterceptors> noIPApiInterceptorProvider,
      Provider<ILogService> logServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.retryRequestInterceptorProvider = retryRequestInterceptorProvider;
    this.noIPApiInterceptorProvider = noIPApiInterceptorProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public NoIPApiService get() {
    // Java evaluates arguments left to right, so dependencies are fetched in this order: context,
    // logging interceptor, retry interceptor, NoIP interceptors, then log service. A provider that
    // throws stops the later ones from being asked.
    return provideNoIpApiService(module, contextProvider.get(), httpLoggingInterceptorProvider.get(), retryRequestInterceptorProvider.get(), noIPApiInterceptorProvider.get(), logServiceProvider.get());
  }

  public static RdaNetworkProviderModule_ProvideNoIpApiServiceFactory create(
      RdaNetworkProviderModule module, Provider<IApplicationContext> contextProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<RetryRequestInterceptor> retryRequestInterceptorProvider,
      Provider<NoIPApiInterceptors> noIPApiInterceptorProvider,
      Provider<ILogService> logServiceProvider) {
    return new RdaNetworkProviderModule_ProvideNoIpApiServiceFactory(module, contextProvider, httpLoggingInterceptorProvider, retryRequestInterceptorProvider, noIPApiInterceptorProvider, logServiceProvider);
  }

  // This helper is static so that a caller holding already-resolved dependencies can build the
  // service without a factory instance. The result passes through checkNotNullFromProvides, which
  // throws NullPointerException on null.
  public static NoIPApiService provideNoIpApiService(RdaNetworkProviderModule instance,
      IApplicationContext context, HttpLoggingInterceptor httpLoggingInterceptor,
      RetryRequestInterceptor retryRequestInterceptor, NoIPApiInterceptors noIPApiInterceptor,
      ILogService logService) {
    return Preconditions.checkNotNullFromProvides(instance.provideNoIpApiService(context, httpLoggingInterceptor, retryRequestInterceptor, noIPApiInterceptor, logService));
  }
}
