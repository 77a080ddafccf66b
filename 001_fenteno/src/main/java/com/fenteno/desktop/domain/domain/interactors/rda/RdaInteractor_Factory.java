/*
 * Supplies RdaInteractor objects through Dagger's Factory interface. create() captures five
 * providers, and each get() call reads all of them before newInstance calls the interactor's
 * constructor. No interactor is cached, so repeated get() calls build separate objects; any
 * sharing of repositories comes from the providers themselves.
 */
package com.fenteno.desktop.domain.domain.interactors.rda;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository;
import com.fenteno.rda.core.data.repositories.IAgentForRdaRepository;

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
    "rawtypes",
    "deprecation"
})
public final class RdaInteractor_Factory implements Factory<RdaInteractor> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  // Holds a different interface type from agentRepositoryProvider below, so the two agent-related
  // providers cannot be swapped by mistake without a type error.
  private final Provider<IAgentForRdaRepository> agentForRdaProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  // Private, so create() is the only entry point; the providers are stored without null checks.
  private RdaInteractor_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentForRdaRepository> agentForRdaProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentForRdaProvider = agentForRdaProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public RdaInteractor get() {
    // Providers are asked left to right in constructor order; if one throws, the remaining ones
    // are skipped and no interactor is returned.
    return newInstance(contextProvider.get(), rdaRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentForRdaProvider.get(), agentRepositoryProvider.get());
  }

  public static RdaInteractor_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentForRdaRepository> agentForRdaProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new RdaInteractor_Factory(contextProvider, rdaRepositoryProvider, currentUserRepositoryProvider, agentForRdaProvider, agentRepositoryProvider);
  }

  // Constructs the interactor straight from ready dependencies; get() uses the same path, so
  // changing the constructor's parameters means updating this call and get() together.
  public static RdaInteractor newInstance(IApplicationContext context,
      IRdaRepository rdaRepository, ICurrentUserRepository currentUserRepository,
      IAgentForRdaRepository agentForRda, IAgentRepository agentRepository) {
    return new RdaInteractor(context, rdaRepository, currentUserRepository, agentForRda, agentRepository);
  }
}
