/*
 * Supplies ColleagueSideInteractor instances to Dagger from providers of colleague, counterpart
 * and current user repositories. create stores the three providers. Every get call resolves each
 * one and passes the results through newInstance to the constructor, so a fresh interactor comes
 * back per call.
 */
package com.fenteno.desktop.domain.domain.interactors.side.colleague;

import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Empty scope metadata marks an unscoped binding, so no instance is cached here.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ColleagueSideInteractor_Factory implements Factory<ColleagueSideInteractor> {
  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  // Private, so the graph reaches it only through create; the providers are kept as given, without
  // null checks.
  private ColleagueSideInteractor_Factory(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public ColleagueSideInteractor get() {
    // Lookups run colleague, counterpart, then current user, which is the constructor's parameter
    // order; a failure in any provider propagates out of get and no interactor is built.
    return newInstance(colleagueRepositoryProvider.get(), counterpartRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  public static ColleagueSideInteractor_Factory create(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new ColleagueSideInteractor_Factory(colleagueRepositoryProvider, counterpartRepositoryProvider, currentUserRepositoryProvider);
  }

  // Static route for callers that already hold all three repositories.
  public static ColleagueSideInteractor newInstance(IColleagueRepository colleagueRepository,
      ICounterpartRepository counterpartRepository, ICurrentUserRepository currentUserRepository) {
    return new ColleagueSideInteractor(colleagueRepository, counterpartRepository, currentUserRepository);
  }
}
