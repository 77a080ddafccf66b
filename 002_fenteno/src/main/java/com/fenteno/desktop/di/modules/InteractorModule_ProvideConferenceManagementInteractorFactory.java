/*
 * Assembles the conference management interactor from seven repositories by calling the module's
 * provideConferenceManagementInteractor. The repositories cover colleagues, client users, agents,
 * conferences, the current user, conference messages and business contacts. The module and
 * providers are captured when the factory is created, and nothing is resolved until get(). Each
 * get() call resolves all seven providers and invokes the module again, since no result is stored
 * here. The LogicScope in ScopeMetadata only records the intended lifetime, and sharing one
 * instance relies on whatever holds this factory.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InteractorModule_ProvideConferenceManagementInteractorFactory implements Factory<IConferenceManagementInteractor> {
  // Used only as the receiver of the provide call. The factory keeps no state beyond these eight
  // final references: the module plus seven providers.
  private final InteractorModule module;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  // The constructor, create and the static helper all list the parameters in the same order, which
  // also matches the module method. If the module's signature changes, all three must change in
  // step.
  public InteractorModule_ProvideConferenceManagementInteractorFactory(InteractorModule module,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider) {
    this.module = module;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
  }

  @Override
  public IConferenceManagementInteractor get() {
    // Each provider is asked once per call, so seven lookups happen for every interactor produced,
    // all completed before the module method starts.
    return provideConferenceManagementInteractor(module, colleagueRepositoryProvider.get(), clientUserRepositoryProvider.get(), agentRepositoryProvider.get(), conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), businessContactRepositoryProvider.get());
  }

  public static InteractorModule_ProvideConferenceManagementInteractorFactory create(
      InteractorModule module, Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider) {
    // Builds a new factory each time it is called. Two factories made from the same providers do
    // not share interactors with each other.
    return new InteractorModule_ProvideConferenceManagementInteractorFactory(module, colleagueRepositoryProvider, clientUserRepositoryProvider, agentRepositoryProvider, conferenceRepositoryProvider, currentUserRepositoryProvider, conferenceMessageRepositoryProvider, businessContactRepositoryProvider);
  }

  public static IConferenceManagementInteractor provideConferenceManagementInteractor(
      InteractorModule instance, IColleagueRepository colleagueRepository,
      IClientUserRepository clientUserRepository, IAgentRepository agentRepository,
      IConferenceRepository conferenceRepository, ICurrentUserRepository currentUserRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      IBusinessContactRepository businessContactRepository) {
    // A null from the module causes a NullPointerException here, so a missing interactor fails at
    // injection time rather than at first use.
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceManagementInteractor(colleagueRepository, clientUserRepository, agentRepository, conferenceRepository, currentUserRepository, conferenceMessageRepository, businessContactRepository));
  }
}
