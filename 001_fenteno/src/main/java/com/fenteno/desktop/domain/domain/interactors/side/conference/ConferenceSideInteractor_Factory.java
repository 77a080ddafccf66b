/*
 * Supplies ConferenceSideInteractor instances to Dagger from seven providers: repositories for
 * conferences, the current user, client users, colleagues, support lines, business contacts and
 * conference messages. A graph creates the factory once through create, which keeps the providers.
 * Each get then resolves all seven and passes them to newInstance, which calls the constructor in
 * the same order. The factory keeps no other state and caches nothing, so repeated get calls give
 * distinct interactors built from whatever the providers return at that moment.
 */
package com.fenteno.desktop.domain.domain.interactors.side.conference;

import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Empty scope and qualifier metadata denote an unscoped, unqualified binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConferenceSideInteractor_Factory implements Factory<ConferenceSideInteractor> {
  // Each field holds one provider for the lifetime of the factory; none is read until get runs, so
  // a dependency is resolved only when an interactor is requested.
  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  // Private, so the only way in is create; the providers are stored as given, with no null checks.
  private ConferenceSideInteractor_Factory(
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider) {
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
  }

  @Override
  public ConferenceSideInteractor get() {
    // Seven lookups per call in field order, conference repository first and conference message
    // repository last; if one provider throws, those before it have already been resolved and no
    // interactor is built.
    return newInstance(conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(), clientUserRepositoryProvider.get(), colleagueRepositoryProvider.get(), supportLineRepositoryProvider.get(), businessContactRepositoryProvider.get(), conferenceMessageRepositoryProvider.get());
  }

  // Wraps the seven providers without resolving any of them, so building the factory does not
  // touch the repositories.
  public static ConferenceSideInteractor_Factory create(
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider) {
    return new ConferenceSideInteractor_Factory(conferenceRepositoryProvider, currentUserRepositoryProvider, clientUserRepositoryProvider, colleagueRepositoryProvider, supportLineRepositoryProvider, businessContactRepositoryProvider, conferenceMessageRepositoryProvider);
  }

  // Direct construction path; the parameter types are all distinct, so the compiler rejects a
  // mismatched argument order.
  public static ConferenceSideInteractor newInstance(IConferenceRepository conferenceRepository,
      ICurrentUserRepository currentUserRepository, IClientUserRepository clientUserRepository,
      IColleagueRepository colleagueRepository, ISupportLineRepository supportLineRepository,
      IBusinessContactRepository businessContactRepository,
      IConferenceMessageRepository conferenceMessageRepository) {
    return new ConferenceSideInteractor(conferenceRepository, currentUserRepository, clientUserRepository, colleagueRepository, supportLineRepository, businessContactRepository, conferenceMessageRepository);
  }
}
