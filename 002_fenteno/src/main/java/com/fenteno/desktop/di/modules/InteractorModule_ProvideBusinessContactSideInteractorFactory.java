/*
 * Yields the IBusinessContactSideInteractor by combining a business contact repository with a
 * counterpart repository through InteractorModule.provideBusinessContactSideInteractor. get()
 * resolves both providers, business contact first, then calls the module and rejects a null
 * result; no result is stored, so repeated calls build new interactors unless a LogicScope wrapper
 * caches them.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideBusinessContactSideInteractorFactory implements Factory<IBusinessContactSideInteractor> {
  private final InteractorModule module;

  /**
   * Shared by type with the business contact chat factory, though each factory holds its own
   * provider reference.
   */
  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  public InteractorModule_ProvideBusinessContactSideInteractorFactory(InteractorModule module,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    this.module = module;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
  }

  @Override
  public IBusinessContactSideInteractor get() {
    // Business contact repository is fetched before the counterpart repository; if the first
    // provider throws, the second is never called.
    return provideBusinessContactSideInteractor(module, businessContactRepositoryProvider.get(), counterpartRepositoryProvider.get());
  }

  /**
   * Static factory creation with the same two providers as the constructor.
   */
  public static InteractorModule_ProvideBusinessContactSideInteractorFactory create(
      InteractorModule module,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    return new InteractorModule_ProvideBusinessContactSideInteractorFactory(module, businessContactRepositoryProvider, counterpartRepositoryProvider);
  }

  public static IBusinessContactSideInteractor provideBusinessContactSideInteractor(
      InteractorModule instance, IBusinessContactRepository businessContactRepository,
      ICounterpartRepository counterpartRepository) {
    // Entry for callers with both repositories in hand; a null from the module becomes
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBusinessContactSideInteractor(businessContactRepository, counterpartRepository));
  }
}
