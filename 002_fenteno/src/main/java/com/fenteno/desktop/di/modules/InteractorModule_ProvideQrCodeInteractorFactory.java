/*
 * Builds an IQrCodeInteractor from a single IQrCodeRepository provider. It passes the resolved
 * repository to the module's provideQrCodeInteractor and rejects a null result; no instance is
 * kept between calls.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.qrcode.IQrCodeRepository;
import com.fenteno.desktop.domain.interactors.qrcode.IQrCodeInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideQrCodeInteractorFactory implements Factory<IQrCodeInteractor> {
  private final InteractorModule module;

  private final Provider<IQrCodeRepository> qrCodeRepositoryProvider;

  public InteractorModule_ProvideQrCodeInteractorFactory(InteractorModule module,
      Provider<IQrCodeRepository> qrCodeRepositoryProvider) {
    this.module = module;
    this.qrCodeRepositoryProvider = qrCodeRepositoryProvider;
  }

  @Override
  public IQrCodeInteractor get() {
    // The repository provider is read once per get. Repeated calls invoke the module method again
    // and may return distinct interactors.
    return provideQrCodeInteractor(module, qrCodeRepositoryProvider.get());
  }

  public static InteractorModule_ProvideQrCodeInteractorFactory create(InteractorModule module,
      Provider<IQrCodeRepository> qrCodeRepositoryProvider) {
    return new InteractorModule_ProvideQrCodeInteractorFactory(module, qrCodeRepositoryProvider);
  }

  public static IQrCodeInteractor provideQrCodeInteractor(InteractorModule instance,
      IQrCodeRepository qrCodeRepository) {
    // Throws NullPointerException when the module method returns null instead of passing the null
    // on.
    return Preconditions.checkNotNullFromProvides(instance.provideQrCodeInteractor(qrCodeRepository));
  }
}
