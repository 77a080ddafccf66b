/*
 * Assembles the remote-access core graph from two optional modules, created empty when absent, and
 * three required components. Those components supply the application context, the log service and
 * the HTTP logging interceptor. initialize() links these into a chain of providers in dependency
 * order. It memoizes the named pipe, the bat service, RdaService, NoIPApiService and NoIPService,
 * so each exists once per component. Other bindings build fresh objects per request, and several
 * getters construct objects directly, so what they return is not the instance held inside the
 * memoized services.
 */
package com.fenteno.desktop.di.components.core;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.scripts.CopyScriptsService;
import com.fenteno.desktop.core.data.services.scripts.CopyScriptsService_Factory;
import com.fenteno.desktop.core.data.services.update.namedpipe.UpdaterNamedPipeService;
import com.fenteno.desktop.core.data.services.update.namedpipe.UpdaterNamedPipeService_Factory;
import com.fenteno.desktop.di.modules.network.RdaNetworkProviderModule;
import com.fenteno.desktop.di.modules.network.RdaNetworkProviderModule_ProvideNoIPApiInterceptorFactory;
import com.fenteno.desktop.di.modules.network.RdaNetworkProviderModule_ProvideNoIPExceptionsNotifierFactory;
import com.fenteno.desktop.di.modules.network.RdaNetworkProviderModule_ProvideNoIpApiServiceFactory;
import com.fenteno.desktop.di.modules.network.RdaNetworkProviderModule_ProvideNoIpServiceFactory;
import com.fenteno.desktop.di.modules.service.RdaServiceProviderModule;
import com.fenteno.desktop.di.modules.service.RdaServiceProviderModule_ProvideRdaServiceFactory;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.notifier.INoApiExceptionsNotifier;
import com.fenteno.rda.core.data.services.IRdaBatService;
import com.fenteno.rda.core.data.services.RdaHostProcess;
import com.fenteno.rda.core.data.services.RdaHostProcess_Factory;
import com.fenteno.rda.core.data.services.RdaRemoteAccess;
import com.fenteno.rda.core.data.services.RdaRemoteAccess_Factory;
import com.fenteno.rda.core.data.services.RdaService;
import com.fenteno.rda.core.data.services.RdaWinService;
import com.fenteno.rda.core.data.services.RdaWinService_Factory;
import com.fenteno.rda.core.data.services.RemoteServiceNamedPipe;
import com.fenteno.rda.core.data.services.api.NoIPApiService;
import com.fenteno.rda.core.data.services.api.interceptors.NoIPApiInterceptors;
import com.fenteno.rda.core.data.services.api.interceptors.RetryRequestInterceptor;
import com.fenteno.rda.core.data.services.api.interceptors.RetryRequestInterceptor_Factory;
import com.fenteno.rda.core.data.services.noip.NoIPService;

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
    "KotlinInternalInJava"
})
public final class DaggerRdaCoreComponent {
  private DaggerRdaCoreComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private RdaServiceProviderModule rdaServiceProviderModule;

    private RdaNetworkProviderModule rdaNetworkProviderModule;

    private UtilsComponent utilsComponent;

    private NetworkCoreComponent networkCoreComponent;

    private ContextComponent contextComponent;

    private Builder() {
    }

    public Builder rdaServiceProviderModule(RdaServiceProviderModule rdaServiceProviderModule) {
      this.rdaServiceProviderModule = Preconditions.checkNotNull(rdaServiceProviderModule);
      return this;
    }

    public Builder rdaNetworkProviderModule(RdaNetworkProviderModule rdaNetworkProviderModule) {
      this.rdaNetworkProviderModule = Preconditions.checkNotNull(rdaNetworkProviderModule);
      return this;
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    public Builder networkCoreComponent(NetworkCoreComponent networkCoreComponent) {
      this.networkCoreComponent = Preconditions.checkNotNull(networkCoreComponent);
      return this;
    }

    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    public RdaCoreComponent build() {
      // Only the two modules have defaults. The three components checked below have none, and
      // build() throws IllegalStateException if any was not set.
      if (rdaServiceProviderModule == null) {
        this.rdaServiceProviderModule = new RdaServiceProviderModule();
      }
      if (rdaNetworkProviderModule == null) {
        this.rdaNetworkProviderModule = new RdaNetworkProviderModule();
      }
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(networkCoreComponent, NetworkCoreComponent.class);
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      return new RdaCoreComponentImpl(rdaServiceProviderModule, rdaNetworkProviderModule, utilsComponent, networkCoreComponent, contextComponent);
    }
  }

  private static final class RdaCoreComponentImpl implements RdaCoreComponent {
    private final UtilsComponent utilsComponent;

    private final RdaNetworkProviderModule rdaNetworkProviderModule;

    private final ContextComponent contextComponent;

    private final RdaCoreComponentImpl rdaCoreComponentImpl = this;

    Provider<IApplicationContext> getContextProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<UpdaterNamedPipeService> updaterNamedPipeServiceProvider;

    Provider<RemoteServiceNamedPipe> bindRemoteServiceNamedPipeProvider;

    Provider<RdaHostProcess> rdaHostProcessProvider;

    Provider<CopyScriptsService> copyScriptsServiceProvider;

    Provider<IRdaBatService> bindRdaBatServiceProvider;

    Provider<RdaWinService> rdaWinServiceProvider;

    Provider<RdaRemoteAccess> rdaRemoteAccessProvider;

    Provider<RdaService> provideRdaServiceProvider;

    Provider<HttpLoggingInterceptor> getHttpLoggingInterceptorProvider;

    Provider<INoApiExceptionsNotifier> provideNoIPExceptionsNotifierProvider;

    Provider<RetryRequestInterceptor> retryRequestInterceptorProvider;

    Provider<NoIPApiInterceptors> provideNoIPApiInterceptorProvider;

    Provider<NoIPApiService> provideNoIpApiServiceProvider;

    Provider<NoIPService> provideNoIpServiceProvider;

    RdaCoreComponentImpl(RdaServiceProviderModule rdaServiceProviderModuleParam,
        RdaNetworkProviderModule rdaNetworkProviderModuleParam, UtilsComponent utilsComponentParam,
        NetworkCoreComponent networkCoreComponentParam,
        ContextComponent contextComponentParam) {
      // These three are kept as fields because the direct getters below read them on every call.
      // The network core component and the service module are used only inside initialize().
      this.utilsComponent = utilsComponentParam;
      this.rdaNetworkProviderModule = rdaNetworkProviderModuleParam;
      this.contextComponent = contextComponentParam;
      initialize(rdaServiceProviderModuleParam, rdaNetworkProviderModuleParam, utilsComponentParam, networkCoreComponentParam, contextComponentParam);

    }

    private void initialize(final RdaServiceProviderModule rdaServiceProviderModuleParam,
        final RdaNetworkProviderModule rdaNetworkProviderModuleParam,
        final UtilsComponent utilsComponentParam, final NetworkCoreComponent networkCoreComponentParam,
        final ContextComponent contextComponentParam) {
      // Each assignment must come after the providers it passes on, because every create()
      // captures the references current at that moment; moving a line above its inputs would
      // capture null.
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      this.updaterNamedPipeServiceProvider = UpdaterNamedPipeService_Factory.create(getContextProvider, getLogServiceProvider);
      // Memoized: one UpdaterNamedPipeService is built and handed out as the
      // RemoteServiceNamedPipe, both to getRemoteServiceNamedPipe() and to every RdaRemoteAccess.
      this.bindRemoteServiceNamedPipeProvider = DoubleCheck.provider((Provider) updaterNamedPipeServiceProvider);
      // Unscoped: each get() builds a new RdaHostProcess.
      this.rdaHostProcessProvider = RdaHostProcess_Factory.create(getContextProvider, getLogServiceProvider);
      this.copyScriptsServiceProvider = CopyScriptsService_Factory.create(getContextProvider, getLogServiceProvider);
      // Memoized: one CopyScriptsService serves as IRdaBatService, so every RdaWinService shares
      // it, whether it comes from the provider or from getRdaWinService().
      this.bindRdaBatServiceProvider = DoubleCheck.provider((Provider) copyScriptsServiceProvider);
      this.rdaWinServiceProvider = RdaWinService_Factory.create(bindRdaBatServiceProvider, getContextProvider, getLogServiceProvider);
      this.rdaRemoteAccessProvider = RdaRemoteAccess_Factory.create(rdaHostProcessProvider, rdaWinServiceProvider, getContextProvider, bindRemoteServiceNamedPipeProvider, getLogServiceProvider);
      // On the first getRdaService() call the module receives the context, the log service and a
      // RdaRemoteAccess assembled through rdaRemoteAccessProvider. That RdaRemoteAccess gets a new
      // host process and win service but the shared pipe and bat service. DoubleCheck then keeps
      // that RdaService for all later calls.
      this.provideRdaServiceProvider = DoubleCheck.provider(RdaServiceProviderModule_ProvideRdaServiceFactory.create(rdaServiceProviderModuleParam, getContextProvider, rdaRemoteAccessProvider, getLogServiceProvider));
      // The interceptor is taken from the network core component on each get() and is not cached
      // here.
      this.getHttpLoggingInterceptorProvider = new GetHttpLoggingInterceptorProvider(networkCoreComponentParam);
      this.provideNoIPExceptionsNotifierProvider = RdaNetworkProviderModule_ProvideNoIPExceptionsNotifierFactory.create(rdaNetworkProviderModuleParam);
      // Unscoped: each get() makes a new RetryRequestInterceptor from the log service and the
      // module's notifier.
      this.retryRequestInterceptorProvider = RetryRequestInterceptor_Factory.create(getLogServiceProvider, provideNoIPExceptionsNotifierProvider);
      this.provideNoIPApiInterceptorProvider = RdaNetworkProviderModule_ProvideNoIPApiInterceptorFactory.create(rdaNetworkProviderModuleParam, getContextProvider);
      // One NoIPApiService per component, built on first use from the context, the HTTP logging
      // interceptor, a retry interceptor, the NoIP API interceptor and the log service.
      this.provideNoIpApiServiceProvider = DoubleCheck.provider(RdaNetworkProviderModule_ProvideNoIpApiServiceFactory.create(rdaNetworkProviderModuleParam, getContextProvider, getHttpLoggingInterceptorProvider, retryRequestInterceptorProvider, provideNoIPApiInterceptorProvider, getLogServiceProvider));
      this.provideNoIpServiceProvider = DoubleCheck.provider(RdaNetworkProviderModule_ProvideNoIpServiceFactory.create(rdaNetworkProviderModuleParam, getLogServiceProvider));
    }

    @Override
    public RetryRequestInterceptor getRdaRetryRequestInterceptor() {
      // Built directly on each call rather than through retryRequestInterceptorProvider, though
      // from the same two inputs, so two calls return two distinct interceptors.
      return new RetryRequestInterceptor(Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()), RdaNetworkProviderModule_ProvideNoIPExceptionsNotifierFactory.provideNoIPExceptionsNotifier(rdaNetworkProviderModule));
    }

    @Override
    public RemoteServiceNamedPipe getRemoteServiceNamedPipe() {
      return bindRemoteServiceNamedPipeProvider.get();
    }

    @Override
    public RdaRemoteAccess getRdaRemoteAccess() {
      // Each call makes a new RdaRemoteAccess, with a new RdaHostProcess and a new RdaWinService,
      // while the named pipe and the bat service inside the win service are the memoized ones. The
      // RdaRemoteAccess held by the cached RdaService is therefore a different object.
      return new RdaRemoteAccess(getRdaAspiaHostService(), getRdaWinService(), Preconditions.checkNotNullFromComponent(contextComponent.getContext()), bindRemoteServiceNamedPipeProvider.get(), Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
    }

    @Override
    public RdaHostProcess getRdaAspiaHostService() {
      // New instance per call. A null context or log service from the components raises
      // NullPointerException.
      return new RdaHostProcess(Preconditions.checkNotNullFromComponent(contextComponent.getContext()), Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
    }

    @Override
    public RdaService getRdaService() {
      return provideRdaServiceProvider.get();
    }

    @Override
    public RdaWinService getRdaWinService() {
      // New RdaWinService per call, always sharing the memoized bat service.
      return new RdaWinService(bindRdaBatServiceProvider.get(), Preconditions.checkNotNullFromComponent(contextComponent.getContext()), Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
    }

    @Override
    public IRdaBatService getRdaBatService() {
      return bindRdaBatServiceProvider.get();
    }

    @Override
    public NoIPApiInterceptors getNoIpApiInterceptor() {
      // Runs the module's interceptor method on every call with the current context, and nothing
      // is cached here.
      return RdaNetworkProviderModule_ProvideNoIPApiInterceptorFactory.provideNoIPApiInterceptor(rdaNetworkProviderModule, Preconditions.checkNotNullFromComponent(contextComponent.getContext()));
    }

    @Override
    public INoApiExceptionsNotifier getNoApiExceptionsNotifier() {
      // Passes straight to the module on each call. Since no provider memoizes the notifier,
      // whether callers share it is decided by the module.
      return RdaNetworkProviderModule_ProvideNoIPExceptionsNotifierFactory.provideNoIPExceptionsNotifier(rdaNetworkProviderModule);
    }

    @Override
    public NoIPApiService getNoIPApiService() {
      return provideNoIpApiServiceProvider.get();
    }

    @Override
    public NoIPService getNoIPService() {
      // Memoized NoIPService, built on its first request from the module and the log service.
      return provideNoIpServiceProvider.get();
    }

    private static final class GetContextProvider implements Provider<IApplicationContext> {
      private final ContextComponent contextComponent;

      GetContextProvider(ContextComponent contextComponent) {
        this.contextComponent = contextComponent;
      }

      @Override
      public IApplicationContext get() {
        // Resolved on every get(). A null context fails with NullPointerException instead of
        // reaching a constructor.
        return Preconditions.checkNotNullFromComponent(contextComponent.getContext());
      }
    }

    private static final class GetLogServiceProvider implements Provider<ILogService> {
      private final UtilsComponent utilsComponent;

      GetLogServiceProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public ILogService get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getLogService());
      }
    }

    private static final class GetHttpLoggingInterceptorProvider implements Provider<HttpLoggingInterceptor> {
      private final NetworkCoreComponent networkCoreComponent;

      GetHttpLoggingInterceptorProvider(NetworkCoreComponent networkCoreComponent) {
        this.networkCoreComponent = networkCoreComponent;
      }

      @Override
      public HttpLoggingInterceptor get() {
        // Delegates to the network core component on each get(), and a null interceptor is
        // rejected with NullPointerException.
        return Preconditions.checkNotNullFromComponent(networkCoreComponent.getHttpLoggingInterceptor());
      }
    }
  }
}
