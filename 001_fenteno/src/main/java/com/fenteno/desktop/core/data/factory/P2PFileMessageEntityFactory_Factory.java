/*
 * Supplies P2PFileMessageEntityFactory objects to Dagger, each built with an IAgentRepository.
 * create wraps a Provider of that repository in a new factory object, and each get call resolves
 * the Provider and passes the result to newInstance, which also accepts a repository directly.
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
    "rawtypes"
})
public final class P2PFileMessageEntityFactory_Factory implements Factory<P2PFileMessageEntityFactory> {
  // Stored once by the constructor and resolved again on every get call.
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private P2PFileMessageEntityFactory_Factory(
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public P2PFileMessageEntityFactory get() {
    // A repository is requested from the Provider per call, so how it is bound decides whether
    // successive instances share it.
    return newInstance(agentRepositoryProvider.get());
  }

  public static P2PFileMessageEntityFactory_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider) {
    // Each call builds a new factory object around the given Provider; nothing is cached here.
    return new P2PFileMessageEntityFactory_Factory(agentRepositoryProvider);
  }

  public static P2PFileMessageEntityFactory newInstance(IAgentRepository agentRepository) {
    return new P2PFileMessageEntityFactory(agentRepository);
  }
}
