/*
 * Builds ReceivedSupportLineRda objects by joining six values that the caller supplies on each
 * request with eight services taken from Dagger providers. create wraps the providers in a
 * factory, and its private constructor keeps them in final fields. Each call to get asks every
 * provider for its service and hands everything to newInstance, which calls the
 * ReceivedSupportLineRda constructor. Code that already holds the services can call newInstance
 * directly. Because get needs per-request arguments, the class does not implement the no-argument
 * Factory interface that the chat factories use.
 */
package com.fenteno.desktop.core.data.services.rda.models;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.core.data.repositories.statistic.IStatisticRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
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
public final class ReceivedSupportLineRda_Factory {
  /**
   * Each field holds a provider rather than a service, so a service is looked up on every get
   * call, not once when the factory is built.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IStatisticRepository> statisticRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so create is the only way to build the factory. No argument is checked for null, so a
   * null provider fails with a NullPointerException only when get reaches it.
   */
  private ReceivedSupportLineRda_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticRepository> statisticRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.statisticRepositoryProvider = statisticRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * The six leading arguments pass through unchanged. Four of them are plain Strings, so callers
   * must keep recipientId, supportLineId, password and rdaId in this order, because swapping any
   * two of them still compiles.
   */
  public ReceivedSupportLineRda get(String recipientId,
      String supportLineId,
      RdaQueryType rdaQueryType,
      String password,
      String rdaId,
      boolean withAppointed) {
    // The providers are called left to right in constructor order, with one get each per call.
    // Whether two calls share a service depends on how each provider is bound.
    return newInstance(recipientId, supportLineId, rdaQueryType, password, rdaId, withAppointed, contextProvider.get(), rdaRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), statisticRepositoryProvider.get(), supportLineRepositoryProvider.get(), xmppServiceProvider.get(), logServiceProvider.get());
  }

  public static ReceivedSupportLineRda_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticRepository> statisticRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<ILogService> logServiceProvider) {
    return new ReceivedSupportLineRda_Factory(contextProvider, rdaRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, statisticRepositoryProvider, supportLineRepositoryProvider, xmppServiceProvider, logServiceProvider);
  }

  /**
   * This is a positional bridge to the constructor: its fourteen parameters must match the
   * constructor's order exactly, with the six request values first and the eight services after
   * them.
   */
  public static ReceivedSupportLineRda newInstance(String recipientId,
      String supportLineId, RdaQueryType rdaQueryType, String password, String rdaId, boolean withAppointed,
      IApplicationContext context, IRdaRepository rdaRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      IStatisticRepository statisticRepository, ISupportLineRepository supportLineRepository,
      IXmppService xmppService, ILogService logService) {
    return new ReceivedSupportLineRda(recipientId, supportLineId, rdaQueryType, password, rdaId, withAppointed, context, rdaRepository, currentUserRepository, agentRepository, statisticRepository, supportLineRepository, xmppService, logService);
  }
}
