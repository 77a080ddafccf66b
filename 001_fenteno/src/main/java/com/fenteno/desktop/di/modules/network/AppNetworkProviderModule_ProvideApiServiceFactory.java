/*
 * Factory building the API service from five dependencies: application context, HTTP logging
 * interceptor, database service, log service and the API exceptions notifier. Its scope metadata
 * names the API core scope, yet get itself calls the module every time, so one shared service
 * depends on the component wrapping this factory in a caching provider. The static create and
 * provide methods let a component build the factory or call the module directly.
 */
package com.fenteno.desktop.di.modules.network;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier;
import com.fenteno.desktop.core.data.services.api.ApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.logging.HttpLoggingInterceptor;

@ScopeMetadata("com.fenteno.desktop.di.scopes.core.ApiCoreScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppNetworkProviderModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final AppNetworkProviderModule module;

  private final Provider<IApplicationContext> contextProvider;

  // Supplies the OkHttp logging interceptor, which the next file's factory makes from a network
  // log service.
  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApiExceptionsNotifier> apiExceptionsNotifierProvider;

  private AppNetworkProviderModule_ProvideApiServiceFactory(AppNetworkProviderModule module,
      Provider<IApplicationContext> contextProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IApiExceptionsNotifier> apiExceptionsNotifierProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.apiExceptionsNotifierProvider = apiExceptionsNotifierProvider;
  }

  @Override
  public ApiService get() {
    // All five providers are resolved on every call, in parameter order, before the module method
    // runs.
    return provideApiService(module, contextProvider.get(), httpLoggingInterceptorProvider.get(), dbServiceProvider.get(), logServiceProvider.get(), apiExceptionsNotifierProvider.get());
  }

  public static AppNetworkProviderModule_ProvideApiServiceFactory create(
      AppNetworkProviderModule module, Provider<IApplicationContext> contextProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IApiExceptionsNotifier> apiExceptionsNotifierProvider) {
    return new AppNetworkProviderModule_ProvideApiServiceFactory(module, contextProvider, httpLoggingInterceptorProvider, dbServiceProvider, logServiceProvider, apiExceptionsNotifierProvider);
  }

  public static ApiService provideApiService(AppNetworkProviderModule instance,
      IApplicationContext context, HttpLoggingInterceptor httpLoggingInterceptor,
      DatabaseService dbService, ILogService logService,
      IApiExceptionsNotifier apiExceptionsNotifier) {
    // Rejects a null service from the module with a NullPointerException, so callers never receive
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideApiService(context, httpLoggingInterceptor, dbService, logService, apiExceptionsNotifier));
  }
}
