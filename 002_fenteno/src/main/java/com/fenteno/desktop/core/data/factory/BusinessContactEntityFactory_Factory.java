/*
 * Supplies BusinessContactEntityFactory objects by pairing an agent repository provider with a
 * mentions repository provider. create stores both, and get resolves them and passes them through
 * newInstance to the constructor.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;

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
    "rawtypes"
})
public final class BusinessContactEntityFactory_Factory implements Factory<BusinessContactEntityFactory> {
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  // Private, so instances come only from create; it stores the providers without calling them.
  private BusinessContactEntityFactory_Factory(
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
  }

  @Override
  public BusinessContactEntityFactory get() {
    // Every call builds a fresh object, since this class caches nothing.
    return newInstance(agentRepositoryProvider.get(), mentionsRepositoryProvider.get());
  }

  public static BusinessContactEntityFactory_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    return new BusinessContactEntityFactory_Factory(agentRepositoryProvider, mentionsRepositoryProvider);
  }

  // Calls the constructor directly, so code outside the graph can build the object by passing the
  // two repositories in agent, mentions order.
  public static BusinessContactEntityFactory newInstance(IAgentRepository agentRepository,
      IMentionsRepository mentionsRepository) {
    return new BusinessContactEntityFactory(agentRepository, mentionsRepository);
  }
}
