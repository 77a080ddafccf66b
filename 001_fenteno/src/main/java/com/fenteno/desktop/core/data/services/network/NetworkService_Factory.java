/*
 * Produces NetworkService objects from three providers: the application context, the
 * ConnectApiService and the log service. create keeps the providers, and get resolves them once
 * per call in constructor order. newInstance performs the construction, so both paths end in the
 * same constructor.
 */
package com.fenteno.desktop.core.data.services.network;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NetworkService_Factory implements Factory<NetworkService> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private NetworkService_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Each call constructs a fresh NetworkService; whether results share any of the three
   * dependencies is decided by the providers.
   */
  @Override
  public NetworkService get() {
    return newInstance(contextProvider.get(), connectApiServiceProvider.get(), logServiceProvider.get());
  }

  public static NetworkService_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new NetworkService_Factory(contextProvider, connectApiServiceProvider, logServiceProvider);
  }

  /**
   * Values pass through by position, so reordering the NetworkService constructor parameters
   * requires the same change here.
   */
  public static NetworkService newInstance(IApplicationContext context,
      ConnectApiService connectApiService, ILogService logService) {
    return new NetworkService(context, connectApiService, logService);
  }
}
