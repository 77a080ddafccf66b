/*
 * Supplies ConferenceFileMessageEntityFactory instances, each constructed with an IAgentRepository
 * fetched from the stored provider. create wraps the provider without resolving it; get performs
 * the lookup and delegates construction to newInstance.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConferenceFileMessageEntityFactory_Factory implements Factory<ConferenceFileMessageEntityFactory> {
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private ConferenceFileMessageEntityFactory_Factory(
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ConferenceFileMessageEntityFactory get() {
    // Each call looks the repository up again and builds a new ConferenceFileMessageEntityFactory,
    // so no instance is cached here.
    return newInstance(agentRepositoryProvider.get());
  }

  public static ConferenceFileMessageEntityFactory_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new ConferenceFileMessageEntityFactory_Factory(agentRepositoryProvider);
  }

  public static ConferenceFileMessageEntityFactory newInstance(
      IAgentRepository agentRepository) {
    return new ConferenceFileMessageEntityFactory(agentRepository);
  }
}
