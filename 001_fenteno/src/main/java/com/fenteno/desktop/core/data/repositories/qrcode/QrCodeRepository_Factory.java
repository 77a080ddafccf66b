/*
 * Supplies QrCodeRepository instances for Dagger from one IQrCodeService provider. get resolves
 * the provider and passes the service to newInstance, which calls the constructor, so each call
 * yields a new repository.
 */
package com.fenteno.desktop.core.data.repositories.qrcode;

import com.fenteno.desktop.core.data.services.qrcode.IQrCodeService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class QrCodeRepository_Factory implements Factory<QrCodeRepository> {
  private final Provider<IQrCodeService> qrCodeServiceProvider;

  private QrCodeRepository_Factory(Provider<IQrCodeService> qrCodeServiceProvider) {
    this.qrCodeServiceProvider = qrCodeServiceProvider;
  }

  @Override
  public QrCodeRepository get() {
    // The service is fetched on every call rather than cached here, so a provider that returns
    // fresh objects gives each repository its own service.
    return newInstance(qrCodeServiceProvider.get());
  }

  public static QrCodeRepository_Factory create(
      Provider<IQrCodeService> qrCodeServiceProvider) {
    return new QrCodeRepository_Factory(qrCodeServiceProvider);
  }

  public static QrCodeRepository newInstance(IQrCodeService qrCodeService) {
    return new QrCodeRepository(qrCodeService);
  }
}
