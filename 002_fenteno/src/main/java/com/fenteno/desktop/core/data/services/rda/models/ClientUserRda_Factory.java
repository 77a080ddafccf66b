/*
 * Creates ClientUserRda objects from five caller-supplied values (recipient id, support line id,
 * query type, password, RDA id) plus nine injected services. The injected services are the
 * context, the RDA, current user, agent, statistic, support line and client user repositories,
 * XMPP and logging. Because values must be supplied at creation time, the class does not implement
 * Factory. Its get() takes those five values, resolves every provider and forwards all fourteen
 * arguments to newInstance, which calls the constructor. Nothing is cached, so each call produces
 * a separate object.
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
public final class ClientUserRda_Factory {
  // Each injected dependency is held as a provider and resolved inside get(), once for every
  // object created.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IStatisticRepository> statisticRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  // Reached only through create(). It stores the nine providers unchanged and does not check them
  // for null.
  private ClientUserRda_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticRepository> statisticRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.statisticRepositoryProvider = statisticRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // Caller-supplied values come first, then the resolved services in the order they are declared.
  // Four of the five runtime values are Strings, so the compiler cannot catch a swap. For example,
  // passing rdaId where password belongs still compiles and hands the wrong value to the
  // constructor. Null Strings are forwarded unchecked.
  public ClientUserRda get(String recipientId, String supportLineId, RdaQueryType rdaQueryType,
      String password, String rdaId) {
    return newInstance(recipientId, supportLineId, rdaQueryType, password, rdaId, contextProvider.get(), rdaRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), statisticRepositoryProvider.get(), supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), xmppServiceProvider.get(), logServiceProvider.get());
  }

  // Returns a new factory bound to the given providers. That factory can be kept and its get()
  // called many times, giving one ClientUserRda per call.
  public static ClientUserRda_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticRepository> statisticRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<ILogService> logServiceProvider) {
    return new ClientUserRda_Factory(contextProvider, rdaRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, statisticRepositoryProvider, supportLineRepositoryProvider, clientUserRepositoryProvider, xmppServiceProvider, logServiceProvider);
  }

  // Uses the same positional mapping as get(), but without providers. The parameter list mirrors
  // the ClientUserRda constructor one to one, so changing that constructor's order means changing
  // it here and in get() too.
  public static ClientUserRda newInstance(String recipientId, String supportLineId,
      RdaQueryType rdaQueryType, String password, String rdaId, IApplicationContext context,
      IRdaRepository rdaRepository, ICurrentUserRepository currentUserRepository,
      IAgentRepository agentRepository, IStatisticRepository statisticRepository,
      ISupportLineRepository supportLineRepository, IClientUserRepository clientUserRepository,
      IXmppService xmppService, ILogService logService) {
    return new ClientUserRda(recipientId, supportLineId, rdaQueryType, password, rdaId, context, rdaRepository, currentUserRepository, agentRepository, statisticRepository, supportLineRepository, clientUserRepository, xmppService, logService);
  }
}
