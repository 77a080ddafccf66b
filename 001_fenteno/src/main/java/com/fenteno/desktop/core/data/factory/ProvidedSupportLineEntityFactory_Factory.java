/*
 * Supplies ProvidedSupportLineEntityFactory objects to Dagger, each built around an
 * IAgentRepository. create stores a Provider of that repository in a new factory object, and each
 * get call asks the Provider for a repository and hands it to newInstance. newInstance can also be
 * called directly with a repository already in hand.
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
public final class ProvidedSupportLineEntityFactory_Factory implements Factory<ProvidedSupportLineEntityFactory> {
  // Kept from construction and resolved each time get is called.
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private ProvidedSupportLineEntityFactory_Factory(
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ProvidedSupportLineEntityFactory get() {
    // The Provider is resolved per call, so the binding of IAgentRepository decides whether
    // instances share one repository.
    return newInstance(agentRepositoryProvider.get());
  }

  public static ProvidedSupportLineEntityFactory_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider) {
    // Returns a new factory object per call; unlike the no-argument factories, no shared instance
    // is kept.
    return new ProvidedSupportLineEntityFactory_Factory(agentRepositoryProvider);
  }

  public static ProvidedSupportLineEntityFactory newInstance(IAgentRepository agentRepository) {
    return new ProvidedSupportLineEntityFactory(agentRepository);
  }
}
