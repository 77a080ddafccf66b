/*
 * Builds the network core component from an optional BaseNetworkProviderModule, creating an empty
 * module when none is given. The implementation keeps one ILogNetworkService per component. It
 * passes that same service into every HTTP logging interceptor it creates, so both getters work
 * through one log service.
 */
package com.fenteno.desktop.di.components.core;

import com.fenteno.desktop.di.modules.network.BaseNetworkProviderModule;
import com.fenteno.desktop.di.modules.network.BaseNetworkProviderModule_ProvideHttpLoggingInterceptorFactory;
import com.fenteno.desktop.di.modules.network.BaseNetworkProviderModule_ProvideLogNetworkServiceFactory;
import com.fenteno.desktop.logger.ILogNetworkService;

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
public final class DaggerNetworkCoreComponent {
  private DaggerNetworkCoreComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static NetworkCoreComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    private BaseNetworkProviderModule baseNetworkProviderModule;

    private Builder() {
    }

    public Builder baseNetworkProviderModule(BaseNetworkProviderModule baseNetworkProviderModule) {
      // checkNotNull throws NullPointerException here, so passing null fails at once instead of
      // quietly falling back to the default module in build().
      this.baseNetworkProviderModule = Preconditions.checkNotNull(baseNetworkProviderModule);
      return this;
    }

    public NetworkCoreComponent build() {
      // With no module set, a new BaseNetworkProviderModule is created and stored in the builder,
      // so a second build() on the same builder reuses it.
      if (baseNetworkProviderModule == null) {
        this.baseNetworkProviderModule = new BaseNetworkProviderModule();
      }
      return new NetworkCoreComponentImpl(baseNetworkProviderModule);
    }
  }

  private static final class NetworkCoreComponentImpl implements NetworkCoreComponent {
    private final BaseNetworkProviderModule baseNetworkProviderModule;

    private final NetworkCoreComponentImpl networkCoreComponentImpl = this;

    Provider<ILogNetworkService> provideLogNetworkServiceProvider;

    NetworkCoreComponentImpl(BaseNetworkProviderModule baseNetworkProviderModuleParam) {
      this.baseNetworkProviderModule = baseNetworkProviderModuleParam;
      initialize(baseNetworkProviderModuleParam);

    }

    private void initialize(final BaseNetworkProviderModule baseNetworkProviderModuleParam) {
      // DoubleCheck memoizes the factory. The first get() asks the module for the log service, and
      // every later call returns that same instance for this component's lifetime.
      this.provideLogNetworkServiceProvider = DoubleCheck.provider(BaseNetworkProviderModule_ProvideLogNetworkServiceFactory.create(baseNetworkProviderModuleParam));
    }

    @Override
    public HttpLoggingInterceptor getHttpLoggingInterceptor() {
      // Nothing is cached here: each call runs the module's interceptor method again, always
      // passing the one memoized log network service.
      return BaseNetworkProviderModule_ProvideHttpLoggingInterceptorFactory.provideHttpLoggingInterceptor(baseNetworkProviderModule, provideLogNetworkServiceProvider.get());
    }

    @Override
    public ILogNetworkService getLogNetworkService() {
      return provideLogNetworkServiceProvider.get();
    }
  }
}
