/*
 * Supplies IRdaInteractor instances by handing the InteractorModule four dependencies and
 * returning what its provideRdaInteractor method builds. The constructor, or the static create,
 * stores the module and four providers. Each get() pulls an ApplicationContext, an IRdaRepository,
 * an ICurrentUserRepository and an IAgentRepository from those providers, in that order. It then
 * passes them to the static provideRdaInteractor, where the module method runs and a null result
 * is rejected. Nothing is cached here, so every get() call runs the module method again.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The LogicScope named here is only metadata: this class keeps no instance and does nothing to
 * enforce the scope.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideRdaInteractorFactory implements Factory<IRdaInteractor> {
  private final InteractorModule module;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  /**
   * Arguments are stored as given with no null checks, so a null provider only shows up as a
   * NullPointerException on the first get().
   */
  public InteractorModule_ProvideRdaInteractorFactory(InteractorModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public IRdaInteractor get() {
    // Java evaluates these arguments left to right, so all four providers are resolved before the
    // module method is entered. An exception from any provider ends the call before an interactor
    // exists.
    return provideRdaInteractor(module, contextProvider.get(), rdaRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  public static InteractorModule_ProvideRdaInteractorFactory create(InteractorModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new InteractorModule_ProvideRdaInteractorFactory(module, contextProvider, rdaRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds the four dependencies can build the interactor without
   * any Provider objects. checkNotNullFromProvides throws NullPointerException if the module
   * returns null.
   */
  public static IRdaInteractor provideRdaInteractor(InteractorModule instance,
      ApplicationContext context, IRdaRepository rdaRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideRdaInteractor(context, rdaRepository, currentUserRepository, agentRepository));
  }
}
