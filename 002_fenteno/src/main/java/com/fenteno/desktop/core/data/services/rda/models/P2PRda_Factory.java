/*
 * Creates P2PRda objects from four caller-supplied values (recipient id, query type, password, RDA
 * id) and eight injected services. The injected services are the context, the RDA, current user,
 * agent, statistic and P2P messages repositories, XMPP and logging. Runtime values are needed at
 * creation, so the class does not implement Factory. Its get() combines them with freshly resolved
 * providers and delegates to newInstance, which calls the P2PRda constructor. Each call yields a
 * new object, and no instance is kept.
 */
package com.fenteno.desktop.core.data.services.rda.models;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.core.data.repositories.statistic.IStatisticRepository;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.enums.RdaQueryType;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class P2PRda_Factory {
  // These providers are only queried inside get(), so building the factory does not yet create any
  // dependency.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IStatisticRepository> statisticRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  // Reached only through create(). It copies the eight providers into final fields with no
  // validation.
  private P2PRda_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticRepository> statisticRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.statisticRepositoryProvider = statisticRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // recipientId, password and rdaId are all Strings, so the compiler accepts them in any order.
  // Swapping password and rdaId, for instance, compiles and silently passes each value into the
  // other's slot. Null arguments pass through unchecked.
  public P2PRda get(String recipientId, RdaQueryType rdaQueryType, String password, String rdaId) {
    return newInstance(recipientId, rdaQueryType, password, rdaId, contextProvider.get(), rdaRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), statisticRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), xmppServiceProvider.get(), logServiceProvider.get());
  }

  // Each call wraps the providers in a new factory, and get() on that factory may then be called
  // repeatedly.
  public static P2PRda_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticRepository> statisticRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<ILogService> logServiceProvider) {
    return new P2PRda_Factory(contextProvider, rdaRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, statisticRepositoryProvider, p2pMessagesRepositoryProvider, xmppServiceProvider, logServiceProvider);
  }

  // The parameter order must track the P2PRda constructor exactly: runtime values first, then the
  // injected services. A reordered constructor needs matching edits here and in get().
  public static P2PRda newInstance(String recipientId, RdaQueryType rdaQueryType, String password,
      String rdaId, IApplicationContext context, IRdaRepository rdaRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      IStatisticRepository statisticRepository, IP2PMessagesRepository p2pMessagesRepository,
      IXmppService xmppService, ILogService logService) {
    return new P2PRda(recipientId, rdaQueryType, password, rdaId, context, rdaRepository, currentUserRepository, agentRepository, statisticRepository, p2pMessagesRepository, xmppService, logService);
  }
}
