/*
 * Builds P2PRda objects from four caller-supplied values (recipient id, query type, password and
 * rda id) combined with seven services drawn from stored providers. Compared with
 * ClientUserRda_Factory, it takes no support line id and uses an IP2PMessagesRepository provider
 * in place of the support-line and client-user repositories. get joins the two groups and passes
 * them to newInstance, which calls the P2PRda constructor. P2PRda_Factory_Impl forwards its create
 * calls here.
 */
package com.fenteno.desktop.core.data.services.rda.models;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.core.data.repositories.statistic.IStatisticRepository;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.rda.core.data.enums.RdaQueryType;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class P2PRda_Factory {
  /**
   * Providers are fixed at construction; only the caller values vary between get calls, and they
   * are not kept afterwards.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IStatisticRepository> statisticRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private P2PRda_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticRepository> statisticRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider) {
    this.contextProvider = contextProvider;
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.statisticRepositoryProvider = statisticRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
  }

  /**
   * Example: get("u7", type, "pw", "x2") keeps those four values in front, resolves the seven
   * providers in field order and passes eleven arguments to newInstance. No null or empty checks
   * occur here, so each value reaches the constructor as given.
   */
  public P2PRda get(String recipientId, RdaQueryType rdaQueryType, String password, String rdaId) {
    return newInstance(recipientId, rdaQueryType, password, rdaId, contextProvider.get(), rdaRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), statisticRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), xmppServiceProvider.get());
  }

  /**
   * A static creator is needed because the constructor is private; it resolves nothing.
   */
  public static P2PRda_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticRepository> statisticRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider) {
    return new P2PRda_Factory(contextProvider, rdaRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, statisticRepositoryProvider, p2pMessagesRepositoryProvider, xmppServiceProvider);
  }

  /**
   * Caller values come first and dependencies after. Three of the four caller values are Strings,
   * so a reorder here would still compile while handing values to the wrong parameters.
   */
  public static P2PRda newInstance(String recipientId, RdaQueryType rdaQueryType, String password,
      String rdaId, IApplicationContext context, IRdaRepository rdaRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      IStatisticRepository statisticRepository, IP2PMessagesRepository p2pMessagesRepository,
      IXmppService xmppService) {
    return new P2PRda(recipientId, rdaQueryType, password, rdaId, context, rdaRepository, currentUserRepository, agentRepository, statisticRepository, p2pMessagesRepository, xmppService);
  }
}
