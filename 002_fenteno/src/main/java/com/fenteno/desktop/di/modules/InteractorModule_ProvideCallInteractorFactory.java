/*
 * Builds the ICallInteractor from call, current user and agent repositories: get() resolves them
 * in that order, calls InteractorModule.provideCallInteractor and throws if the module returns
 * null. The factory holds only the module and three providers and keeps no built interactor, so
 * lifetime within the LogicScope is left to whatever wraps it.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideCallInteractorFactory implements Factory<ICallInteractor> {
  private final InteractorModule module;

  /**
   * Providers are kept instead of repositories so that nothing is created until an interactor is
   * requested.
   */
  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  /**
   * Arguments are stored as given without null checks; a null provider only fails inside get().
   */
  public InteractorModule_ProvideCallInteractorFactory(InteractorModule module,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.module = module;
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ICallInteractor get() {
    // Resolution order is call, current user, agent, matching the module method's parameters one
    // for one.
    return provideCallInteractor(module, callRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  /**
   * Static creation path; argument order equals the constructor's.
   */
  public static InteractorModule_ProvideCallInteractorFactory create(InteractorModule module,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new InteractorModule_ProvideCallInteractorFactory(module, callRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider);
  }

  public static ICallInteractor provideCallInteractor(InteractorModule instance,
      ICallRepository callRepository, ICurrentUserRepository currentUserRepository,
      IAgentRepository agentRepository) {
    // Allows building the interactor from already resolved repositories; the null check still
    // guards the module's result.
    return Preconditions.checkNotNullFromProvides(instance.provideCallInteractor(callRepository, currentUserRepository, agentRepository));
  }
}
