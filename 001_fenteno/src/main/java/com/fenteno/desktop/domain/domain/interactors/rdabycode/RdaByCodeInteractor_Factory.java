/*
 * Supplies RdaByCodeInteractor objects by reading its two providers on every get() call and
 * passing the results to the constructor. No instance is kept between calls.
 */
package com.fenteno.desktop.domain.domain.interactors.rdabycode;

import com.fenteno.desktop.core.data.repositories.rdabycode.IRdaByCodeRepository;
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
public final class RdaByCodeInteractor_Factory implements Factory<RdaByCodeInteractor> {
  private final Provider<IRdaByCodeRepository> rdaByCodeRepositoryProvider;

  private final Provider<IAgentForRdaRepository> agentForRdaProvider;

  private RdaByCodeInteractor_Factory(Provider<IRdaByCodeRepository> rdaByCodeRepositoryProvider,
      Provider<IAgentForRdaRepository> agentForRdaProvider) {
    this.rdaByCodeRepositoryProvider = rdaByCodeRepositoryProvider;
    this.agentForRdaProvider = agentForRdaProvider;
  }

  @Override
  public RdaByCodeInteractor get() {
    // The repository provider is read before the agent provider; an exception from the first means
    // the second is never asked.
    return newInstance(rdaByCodeRepositoryProvider.get(), agentForRdaProvider.get());
  }

  public static RdaByCodeInteractor_Factory create(
      Provider<IRdaByCodeRepository> rdaByCodeRepositoryProvider,
      Provider<IAgentForRdaRepository> agentForRdaProvider) {
    return new RdaByCodeInteractor_Factory(rdaByCodeRepositoryProvider, agentForRdaProvider);
  }

  // Builds the interactor directly from two ready dependencies with no provider lookup, the same
  // constructor call that get() uses.
  public static RdaByCodeInteractor newInstance(IRdaByCodeRepository rdaByCodeRepository,
      IAgentForRdaRepository agentForRda) {
    return new RdaByCodeInteractor(rdaByCodeRepository, agentForRda);
  }
}
