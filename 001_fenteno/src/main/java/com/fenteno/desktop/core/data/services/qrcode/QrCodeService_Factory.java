/*
 * Builds QrCodeService objects whose only dependency is a ConnectApiService; get draws it from the
 * stored provider on each call and hands it to newInstance.
 */
package com.fenteno.desktop.core.data.services.qrcode;

import com.fenteno.desktop.core.data.services.api.ConnectApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class QrCodeService_Factory implements Factory<QrCodeService> {
  private final Provider<ConnectApiService> connectApiServiceProvider;

  private QrCodeService_Factory(Provider<ConnectApiService> connectApiServiceProvider) {
    this.connectApiServiceProvider = connectApiServiceProvider;
  }

  /**
   * Returns a new QrCodeService per call, while the ConnectApiService instance is whatever the
   * provider yields.
   */
  @Override
  public QrCodeService get() {
    return newInstance(connectApiServiceProvider.get());
  }

  public static QrCodeService_Factory create(
      Provider<ConnectApiService> connectApiServiceProvider) {
    return new QrCodeService_Factory(connectApiServiceProvider);
  }

  public static QrCodeService newInstance(ConnectApiService connectApiService) {
    return new QrCodeService(connectApiService);
  }
}
