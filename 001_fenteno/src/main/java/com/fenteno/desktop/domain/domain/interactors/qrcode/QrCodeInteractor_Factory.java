/*
 * Supplies QrCodeInteractor objects by reading the one repository provider on each get() call.
 * Because nothing is cached, each call builds a fresh interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.qrcode;

import com.fenteno.desktop.core.data.repositories.qrcode.IQrCodeRepository;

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
    "rawtypes",
    "deprecation"
})
public final class QrCodeInteractor_Factory implements Factory<QrCodeInteractor> {
  private final Provider<IQrCodeRepository> qrCodeRepositoryProvider;

  private QrCodeInteractor_Factory(Provider<IQrCodeRepository> qrCodeRepositoryProvider) {
    this.qrCodeRepositoryProvider = qrCodeRepositoryProvider;
  }

  @Override
  public QrCodeInteractor get() {
    // The repository is fetched at call time, not at construction, so a provider failure surfaces
    // here rather than in create().
    return newInstance(qrCodeRepositoryProvider.get());
  }

  public static QrCodeInteractor_Factory create(
      Provider<IQrCodeRepository> qrCodeRepositoryProvider) {
    return new QrCodeInteractor_Factory(qrCodeRepositoryProvider);
  }

  public static QrCodeInteractor newInstance(IQrCodeRepository qrCodeRepository) {
    return new QrCodeInteractor(qrCodeRepository);
  }
}
