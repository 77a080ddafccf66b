/*
 * Creates an ITicketsInteractor by drawing seven repositories from their providers and passing
 * them, with the InteractorModule instance, into that module's provideTicketsInteractor method.
 * The providers are set once through create or the constructor and stay fixed. Each get call then
 * resolves all seven again and builds a new result through the module. The static
 * provideTicketsInteractor is the only place the module is called, so direct callers holding ready
 * repositories go through the same null check as get.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * LogicScope is only named as metadata here; get holds no instance, so any sharing of a single
 * interactor depends on how the factory's user wraps it.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class InteractorModule_ProvideTicketsInteractorFactory implements Factory<ITicketsInteractor> {
  // Used as the receiver of each provides call for the life of the factory.
  private final InteractorModule module;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  // This order, current user, tickets, agent, counterpart, support line, preference, client user,
  // differs from the ticket-data factory's, and it is the order in which get passes values to the
  // module method.
  public InteractorModule_ProvideTicketsInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
  }

  @Override
  public ITicketsInteractor get() {
    // The seven provider calls run left to right before the module is reached. For example, if
    // preferenceRepositoryProvider throws, five providers have already run, the client-user
    // provider has not, and no interactor is built.
    return provideTicketsInteractor(module, currentUserRepositoryProvider.get(), ticketsRepositoryProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), supportLineRepositoryProvider.get(), preferenceRepositoryProvider.get(), clientUserRepositoryProvider.get());
  }

  // Forwards to the constructor without checking any argument; a null provider is noticed only on
  // the first get.
  public static InteractorModule_ProvideTicketsInteractorFactory create(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    return new InteractorModule_ProvideTicketsInteractorFactory(module, currentUserRepositoryProvider, ticketsRepositoryProvider, agentRepositoryProvider, counterpartRepositoryProvider, supportLineRepositoryProvider, preferenceRepositoryProvider, clientUserRepositoryProvider);
  }

  public static ITicketsInteractor provideTicketsInteractor(InteractorModule instance,
      ICurrentUserRepository currentUserRepository, ITicketsRepository ticketsRepository,
      IAgentRepository agentRepository, ICounterpartRepository counterpartRepository,
      ISupportLineRepository supportLineRepository, ILocalPreferenceRepository preferenceRepository,
      IClientUserRepository clientUserRepository) {
    // checkNotNullFromProvides turns a null result into a NullPointerException and otherwise
    // returns the module's object unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketsInteractor(currentUserRepository, ticketsRepository, agentRepository, counterpartRepository, supportLineRepository, preferenceRepository, clientUserRepository));
  }
}
