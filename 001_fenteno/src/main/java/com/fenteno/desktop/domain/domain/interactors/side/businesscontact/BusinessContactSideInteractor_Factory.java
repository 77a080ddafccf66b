/*
 * Supplies BusinessContactSideInteractor instances to Dagger from two providers, one for business
 * contact data and one for counterpart data. create wraps the providers once; get draws a value
 * from each and passes them to newInstance, which calls the constructor.
 */
package com.fenteno.desktop.domain.domain.interactors.side.businesscontact;

import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * With empty scope metadata the binding is unscoped, so each get call yields a separate interactor
 * rather than a cached one.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BusinessContactSideInteractor_Factory implements Factory<BusinessContactSideInteractor> {
  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private BusinessContactSideInteractor_Factory(
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
  }

  @Override
  public BusinessContactSideInteractor get() {
    // The business contact provider is read before the counterpart provider, matching the
    // constructor's parameter order; an exception from either propagates and no interactor is
    // built.
    return newInstance(businessContactRepositoryProvider.get(), counterpartRepositoryProvider.get());
  }

  public static BusinessContactSideInteractor_Factory create(
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    return new BusinessContactSideInteractor_Factory(businessContactRepositoryProvider, counterpartRepositoryProvider);
  }

  // Usable without providers, by callers that already hold both repositories.
  public static BusinessContactSideInteractor newInstance(
      IBusinessContactRepository businessContactRepository, ICounterpartRepository counterpartRepository) {
    return new BusinessContactSideInteractor(businessContactRepository, counterpartRepository);
  }
}
