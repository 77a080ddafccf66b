/*
 * Supplies ReroutingSupportLineEntityFactory objects from providers for the current user,
 * counterpart and agent repositories. create stores the providers, and get resolves each one and
 * passes the values through newInstance to the constructor, creating a new object on every call.
 * The advertising support line factory takes the same three repository types, but here the current
 * user repository comes first, following this target's constructor.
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
    "rawtypes"
})
public final class ReroutingSupportLineEntityFactory_Factory implements Factory<ReroutingSupportLineEntityFactory> {
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  // Only stores the providers; resolving them is deferred until get is called.
  private ReroutingSupportLineEntityFactory_Factory(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ReroutingSupportLineEntityFactory get() {
    // Providers are queried left to right: current user, then counterpart, then agent.
    return newInstance(
        currentUserRepositoryProvider.get(),
        counterpartRepositoryProvider.get(),
        agentRepositoryProvider.get());
  }

  public static ReroutingSupportLineEntityFactory_Factory create(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new ReroutingSupportLineEntityFactory_Factory(currentUserRepositoryProvider, counterpartRepositoryProvider, agentRepositoryProvider);
  }

  // This parameter order must stay in step with the constructor it calls, since the positional
  // arguments are passed straight through.
  public static ReroutingSupportLineEntityFactory newInstance(
      ICurrentUserRepository currentUserRepository, ICounterpartRepository counterpartRepository,
      IAgentRepository agentRepository) {
    return new ReroutingSupportLineEntityFactory(currentUserRepository, counterpartRepository, agentRepository);
  }
}
