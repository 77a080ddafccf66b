/*
 * Supplies ConferenceManagementInteractor instances to Dagger from seven repository providers:
 * colleague, client user, agent, conference, current user, conference message and business
 * contact. create stores the providers once. Every get resolves all seven in that fixed order and
 * passes them to newInstance, which calls the interactor constructor. The factory holds no
 * interactor, so any sharing of repositories or of the interactor comes from the providers or from
 * the component that uses the factory.
 */
package com.fenteno.desktop.domain.domain.interactors.conferences;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope is recorded and nothing here memoizes the result. Two get calls give two distinct
 * interactors, which may still share repositories if those providers are scoped.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConferenceManagementInteractor_Factory implements Factory<ConferenceManagementInteractor> {
  // Every provider field is final and set once in the constructor. A factory instance therefore
  // never changes and can serve any number of get calls.
  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  // Private so that construction goes through create. Adding a dependency means extending this
  // list, create, newInstance and the argument list in get together, because get passes values by
  // position.
  private ConferenceManagementInteractor_Factory(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider) {
    // Assignments only: no provider is resolved until get, so building the factory does not touch
    // any repository.
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
  }

  @Override
  public ConferenceManagementInteractor get() {
    // The seven providers are resolved left to right on every call. If, for example, the agent
    // provider throws, the conference, current user, conference message and business contact
    // providers are never asked and no interactor results.
    return newInstance(colleagueRepositoryProvider.get(), clientUserRepositoryProvider.get(), agentRepositoryProvider.get(), conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), businessContactRepositoryProvider.get());
  }

  // Entry point for the component wiring. It returns a new factory on each call and does not
  // validate its arguments.
  public static ConferenceManagementInteractor_Factory create(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider) {
    return new ConferenceManagementInteractor_Factory(colleagueRepositoryProvider, clientUserRepositoryProvider, agentRepositoryProvider, conferenceRepositoryProvider, currentUserRepositoryProvider, conferenceMessageRepositoryProvider, businessContactRepositoryProvider);
  }

  // Static path for callers that already hold the seven repositories. It skips the providers and
  // passes its arguments straight to the constructor in the same order.
  public static ConferenceManagementInteractor newInstance(IColleagueRepository colleagueRepository,
      IClientUserRepository clientUserRepository, IAgentRepository agentRepository,
      IConferenceRepository conferenceRepository, ICurrentUserRepository currentUserRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      IBusinessContactRepository businessContactRepository) {
    return new ConferenceManagementInteractor(colleagueRepository, clientUserRepository, agentRepository, conferenceRepository, currentUserRepository, conferenceMessageRepository, businessContactRepository);
  }
}
