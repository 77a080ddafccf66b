/*
 * Builds ClientUserRda objects that need both per-call values and injected services. Unlike the
 * single-type factories above, it implements no Factory interface. Its get takes five
 * caller-supplied values (recipient, support line, query type, password and rda id) and merges
 * them with eight dependencies pulled from stored providers. newInstance receives the caller
 * values first and the dependencies after, then calls the ClientUserRda constructor;
 * ClientUserRda_Factory_Impl wraps an instance of this class and forwards its create calls to get.
 */
package com.fenteno.desktop.core.data.services.rda.models;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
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

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClientUserRda_Factory {
  /**
   * The eight final provider fields supply only the injected half of the constructor arguments;
   * the five caller values are never stored and live only for one get call.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IStatisticRepository> statisticRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private ClientUserRda_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticRepository> statisticRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider) {
    this.contextProvider = contextProvider;
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.statisticRepositoryProvider = statisticRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
  }

  /**
   * Example: get("r1", "s1", type, "pw", "x9") passes those five values on unchanged, then calls
   * all eight providers in field order, so thirteen arguments reach newInstance. Nothing here
   * validates the caller values, so null or empty strings reach the constructor as given.
   */
  public ClientUserRda get(String recipientId, String supportLineId, RdaQueryType rdaQueryType,
      String password, String rdaId) {
    return newInstance(recipientId, supportLineId, rdaQueryType, password, rdaId, contextProvider.get(), rdaRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), statisticRepositoryProvider.get(), supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), xmppServiceProvider.get());
  }

  /**
   * Keeps the providers without resolving them, so the eight services are first requested when get
   * runs.
   */
  public static ClientUserRda_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticRepository> statisticRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider) {
    return new ClientUserRda_Factory(contextProvider, rdaRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, statisticRepositoryProvider, supportLineRepositoryProvider, clientUserRepositoryProvider, xmppServiceProvider);
  }

  /**
   * The thirteen parameters pass through by position, with the caller values first. Four of them
   * are Strings, so a mismatch with the ClientUserRda constructor order would still compile while
   * handing a value to the wrong parameter.
   */
  public static ClientUserRda newInstance(String recipientId, String supportLineId,
      RdaQueryType rdaQueryType, String password, String rdaId, IApplicationContext context,
      IRdaRepository rdaRepository, ICurrentUserRepository currentUserRepository,
      IAgentRepository agentRepository, IStatisticRepository statisticRepository,
      ISupportLineRepository supportLineRepository,
      IClientUserRepository clientUserRepository, IXmppService xmppService) {
    return new ClientUserRda(recipientId, supportLineId, rdaQueryType, password, rdaId, context, rdaRepository, currentUserRepository, agentRepository, statisticRepository, supportLineRepository, clientUserRepository, xmppService);
  }
}
