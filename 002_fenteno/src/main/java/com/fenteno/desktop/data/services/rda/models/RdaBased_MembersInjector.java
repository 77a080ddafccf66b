/*
 * Fills the four dependency fields declared on RdaBased through Dagger's MembersInjector contract.
 * Besides this class's own injectMembers, ClientUserRda_MembersInjector, P2PRda_MembersInjector
 * and ReceivedSupportLineRda_MembersInjector call its static setters directly. They use them to
 * set these same four fields on their subtypes before setting their own, so each setter's
 * signature and the field it writes are shared by all four injectors.
 */
package com.fenteno.desktop.data.services.rda.models;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class RdaBased_MembersInjector implements MembersInjector<RdaBased> {
  /**
   * One provider per field. The constructor, create and injectMembers all use the order
   * rdaRepository, currentUserRepository, agentRepository, statisticInteractor.
   */
  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  public RdaBased_MembersInjector(Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider) {
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
  }

  public static MembersInjector<RdaBased> create(Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider) {
    return new RdaBased_MembersInjector(rdaRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, statisticInteractorProvider);
  }

  @Override
  public void injectMembers(RdaBased instance) {
    // Each provider is asked once per call. If one throws, the fields set before it stay set and
    // the rest are left as they were.
    injectRdaRepository(instance, rdaRepositoryProvider.get());
    injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    injectAgentRepository(instance, agentRepositoryProvider.get());
    injectStatisticInteractor(instance, statisticInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.rda.models.RdaBased.rdaRepository")
  public static void injectRdaRepository(RdaBased instance, IRdaRepository rdaRepository) {
    // Takes an RdaBased, so any subtype can be passed. Changing this parameter type or the field
    // name breaks the three subtype injectors that call it.
    instance.rdaRepository = rdaRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.rda.models.RdaBased.currentUserRepository")
  public static void injectCurrentUserRepository(RdaBased instance,
      ICurrentUserRepository currentUserRepository) {
    instance.currentUserRepository = currentUserRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.rda.models.RdaBased.agentRepository")
  public static void injectAgentRepository(RdaBased instance, IAgentRepository agentRepository) {
    instance.agentRepository = agentRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.rda.models.RdaBased.statisticInteractor")
  public static void injectStatisticInteractor(RdaBased instance,
      IStatisticInteractor statisticInteractor) {
    // Plain assignment with no null check; the field must be reachable from this package.
    instance.statisticInteractor = statisticInteractor;
  }
}
