/*
 * Supplies BusinessContactEntityFactory instances, each built around an IAgentRepository taken
 * from the stored provider. create only records the provider; the repository is looked up on every
 * get, and newInstance allows construction from an already resolved repository.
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
public final class BusinessContactEntityFactory_Factory implements Factory<BusinessContactEntityFactory> {
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private BusinessContactEntityFactory_Factory(
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public BusinessContactEntityFactory get() {
    // A new BusinessContactEntityFactory results from every call; whether the repository is shared
    // between them depends on how its provider is bound.
    return newInstance(agentRepositoryProvider.get());
  }

  public static BusinessContactEntityFactory_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new BusinessContactEntityFactory_Factory(agentRepositoryProvider);
  }

  public static BusinessContactEntityFactory newInstance(IAgentRepository agentRepository) {
    return new BusinessContactEntityFactory(agentRepository);
  }
}
