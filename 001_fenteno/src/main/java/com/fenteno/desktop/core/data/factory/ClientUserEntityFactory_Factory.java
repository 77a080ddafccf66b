/*
 * Supplies ClientUserEntityFactory instances wired with an IAgentRepository and an
 * ICurrentUserRepository. get resolves both through their providers and passes them to
 * newInstance, which constructs the factory; create just stores the providers, deferring any
 * lookup until get.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClientUserEntityFactory_Factory implements Factory<ClientUserEntityFactory> {
  /**
   * Both provider fields are final and assigned only in the private constructor, which callers
   * reach through create.
   */
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private ClientUserEntityFactory_Factory(Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public ClientUserEntityFactory get() {
    // The agent repository is requested before the current user repository; if the agent lookup
    // throws, the second provider is never called and no ClientUserEntityFactory is made.
    return newInstance(agentRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  public static ClientUserEntityFactory_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new ClientUserEntityFactory_Factory(agentRepositoryProvider, currentUserRepositoryProvider);
  }

  public static ClientUserEntityFactory newInstance(IAgentRepository agentRepository,
      ICurrentUserRepository currentUserRepository) {
    return new ClientUserEntityFactory(agentRepository, currentUserRepository);
  }
}
