/*
 * Supplies TicketsInteractor objects from seven providers: the current user, tickets, agent,
 * counterpart, support line, local preference and client user repositories. create captures the
 * providers once. Each get() resolves all seven in that order and forwards them to newInstance,
 * the only code here that calls the interactor constructor, so every call yields a separate
 * interactor. newInstance is also public, so callers holding resolved repositories can build an
 * interactor without any provider.
 */
package com.fenteno.desktop.domain.domain.interactors.tickets;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository;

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
public final class TicketsInteractor_Factory implements Factory<TicketsInteractor> {
  // All seven provider fields are final and set only in the private constructor, so a factory's
  // sources never change after creation.
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private TicketsInteractor_Factory(Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    // Each assignment copies the same-named parameter. What matters for correctness is that get()
    // reads every field and passes it in constructor order.
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
  }

  @Override
  public TicketsInteractor get() {
    return newInstance(currentUserRepositoryProvider.get(), ticketsRepositoryProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), supportLineRepositoryProvider.get(), preferenceRepositoryProvider.get(), clientUserRepositoryProvider.get());
  }

  // The constructor is private, so this is the sole way to build a factory. All seven parameter
  // types are different, so a reordered call will not compile.
  public static TicketsInteractor_Factory create(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    return new TicketsInteractor_Factory(currentUserRepositoryProvider, ticketsRepositoryProvider, agentRepositoryProvider, counterpartRepositoryProvider, supportLineRepositoryProvider, preferenceRepositoryProvider, clientUserRepositoryProvider);
  }

  // The argument order must match TicketsInteractor's constructor, and get() relies on the same
  // order. Adding or removing a repository means changing the fields, the constructor, create,
  // get() and this method together.
  public static TicketsInteractor newInstance(ICurrentUserRepository currentUserRepository,
      ITicketsRepository ticketsRepository, IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository, ISupportLineRepository supportLineRepository,
      ILocalPreferenceRepository preferenceRepository, IClientUserRepository clientUserRepository) {
    return new TicketsInteractor(currentUserRepository, ticketsRepository, agentRepository, counterpartRepository, supportLineRepository, preferenceRepository, clientUserRepository);
  }
}
