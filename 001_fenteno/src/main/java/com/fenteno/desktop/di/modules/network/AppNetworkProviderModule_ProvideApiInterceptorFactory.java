/*
 * Factory producing the API interceptor by pulling an application context, a database service and
 * a log service from their providers and handing them to the network module. The scope metadata is
 * empty, so each get resolves all three providers and calls the module anew. The static helper
 * lets a component call the module directly with values it already holds.
 */
package com.fenteno.desktop.di.modules.network;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.api.interceptors.ApiInterceptor;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class AppNetworkProviderModule_ProvideApiInterceptorFactory implements Factory<ApiInterceptor> {
  private final AppNetworkProviderModule module;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private AppNetworkProviderModule_ProvideApiInterceptorFactory(AppNetworkProviderModule module,
      Provider<IApplicationContext> contextProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public ApiInterceptor get() {
    // The three providers are read in argument order on every call; if any of them builds fresh
    // objects, so does every interceptor request.
    return provideApiInterceptor(module, contextProvider.get(), dbServiceProvider.get(), logServiceProvider.get());
  }

  public static AppNetworkProviderModule_ProvideApiInterceptorFactory create(
      AppNetworkProviderModule module, Provider<IApplicationContext> contextProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<ILogService> logServiceProvider) {
    return new AppNetworkProviderModule_ProvideApiInterceptorFactory(module, contextProvider, dbServiceProvider, logServiceProvider);
  }

  public static ApiInterceptor provideApiInterceptor(AppNetworkProviderModule instance,
      IApplicationContext context, DatabaseService dbService, ILogService logService) {
    // The module's result is null checked, so a null interceptor fails here with a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideApiInterceptor(context, dbService, logService));
  }
}
