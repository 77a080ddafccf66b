/*
 * Fills the six dependency fields of a P2PRda through Dagger's MembersInjector contract. Four of
 * them are fields of RdaBased, written through RdaBased_MembersInjector's static setters; those
 * setters accept a P2PRda only because it is a subtype of RdaBased. The p2pMessagesRepository and
 * xmppService fields are written by the two setters here. Providers are stored at construction,
 * and each is asked for one value per injectMembers call.
 */
package com.fenteno.desktop.data.services.rda.models;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class P2PRda_MembersInjector implements MembersInjector<P2PRda> {
  /**
   * Each provider is kept for the life of the injector. The object it returns may be new on each
   * call or shared, as its binding decides.
   */
  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  public P2PRda_MembersInjector(Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
  }

  public static MembersInjector<P2PRda> create(Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    // Same result as the constructor, typed as the MembersInjector interface.
    return new P2PRda_MembersInjector(rdaRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, statisticInteractorProvider, p2pMessagesRepositoryProvider, xmppServiceProvider);
  }

  @Override
  public void injectMembers(P2PRda instance) {
    // Base fields go first, in the order rdaRepository, currentUserRepository, agentRepository,
    // statisticInteractor, followed by the two P2PRda fields. If a get() throws, the fields set
    // before it remain set.
    RdaBased_MembersInjector.injectRdaRepository(instance, rdaRepositoryProvider.get());
    RdaBased_MembersInjector.injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    RdaBased_MembersInjector.injectAgentRepository(instance, agentRepositoryProvider.get());
    RdaBased_MembersInjector.injectStatisticInteractor(instance, statisticInteractorProvider.get());
    injectP2pMessagesRepository(instance, p2pMessagesRepositoryProvider.get());
    injectXmppService(instance, xmppServiceProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.rda.models.P2PRda.p2pMessagesRepository")
  public static void injectP2pMessagesRepository(P2PRda instance,
      IP2PMessagesRepository p2pMessagesRepository) {
    // Writes the field directly with no check, so a null argument is stored. The field must not be
    // private.
    instance.p2pMessagesRepository = p2pMessagesRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.rda.models.P2PRda.xmppService")
  public static void injectXmppService(P2PRda instance, XmppService xmppService) {
    // This setter is separate from the injectXmppService methods of ClientUserRda_MembersInjector
    // and ReceivedSupportLineRda_MembersInjector; each one writes the field of its own class.
    instance.xmppService = xmppService;
  }
}
