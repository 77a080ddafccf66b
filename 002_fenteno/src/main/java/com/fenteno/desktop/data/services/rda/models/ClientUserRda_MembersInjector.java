/*
 * Fills the seven dependency fields of a ClientUserRda through Dagger's MembersInjector contract.
 * The first four values are written through RdaBased_MembersInjector's static setters, which take
 * an RdaBased, so a ClientUserRda must be a subtype of RdaBased and those four fields belong to
 * that base type. The remaining three are set by this class's own setters. Seven Provider objects
 * are kept from construction, and each injectMembers call reads each of them once.
 */
package com.fenteno.desktop.data.services.rda.models;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ClientUserRda_MembersInjector implements MembersInjector<ClientUserRda> {
  /**
   * The constructor and create take the providers in this order: the four for the RdaBased fields
   * first, then supportLineRepository, clientUserRepository and xmppService.
   */
  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  public ClientUserRda_MembersInjector(Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
  }

  public static MembersInjector<ClientUserRda> create(
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    // Static factory returning the injector as the MembersInjector interface; it behaves exactly
    // like calling the constructor with the same seven providers.
    return new ClientUserRda_MembersInjector(rdaRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, statisticInteractorProvider, supportLineRepositoryProvider, clientUserRepositoryProvider, xmppServiceProvider);
  }

  @Override
  public void injectMembers(ClientUserRda instance) {
    // Base-type fields are written first. This delegates to RdaBased_MembersInjector's static
    // setters rather than building an RdaBased_MembersInjector instance, so no second set of
    // providers is needed.
    RdaBased_MembersInjector.injectRdaRepository(instance, rdaRepositoryProvider.get());
    RdaBased_MembersInjector.injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    RdaBased_MembersInjector.injectAgentRepository(instance, agentRepositoryProvider.get());
    RdaBased_MembersInjector.injectStatisticInteractor(instance, statisticInteractorProvider.get());
    // The three ClientUserRda fields follow. A failing get() leaves every field before it set and
    // every field after it as it was.
    injectSupportLineRepository(instance, supportLineRepositoryProvider.get());
    injectClientUserRepository(instance, clientUserRepositoryProvider.get());
    injectXmppService(instance, xmppServiceProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.rda.models.ClientUserRda.supportLineRepository")
  public static void injectSupportLineRepository(ClientUserRda instance,
      ISupportLineRepository supportLineRepository) {
    // Direct field write with no null check; the field must be visible from this package.
    instance.supportLineRepository = supportLineRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.rda.models.ClientUserRda.clientUserRepository")
  public static void injectClientUserRepository(ClientUserRda instance,
      IClientUserRepository clientUserRepository) {
    instance.clientUserRepository = clientUserRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.rda.models.ClientUserRda.xmppService")
  public static void injectXmppService(ClientUserRda instance, XmppService xmppService) {
    // Sets only xmppService and leaves the other six fields untouched, so it can be used on its
    // own.
    instance.xmppService = xmppService;
  }
}
