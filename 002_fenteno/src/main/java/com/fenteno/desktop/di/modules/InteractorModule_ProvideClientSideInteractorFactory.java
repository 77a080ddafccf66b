/*
 * Supplies IClientSideInteractor from a client user repository, a support line repository, an
 * agent repository and a counterpart repository. On each get() they are drawn from their providers
 * and passed to InteractorModule.provideClientSideInteractor through the static helper. Code that
 * already holds the four repositories can call that helper directly and needs no factory object.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.domain.interactors.side.client.IClientSideInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Marks the binding as unqualified with LogicScope recorded; the class itself holds no built
 * instance.
 */
@QualifierMetadata
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@DaggerGenerated
public final class InteractorModule_ProvideClientSideInteractorFactory implements Factory<IClientSideInteractor> {
  private final InteractorModule module;

  /**
   * Supplies the IClientUserRepository that becomes the first argument of the module method.
   */
  private final Provider<IClientUserRepository> clientUserEntityProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  public InteractorModule_ProvideClientSideInteractorFactory(InteractorModule module,
      Provider<IClientUserRepository> clientUserEntityProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    this.module = module;
    this.clientUserEntityProvider = clientUserEntityProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
  }

  @Override
  public IClientSideInteractor get() {
    // Every provider is asked again on each get(). Whether the same repositories come back each
    // time depends on those providers, not on this factory.
    return provideClientSideInteractor(module, clientUserEntityProvider.get(), supportLineRepositoryProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the module and four providers in the same order.
   */
  public static InteractorModule_ProvideClientSideInteractorFactory create(InteractorModule module,
      Provider<IClientUserRepository> clientUserEntityProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    return new InteractorModule_ProvideClientSideInteractorFactory(module, clientUserEntityProvider, supportLineRepositoryProvider, agentRepositoryProvider, counterpartRepositoryProvider);
  }

  public static IClientSideInteractor provideClientSideInteractor(InteractorModule instance,
      IClientUserRepository clientUserEntity, ISupportLineRepository supportLineRepository,
      IAgentRepository agentRepository, ICounterpartRepository counterpartRepository) {
    // Non-null results pass through unchanged; a null returned by the module throws a
    // NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideClientSideInteractor(clientUserEntity, supportLineRepository, agentRepository, counterpartRepository));
  }
}
