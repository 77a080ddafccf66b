/*
 * Builds an IQrCodeService from a ConnectApiService taken from its provider and passes it to the
 * module's provideQrCodeService. Its only input is that ConnectApiService, which the connect API
 * binding here builds from a context and an ApiService.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.qrcode.IQrCodeService;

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
public final class ServicesModule_ProvideQrCodeServiceFactory implements Factory<IQrCodeService> {
  private final ServicesModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  public ServicesModule_ProvideQrCodeServiceFactory(ServicesModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
  }

  @Override
  public IQrCodeService get() {
    // The connect API service is requested anew each time get runs; any caching is left to the
    // provider.
    return provideQrCodeService(module, connectApiServiceProvider.get());
  }

  public static ServicesModule_ProvideQrCodeServiceFactory create(ServicesModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    return new ServicesModule_ProvideQrCodeServiceFactory(module, connectApiServiceProvider);
  }

  public static IQrCodeService provideQrCodeService(ServicesModule instance,
      ConnectApiService connectApiService) {
    // A null from the module triggers a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideQrCodeService(connectApiService));
  }
}
