/*
 * Supplies ISupportLineSideInteractor instances by passing support line, current user, agent and
 * counterpart repositories to InteractorModule.provideSupportLineSideInteractor. The constructor
 * or create keeps the module and one provider per repository. Each get() resolves the providers in
 * that order and calls the static method, which runs the module and throws if it returns null. No
 * interactor is cached, so each get() produces whatever the module returns on that call.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.domain.interactors.side.supportlines.ISupportLineSideInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * LogicScope is only recorded here. This class itself does not enforce or apply it.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideSupportLineSideInteractorFactory implements Factory<ISupportLineSideInteractor> {
  private final InteractorModule module;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  /**
   * Providers are stored unchecked. A null one fails only when get() first dereferences it.
   */
  public InteractorModule_ProvideSupportLineSideInteractorFactory(InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    this.module = module;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
  }

  @Override
  public ISupportLineSideInteractor get() {
    // The repositories are resolved left to right: support line, current user, agent, counterpart.
    // All four are obtained before the module method starts, and any provider exception aborts the
    // call.
    return provideSupportLineSideInteractor(module, supportLineRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get());
  }

  /**
   * These providers are forwarded by position to the constructor, so reordering them here would
   * feed the wrong provider into each field whenever two types could be confused.
   */
  public static InteractorModule_ProvideSupportLineSideInteractorFactory create(
      InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    return new InteractorModule_ProvideSupportLineSideInteractorFactory(module, supportLineRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, counterpartRepositoryProvider);
  }

  /**
   * A direct construction path for callers that already hold the four repositories, bypassing
   * providers.
   */
  public static ISupportLineSideInteractor provideSupportLineSideInteractor(
      InteractorModule instance, ISupportLineRepository supportLineRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLineSideInteractor(supportLineRepository, currentUserRepository, agentRepository, counterpartRepository));
  }
}
