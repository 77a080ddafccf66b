/*
 * Factory for the OkHttp logging interceptor, built by the base network module from a network log
 * service supplied by a provider. With empty scope metadata, each get resolves the log service and
 * calls the module again.
 */
package com.fenteno.desktop.di.modules.network;

import com.fenteno.desktop.logger.ILogNetworkService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.logging.HttpLoggingInterceptor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseNetworkProviderModule_ProvideHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final BaseNetworkProviderModule module;

  private final Provider<ILogNetworkService> logNetworkServiceProvider;

  private BaseNetworkProviderModule_ProvideHttpLoggingInterceptorFactory(
      BaseNetworkProviderModule module,
      Provider<ILogNetworkService> logNetworkServiceProvider) {
    this.module = module;
    this.logNetworkServiceProvider = logNetworkServiceProvider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // The log service is fetched per call; when its provider is the cached network-scope one,
    // every interceptor shares it.
    return provideHttpLoggingInterceptor(module, logNetworkServiceProvider.get());
  }

  public static BaseNetworkProviderModule_ProvideHttpLoggingInterceptorFactory create(
      BaseNetworkProviderModule module,
      Provider<ILogNetworkService> logNetworkServiceProvider) {
    return new BaseNetworkProviderModule_ProvideHttpLoggingInterceptorFactory(module, logNetworkServiceProvider);
  }

  public static HttpLoggingInterceptor provideHttpLoggingInterceptor(
      BaseNetworkProviderModule instance, ILogNetworkService logNetworkService) {
    // A null interceptor from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideHttpLoggingInterceptor(logNetworkService));
  }
}
