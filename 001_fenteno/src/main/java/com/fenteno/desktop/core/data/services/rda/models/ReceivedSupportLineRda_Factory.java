/*
 * Builds ReceivedSupportLineRda objects by combining six values the caller supplies for each
 * object with seven dependencies taken from injected providers. The static create method builds
 * the factory from the seven providers. After that, each get call reads every provider once and
 * hands everything to newInstance, which calls the ReceivedSupportLineRda constructor. The factory
 * keeps no state beyond the seven provider references, so separate get calls do not affect each
 * other.
 */
package com.fenteno.desktop.core.data.services.rda.models;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.core.data.repositories.statistic.IStatisticRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.rda.core.data.enums.RdaQueryType;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * This class does not implement the single-argument Factory interface because get needs call-time
 * arguments (appeal id, support line id, query type, password, agent id, appointed flag) that no
 * provider can supply.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReceivedSupportLineRda_Factory {
  // Providers are stored instead of resolved objects, so each dependency is looked up when get
  // runs, not when the factory is built.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IStatisticRepository> statisticRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  // The constructor is private, so create is the only way to build this factory.
  private ReceivedSupportLineRda_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticRepository> statisticRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider) {
    this.contextProvider = contextProvider;
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.statisticRepositoryProvider = statisticRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
  }

  // The six parameters pass through unchanged, followed by the seven provider results in field
  // order. Whether two objects share the same repository or service instance depends on how each
  // provider was bound, not on this method.
  public ReceivedSupportLineRda get(String appealId, String slId, RdaQueryType queryType,
      String appealPassword, String agentId, boolean isAppointed) {
    return newInstance(appealId, slId, queryType, appealPassword, agentId, isAppointed, contextProvider.get(), rdaRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), statisticRepositoryProvider.get(), supportLineRepositoryProvider.get(), xmppServiceProvider.get());
  }

  // Only stores the providers; none of them is called until get runs.
  public static ReceivedSupportLineRda_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticRepository> statisticRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider) {
    return new ReceivedSupportLineRda_Factory(contextProvider, rdaRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, statisticRepositoryProvider, supportLineRepositoryProvider, xmppServiceProvider);
  }

  // The argument order must match the ReceivedSupportLineRda constructor exactly. Four of the
  // parameters are Strings (appealId, slId, appealPassword, agentId), so swapping two of them
  // would still compile and would quietly pass the wrong value. Callers that already hold the
  // dependencies can call this method directly and skip the providers.
  public static ReceivedSupportLineRda newInstance(String appealId, String slId,
      RdaQueryType queryType, String appealPassword, String agentId, boolean isAppointed,
      IApplicationContext context, IRdaRepository rdaRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      IStatisticRepository statisticRepository, ISupportLineRepository supportLineRepository,
      IXmppService xmppService) {
    return new ReceivedSupportLineRda(appealId, slId, queryType, appealPassword, agentId, isAppointed, context, rdaRepository, currentUserRepository, agentRepository, statisticRepository, supportLineRepository, xmppService);
  }
}
