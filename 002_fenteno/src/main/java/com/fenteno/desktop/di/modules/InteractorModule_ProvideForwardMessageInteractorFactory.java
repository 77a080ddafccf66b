/*
 * Assembles the forward message interactor from a module and eleven repository providers, the
 * widest dependency list among these factories. The constructor or create stores the providers.
 * Each get() resolves all eleven and passes them to the static provide method, which calls the
 * module and rejects null. The repositories span contacts, conferences, support lines,
 * counterparts and three message stores: conference, peer-to-peer and support line. Every call
 * builds afresh, because nothing is stored beyond the providers.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Carries the LogicScope and empty qualifier metadata for the binding; it has no effect on how
 * often get() builds.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InteractorModule_ProvideForwardMessageInteractorFactory implements Factory<IForwardMessageInteractor> {
  // Module called on every get(); its state, if any, is shared by all interactors this factory
  // produces.
  private final InteractorModule module;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  // Field and parameter are named in plural for support lines but hold a single
  // ISupportLineRepository provider.
  private final Provider<ISupportLineRepository> supportLinesRepositoryProvider;

  // Counterpart repository provider; this repository appears only in this factory's dependency
  // list here.
  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  // The P2P, conference and support line message repositories are held separately, so the
  // interactor can reach all three message stores.
  private final Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  // Copies the eleven references in declaration order, with no null checks; a bad argument only
  // surfaces when get() runs.
  public InteractorModule_ProvideForwardMessageInteractorFactory(InteractorModule module,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ISupportLineRepository> supportLinesRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider) {
    this.module = module;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.supportLinesRepositoryProvider = supportLinesRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.p2pMessageRepositoryProvider = p2pMessageRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
  }

  // All eleven providers are resolved on every call, left to right, from the colleague repository
  // to the support line message repository. An exception from any one of them aborts the build
  // before the module method is reached. Because the types all differ, passing them in the wrong
  // order would not compile.
  @Override
  public IForwardMessageInteractor get() {
    return provideForwardMessageInteractor(module, colleagueRepositoryProvider.get(), clientUserRepositoryProvider.get(), agentRepositoryProvider.get(), conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), businessContactRepositoryProvider.get(), supportLinesRepositoryProvider.get(), counterpartRepositoryProvider.get(), p2pMessageRepositoryProvider.get(), supportLineMessageRepositoryProvider.get());
  }

  // Static counterpart of the constructor; the argument order must stay identical to the
  // constructor's.
  public static InteractorModule_ProvideForwardMessageInteractorFactory create(
      InteractorModule module,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ISupportLineRepository> supportLinesRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider) {
    return new InteractorModule_ProvideForwardMessageInteractorFactory(module, colleagueRepositoryProvider, clientUserRepositoryProvider, agentRepositoryProvider, conferenceRepositoryProvider, currentUserRepositoryProvider, conferenceMessageRepositoryProvider, businessContactRepositoryProvider, supportLinesRepositoryProvider, counterpartRepositoryProvider, p2pMessageRepositoryProvider, supportLineMessageRepositoryProvider);
  }

  // Lets a caller that already holds all eleven repositories build the interactor without a
  // factory; the parameters follow the module method's order.
  public static IForwardMessageInteractor provideForwardMessageInteractor(InteractorModule instance,
      IColleagueRepository colleagueRepository, IClientUserRepository clientUserRepository,
      IAgentRepository agentRepository, IConferenceRepository conferenceRepository,
      ICurrentUserRepository currentUserRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      IBusinessContactRepository businessContactRepository,
      ISupportLineRepository supportLinesRepository,
      ICounterpartRepository counterpartRepository, IP2PMessagesRepository p2pMessageRepository,
      ISupportLineMessageRepository supportLineMessageRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // forward message interactor obtained here is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideForwardMessageInteractor(colleagueRepository, clientUserRepository, agentRepository, conferenceRepository, currentUserRepository, conferenceMessageRepository, businessContactRepository, supportLinesRepository, counterpartRepository, p2pMessageRepository, supportLineMessageRepository));
  }
}
