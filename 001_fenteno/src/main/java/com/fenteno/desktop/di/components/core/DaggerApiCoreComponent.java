/*
 * Builds the object graph that supplies an API service and an API exceptions notifier, taking its
 * dependencies from four parent components and one network provider module. Callers go through the
 * builder, set the four parent components, and call build. The builder passes everything to the
 * private implementation, which wires providers in initialize. Values from the parent components
 * are fetched on each request. The notifier and the API service are created once on first request
 * and then reused by that component instance.
 */
package com.fenteno.desktop.di.components.core;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier;
import com.fenteno.desktop.core.data.services.api.ApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.di.modules.network.AppNetworkProviderModule;
import com.fenteno.desktop.di.modules.network.AppNetworkProviderModule_ProvideApiExceptionsNotifierFactory;
import com.fenteno.desktop.di.modules.network.AppNetworkProviderModule_ProvideApiServiceFactory;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerApiCoreComponent {
  private DaggerApiCoreComponent() {
  }

  // Each call returns a fresh builder with nothing set, so separate builds never share builder
  // state.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppNetworkProviderModule appNetworkProviderModule;

    private DatabaseCoreComponent databaseCoreComponent;

    private ContextComponent contextComponent;

    private NetworkCoreComponent networkCoreComponent;

    private UtilsComponent utilsComponent;

    private Builder() {
    }

    /**
     * Optional: when left unset, build supplies a default module. A null argument is rejected here
     * with a NullPointerException rather than being treated as unset.
     */
    public Builder appNetworkProviderModule(AppNetworkProviderModule appNetworkProviderModule) {
      this.appNetworkProviderModule = Preconditions.checkNotNull(appNetworkProviderModule);
      return this;
    }

    public Builder databaseCoreComponent(DatabaseCoreComponent databaseCoreComponent) {
      this.databaseCoreComponent = Preconditions.checkNotNull(databaseCoreComponent);
      return this;
    }

    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    public Builder networkCoreComponent(NetworkCoreComponent networkCoreComponent) {
      this.networkCoreComponent = Preconditions.checkNotNull(networkCoreComponent);
      return this;
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    /**
     * Only the module has a default. Each of the four parent components must have been set, or
     * checkBuilderRequirement throws IllegalStateException naming the missing class. The builder
     * keeps its fields, so calling build twice yields two independent components sharing the same
     * parents and module.
     */
    public ApiCoreComponent build() {
      if (appNetworkProviderModule == null) {
        this.appNetworkProviderModule = new AppNetworkProviderModule();
      }
      Preconditions.checkBuilderRequirement(databaseCoreComponent, DatabaseCoreComponent.class);
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      Preconditions.checkBuilderRequirement(networkCoreComponent, NetworkCoreComponent.class);
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      return new ApiCoreComponentImpl(appNetworkProviderModule, databaseCoreComponent, contextComponent, networkCoreComponent, utilsComponent);
    }
  }

  private static final class ApiCoreComponentImpl implements ApiCoreComponent {
    private final ApiCoreComponentImpl apiCoreComponentImpl = this;

    Provider<ApiService> provideApiServiceProvider;

    Provider<IApiExceptionsNotifier> provideApiExceptionsNotifierProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<HttpLoggingInterceptor> getHttpLoggingInterceptorProvider;

    Provider<DatabaseService> databaseServiceProvider;

    Provider<ILogService> getLogServiceProvider;

    ApiCoreComponentImpl(AppNetworkProviderModule appNetworkProviderModuleParam,
        DatabaseCoreComponent databaseCoreComponentParam, ContextComponent contextComponentParam,
        NetworkCoreComponent networkCoreComponentParam, UtilsComponent utilsComponentParam) {

      // All providers are assigned before the constructor returns, so the getters below are usable
      // as soon as build hands the component out.
      initialize(appNetworkProviderModuleParam, databaseCoreComponentParam, contextComponentParam, networkCoreComponentParam, utilsComponentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppNetworkProviderModule appNetworkProviderModuleParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ContextComponent contextComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final UtilsComponent utilsComponentParam) {
      // DoubleCheck caches the first result with thread-safe double-checked locking. The module
      // method therefore runs at most once, and every later get returns that same notifier.
      this.provideApiExceptionsNotifierProvider = DoubleCheck.provider(AppNetworkProviderModule_ProvideApiExceptionsNotifierFactory.create(appNetworkProviderModuleParam));
      // The four bridge providers are not cached. Each get calls the parent component again, so
      // any reuse is left to the parent.
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.getHttpLoggingInterceptorProvider = new GetHttpLoggingInterceptorProvider(networkCoreComponentParam);
      this.databaseServiceProvider = new DatabaseServiceProvider(databaseCoreComponentParam);
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      // Must come last, because the factory captures the five providers assigned above. If it came
      // earlier, it would capture null fields. The service receives the cached notifier, so
      // getApiExceptionsNotifier and the service share one instance.
      this.provideApiServiceProvider = DoubleCheck.provider(AppNetworkProviderModule_ProvideApiServiceFactory.create(appNetworkProviderModuleParam, getContextProvider, getHttpLoggingInterceptorProvider, databaseServiceProvider, getLogServiceProvider, provideApiExceptionsNotifierProvider));
    }

    @Override
    public IApiExceptionsNotifier getApiExceptionsNotifier() {
      // The first call creates the notifier through the module, and later calls return the cached
      // one.
      return provideApiExceptionsNotifierProvider.get();
    }

    @Override
    public ApiService getApiService() {
      // The first call also resolves context, logging interceptor, database service and log
      // service from the parents. A failure there propagates to the caller and leaves nothing
      // cached.
      return provideApiServiceProvider.get();
    }

    /**
     * Adapts the context component's getter to the Provider interface so the service factory can
     * request the context lazily.
     */
    private static final class GetContextProvider implements Provider<IApplicationContext> {
      private final ContextComponent contextComponent;

      GetContextProvider(ContextComponent contextComponent) {
        this.contextComponent = contextComponent;
      }

      @Override
      public IApplicationContext get() {
        // A null from the parent component is turned into a NullPointerException here instead of
        // reaching the service factory.
        return Preconditions.checkNotNullFromComponent(contextComponent.getContext());
      }
    }

    private static final class GetHttpLoggingInterceptorProvider implements Provider<HttpLoggingInterceptor> {
      private final NetworkCoreComponent networkCoreComponent;

      GetHttpLoggingInterceptorProvider(NetworkCoreComponent networkCoreComponent) {
        this.networkCoreComponent = networkCoreComponent;
      }

      @Override
      public HttpLoggingInterceptor get() {
        // The interceptor is fetched from the network component on every get.
        return Preconditions.checkNotNullFromComponent(networkCoreComponent.getHttpLoggingInterceptor());
      }
    }

    private static final class DatabaseServiceProvider implements Provider<DatabaseService> {
      private final DatabaseCoreComponent databaseCoreComponent;

      DatabaseServiceProvider(DatabaseCoreComponent databaseCoreComponent) {
        this.databaseCoreComponent = databaseCoreComponent;
      }

      @Override
      public DatabaseService get() {
        // Reads the database component's databaseService accessor on each get, with the same null
        // rejection as the other bridges.
        return Preconditions.checkNotNullFromComponent(databaseCoreComponent.databaseService());
      }
    }

    private static final class GetLogServiceProvider implements Provider<ILogService> {
      private final UtilsComponent utilsComponent;

      GetLogServiceProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public ILogService get() {
        // The log service comes from the utils component each time it is requested.
        return Preconditions.checkNotNullFromComponent(utilsComponent.getLogService());
      }
    }
  }
}
