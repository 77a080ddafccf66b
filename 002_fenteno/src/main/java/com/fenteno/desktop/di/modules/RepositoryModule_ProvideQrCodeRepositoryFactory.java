/*
 * Supplies the QR code repository by fetching a QR code service from its provider and passing it
 * to RepositoryModule.provideQrCodeRepository. Each get call fetches a fresh service reference and
 * invokes the module again; no instance is cached here.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.qrcode.IQrCodeRepository;
import com.fenteno.desktop.data.services.qrcode.IQrCodeService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepositoryModule_ProvideQrCodeRepositoryFactory implements Factory<IQrCodeRepository> {
  private final RepositoryModule module;

  private final Provider<IQrCodeService> qrCodeServiceProvider;

  public RepositoryModule_ProvideQrCodeRepositoryFactory(RepositoryModule module,
      Provider<IQrCodeService> qrCodeServiceProvider) {
    this.module = module;
    this.qrCodeServiceProvider = qrCodeServiceProvider;
  }

  @Override
  public IQrCodeRepository get() {
    // The service is fetched on every call, so whatever the service provider returns at that
    // moment is what the new repository receives.
    return provideQrCodeRepository(module, qrCodeServiceProvider.get());
  }

  public static RepositoryModule_ProvideQrCodeRepositoryFactory create(RepositoryModule module,
      Provider<IQrCodeService> qrCodeServiceProvider) {
    return new RepositoryModule_ProvideQrCodeRepositoryFactory(module, qrCodeServiceProvider);
  }

  public static IQrCodeRepository provideQrCodeRepository(RepositoryModule instance,
      IQrCodeService qrCodeService) {
    // Throws NullPointerException rather than returning null when the module method yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideQrCodeRepository(qrCodeService));
  }
}
