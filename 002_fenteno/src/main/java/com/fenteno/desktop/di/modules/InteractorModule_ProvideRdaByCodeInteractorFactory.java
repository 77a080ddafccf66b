/*
 * Builds an IRdaByCodeInteractor by resolving the IRdaByCodeRepository provider and handing it to
 * the module's provideRdaByCodeInteractor. The result is checked for null before it is returned,
 * and nothing is cached between calls.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.rdabycode.IRdaByCodeRepository;
import com.fenteno.desktop.domain.interactors.rdabycode.IRdaByCodeInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideRdaByCodeInteractorFactory implements Factory<IRdaByCodeInteractor> {
  private final InteractorModule module;

  private final Provider<IRdaByCodeRepository> rdaByCodeRepositoryProvider;

  /**
   * Keeps the module and provider without calling either, so a missing or broken binding only
   * fails at the first get.
   */
  public InteractorModule_ProvideRdaByCodeInteractorFactory(InteractorModule module,
      Provider<IRdaByCodeRepository> rdaByCodeRepositoryProvider) {
    this.module = module;
    this.rdaByCodeRepositoryProvider = rdaByCodeRepositoryProvider;
  }

  @Override
  public IRdaByCodeInteractor get() {
    // Each call fetches the repository again and asks the module for an interactor again, so
    // scoping must come from outside this factory.
    return provideRdaByCodeInteractor(module, rdaByCodeRepositoryProvider.get());
  }

  public static InteractorModule_ProvideRdaByCodeInteractorFactory create(InteractorModule module,
      Provider<IRdaByCodeRepository> rdaByCodeRepositoryProvider) {
    return new InteractorModule_ProvideRdaByCodeInteractorFactory(module, rdaByCodeRepositoryProvider);
  }

  public static IRdaByCodeInteractor provideRdaByCodeInteractor(InteractorModule instance,
      IRdaByCodeRepository rdaByCodeRepository) {
    // A null return from the module is turned into a NullPointerException rather than handed to
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideRdaByCodeInteractor(rdaByCodeRepository));
  }
}
