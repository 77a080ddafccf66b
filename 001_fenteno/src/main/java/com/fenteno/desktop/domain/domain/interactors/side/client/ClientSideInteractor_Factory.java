/*
 * Supplies ClientSideInteractor instances to Dagger from five providers: client user, support
 * line, agent and counterpart repositories plus a locale service. A graph builds the factory once
 * through create. Each get then resolves all five providers and forwards their values to
 * newInstance, which calls the constructor in the same order. No state is shared beyond the stored
 * providers, and nothing is cached.
 */
package com.fenteno.desktop.domain.domain.interactors.side.client;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Empty scope and qualifier metadata mean an unscoped, unqualified binding, so each get returns a
 * new interactor.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClientSideInteractor_Factory implements Factory<ClientSideInteractor> {
  // Supplies the IClientUserRepository handed to the constructor as its first argument.
  private final Provider<IClientUserRepository> clientUserEntityProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  // The locale service is the only dependency that is not a repository; it is fetched last on each
  // get.
  private final Provider<ILocale> localeServiceProvider;

  private ClientSideInteractor_Factory(Provider<IClientUserRepository> clientUserEntityProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ILocale> localeServiceProvider) {
    this.clientUserEntityProvider = clientUserEntityProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public ClientSideInteractor get() {
    // Five provider lookups happen on every call, in declaration order, so any cost of resolving
    // them is paid per instance, and the resulting objects are not retained by the factory.
    return newInstance(clientUserEntityProvider.get(), supportLineRepositoryProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), localeServiceProvider.get());
  }

  public static ClientSideInteractor_Factory create(
      Provider<IClientUserRepository> clientUserEntityProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ILocale> localeServiceProvider) {
    return new ClientSideInteractor_Factory(clientUserEntityProvider, supportLineRepositoryProvider, agentRepositoryProvider, counterpartRepositoryProvider, localeServiceProvider);
  }

  // Bypasses the providers; the argument order must match the constructor, and the distinct
  // parameter types make the compiler reject a mismatch.
  public static ClientSideInteractor newInstance(IClientUserRepository clientUserEntity,
      ISupportLineRepository supportLineRepository, IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository, ILocale localeService) {
    return new ClientSideInteractor(clientUserEntity, supportLineRepository, agentRepository, counterpartRepository, localeService);
  }
}
