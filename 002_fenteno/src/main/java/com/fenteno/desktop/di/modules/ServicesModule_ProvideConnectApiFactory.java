/*
 * Produces a ConnectApiService from an ApplicationContext and an ApiService, both taken from
 * providers and forwarded to the module's provideConnectApi. Its ApiService input has the type
 * bound by the ApiService binding here, and its own output type is the sole input of the QR code
 * service binding. ApiService, ConnectApiService and IQrCodeService are therefore linked in that
 * order.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.api.ApiService;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServicesModule_ProvideConnectApiFactory implements Factory<ConnectApiService> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<ApiService> apiServiceProvider;

  public ServicesModule_ProvideConnectApiFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider, Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ConnectApiService get() {
    // The context is read before the ApiService because arguments are evaluated left to right.
    // Both are requested anew on each get.
    return provideConnectApi(module, contextProvider.get(), apiServiceProvider.get());
  }

  public static ServicesModule_ProvideConnectApiFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider, Provider<ApiService> apiServiceProvider) {
    return new ServicesModule_ProvideConnectApiFactory(module, contextProvider, apiServiceProvider);
  }

  public static ConnectApiService provideConnectApi(ServicesModule instance,
      ApplicationContext context, ApiService apiService) {
    // A null from provideConnectApi raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectApi(context, apiService));
  }
}
