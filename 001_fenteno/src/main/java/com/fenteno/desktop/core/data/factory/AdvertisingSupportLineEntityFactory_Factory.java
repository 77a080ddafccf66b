/*
 * Supplies AdvertisingSupportLineEntityFactory instances for dependency injection. get pulls an
 * ICounterpartRepository and an ICurrentUserRepository from their providers and hands both to
 * newInstance, which calls the constructor. create only stores the two providers and does no
 * lookup, so nothing is resolved until get is first called.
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
public final class AdvertisingSupportLineEntityFactory_Factory implements Factory<AdvertisingSupportLineEntityFactory> {
  /**
   * Providers are kept, not the repositories, so every get call resolves them afresh.
   */
  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private AdvertisingSupportLineEntityFactory_Factory(
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public AdvertisingSupportLineEntityFactory get() {
    // The counterpart repository is resolved before the current user repository, following Java's
    // left-to-right argument order; if the first lookup throws, the second is never requested and
    // no AdvertisingSupportLineEntityFactory is made.
    return newInstance(counterpartRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  public static AdvertisingSupportLineEntityFactory_Factory create(
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new AdvertisingSupportLineEntityFactory_Factory(counterpartRepositoryProvider, currentUserRepositoryProvider);
  }

  public static AdvertisingSupportLineEntityFactory newInstance(
      ICounterpartRepository counterpartRepository, ICurrentUserRepository currentUserRepository) {
    return new AdvertisingSupportLineEntityFactory(counterpartRepository, currentUserRepository);
  }
}
