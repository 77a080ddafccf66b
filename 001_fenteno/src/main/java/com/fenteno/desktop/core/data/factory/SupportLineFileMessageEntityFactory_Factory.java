/*
 * Supplies SupportLineFileMessageEntityFactory objects to Dagger. create() stores a provider for
 * the agent repository, and each get() resolves it and passes the result through newInstance() to
 * the constructor. newInstance() can also be called directly with a repository in hand.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SupportLineFileMessageEntityFactory_Factory implements Factory<SupportLineFileMessageEntityFactory> {
  // Only dependency; it is kept unresolved until get() needs it.
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private SupportLineFileMessageEntityFactory_Factory(
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public SupportLineFileMessageEntityFactory get() {
    // The provider is queried on every call and a new factory is built each time, so there is no
    // caching at this level.
    return newInstance(agentRepositoryProvider.get());
  }

  public static SupportLineFileMessageEntityFactory_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new SupportLineFileMessageEntityFactory_Factory(agentRepositoryProvider);
  }

  public static SupportLineFileMessageEntityFactory newInstance(
      IAgentRepository agentRepository) {
    return new SupportLineFileMessageEntityFactory(agentRepository);
  }
}
