/*
 * Supplies ColleagueEntityFactory instances, each constructed with an IAgentRepository resolved
 * from the stored provider when get is called.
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
public final class ColleagueEntityFactory_Factory implements Factory<ColleagueEntityFactory> {
  private final Provider<IAgentRepository> agentRepositoryProvider;

  /**
   * Private, so instances come only from create, which always allocates a new wrapper around the
   * given provider.
   */
  private ColleagueEntityFactory_Factory(Provider<IAgentRepository> agentRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ColleagueEntityFactory get() {
    // Resolves the repository first, then constructs; each call returns a distinct
    // ColleagueEntityFactory.
    return newInstance(agentRepositoryProvider.get());
  }

  public static ColleagueEntityFactory_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new ColleagueEntityFactory_Factory(agentRepositoryProvider);
  }

  public static ColleagueEntityFactory newInstance(IAgentRepository agentRepository) {
    return new ColleagueEntityFactory(agentRepository);
  }
}
