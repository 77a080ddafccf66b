/*
 * Supplies ConferenceEntityFactory instances wired with an IConferenceRepository and an
 * ICurrentUserRepository. The two providers are stored by create and resolved on each get, after
 * which newInstance calls the constructor with the repositories in the same order.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConferenceEntityFactory_Factory implements Factory<ConferenceEntityFactory> {
  /**
   * Providers, not repositories, are held, so nothing is looked up until get runs.
   */
  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private ConferenceEntityFactory_Factory(
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public ConferenceEntityFactory get() {
    // Resolution order is conference repository, then current user repository; an exception from
    // the first stops the second lookup and no ConferenceEntityFactory is created.
    return newInstance(conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  public static ConferenceEntityFactory_Factory create(
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new ConferenceEntityFactory_Factory(conferenceRepositoryProvider, currentUserRepositoryProvider);
  }

  public static ConferenceEntityFactory newInstance(IConferenceRepository conferenceRepository,
      ICurrentUserRepository currentUserRepository) {
    return new ConferenceEntityFactory(conferenceRepository, currentUserRepository);
  }
}
