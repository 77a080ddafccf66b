/*
 * Supplies ReroutingSupportLineEntityFactory objects to Dagger's graph. create() keeps providers
 * for the current-user and counterpart repositories. Each get() resolves both and passes them to
 * newInstance(), which calls the two-argument constructor. newInstance() also serves callers that
 * already hold both repositories.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;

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
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReroutingSupportLineEntityFactory_Factory implements Factory<ReroutingSupportLineEntityFactory> {
  // Held as providers, not values, so the repository is fetched only when get() builds a factory.
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private ReroutingSupportLineEntityFactory_Factory(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
  }

  @Override
  public ReroutingSupportLineEntityFactory get() {
    // Resolves both providers on each call, current user first, then counterpart, and returns a
    // new factory every time; nothing is kept between calls.
    return newInstance(currentUserRepositoryProvider.get(), counterpartRepositoryProvider.get());
  }

  public static ReroutingSupportLineEntityFactory_Factory create(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    return new ReroutingSupportLineEntityFactory_Factory(currentUserRepositoryProvider, counterpartRepositoryProvider);
  }

  // Positional pass-through: the current-user repository must come before the counterpart
  // repository, matching the target constructor.
  public static ReroutingSupportLineEntityFactory newInstance(
      ICurrentUserRepository currentUserRepository,
      ICounterpartRepository counterpartRepository) {
    return new ReroutingSupportLineEntityFactory(currentUserRepository, counterpartRepository);
  }
}
