/*
 * Supplies ConferenceSideInteractor objects wired with eight repositories covering conferences,
 * users, colleagues, support lines, business contacts, messages and agents. Dagger gets the
 * factory through create, which keeps one provider per dependency, and calls get whenever an
 * interactor is requested. get resolves the eight providers and passes the values to newInstance,
 * which alone invokes the interactor's constructor. The factory keeps no state beyond the
 * providers, so separate calls to get do not affect each other.
 */
package com.fenteno.desktop.domain.domain.interactors.side.conference;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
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
 * Empty scope and qualifier metadata mean the binding is unscoped. This factory builds a new
 * interactor on each get unless the code that holds it caches the result.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConferenceSideInteractor_Factory implements Factory<ConferenceSideInteractor> {
  /**
   * Each provider field is final and is written once in the constructor. The fields follow the
   * order of the constructor and newInstance parameters, which is also the order in which get
   * reads them.
   */
  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  /**
   * Private, so instances come only from create. No null checks are made, so a missing provider
   * shows up only when get dereferences it.
   */
  private ConferenceSideInteractor_Factory(
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ConferenceSideInteractor get() {
    // The eight providers are resolved left to right on every call. If one of them throws, the
    // providers after it are not resolved and no interactor is returned.
    return newInstance(conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(), clientUserRepositoryProvider.get(), colleagueRepositoryProvider.get(), supportLineRepositoryProvider.get(), businessContactRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  /**
   * Static entry point for the graph. Its argument order matches the private constructor
   * one-for-one.
   */
  public static ConferenceSideInteractor_Factory create(
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new ConferenceSideInteractor_Factory(conferenceRepositoryProvider, currentUserRepositoryProvider, clientUserRepositoryProvider, colleagueRepositoryProvider, supportLineRepositoryProvider, businessContactRepositoryProvider, conferenceMessageRepositoryProvider, agentRepositoryProvider);
  }

  /**
   * Takes repositories that are already built. Adding a dependency to the interactor means
   * changing this signature, the field list, the constructor and create together, so the four stay
   * in the same order.
   */
  public static ConferenceSideInteractor newInstance(IConferenceRepository conferenceRepository,
      ICurrentUserRepository currentUserRepository, IClientUserRepository clientUserRepository,
      IColleagueRepository colleagueRepository, ISupportLineRepository supportLineRepository,
      IBusinessContactRepository businessContactRepository,
      IConferenceMessageRepository conferenceMessageRepository, IAgentRepository agentRepository) {
    return new ConferenceSideInteractor(conferenceRepository, currentUserRepository, clientUserRepository, colleagueRepository, supportLineRepository, businessContactRepository, conferenceMessageRepository, agentRepository);
  }
}
