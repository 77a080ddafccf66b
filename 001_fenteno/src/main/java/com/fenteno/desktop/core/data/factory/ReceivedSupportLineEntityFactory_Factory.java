/*
 * Supplies ReceivedSupportLineEntityFactory objects to Dagger's object graph. create() stores
 * three providers, for the current-user, counterpart and agent repositories. Each get() call
 * resolves all three and passes them to newInstance(), which runs the constructor. Callers that
 * already hold the repositories can call newInstance() directly and skip the providers.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReceivedSupportLineEntityFactory_Factory implements Factory<ReceivedSupportLineEntityFactory> {
  // Providers are stored instead of resolved repositories, so no repository is obtained until
  // get() runs.
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  // Private, so instances come only from create(), which wraps the same three providers.
  private ReceivedSupportLineEntityFactory_Factory(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ReceivedSupportLineEntityFactory get() {
    // Every call resolves the providers again and builds a new ReceivedSupportLineEntityFactory,
    // so nothing is cached here; each repository is whatever its provider yields at that moment.
    return newInstance(currentUserRepositoryProvider.get(), counterpartRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  public static ReceivedSupportLineEntityFactory_Factory create(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new ReceivedSupportLineEntityFactory_Factory(currentUserRepositoryProvider, counterpartRepositoryProvider, agentRepositoryProvider);
  }

  // Arguments go to the constructor by position (current user, counterpart, agent), so their order
  // must match its parameter list.
  public static ReceivedSupportLineEntityFactory newInstance(
      ICurrentUserRepository currentUserRepository, ICounterpartRepository counterpartRepository,
      IAgentRepository agentRepository) {
    return new ReceivedSupportLineEntityFactory(currentUserRepository, counterpartRepository, agentRepository);
  }
}
