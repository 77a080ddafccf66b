/*
 * Produces RdaRepository objects for Dagger from seventeen providers. They cover the application
 * context, the RdaService, the connect API, the agent, endpoint, current-user, support-line and
 * two preference repositories, the XMPP service, the database, date-time utilities and logging,
 * plus nested Factory types for P2PRda, ClientUserRda, ReceivedSupportLineRda and
 * UnknownAgentEntity. The static create method only stores the providers. Each get call resolves
 * all seventeen in field order and passes the values to newInstance, which forwards them unchanged
 * to the constructor. Nothing is cached in the factory, so every get yields a new repository.
 */
package com.fenteno.desktop.core.data.repositories.rda;

import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.rda.models.ClientUserRda;
import com.fenteno.desktop.core.data.services.rda.models.P2PRda;
import com.fenteno.desktop.core.data.services.rda.models.ReceivedSupportLineRda;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository;
import com.fenteno.rda.core.data.services.RdaService;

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
    "rawtypes"
})
public final class RdaRepository_Factory implements Factory<RdaRepository> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<RdaService> rdaServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  // Two preference sources are held separately: this one for the local preference repository and
  // the next for the IRdaPreferenceRepository from the rda core package. They are distinct types,
  // so the compiler keeps them from being swapped.
  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<IRdaPreferenceRepository> rdaPreferencesRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  // The database service provider also appears in the PinnedRepository and AgentForRdaRepository
  // factories. Each factory resolves it independently, so they share one DatabaseService only when
  // the provider bound for it returns the same object.
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  // These four providers yield nested Factory objects for P2PRda, ClientUserRda,
  // ReceivedSupportLineRda and UnknownAgentEntity. get resolves each factory once per repository
  // and passes it to the constructor.
  private final Provider<P2PRda.Factory> p2pRdaFactoryProvider;

  private final Provider<ClientUserRda.Factory> clientUserRdaFactoryProvider;

  private final Provider<ReceivedSupportLineRda.Factory> receivedSupportLineRdaFactoryProvider;

  // The log service is resolved sixteenth, after every data dependency, so it is obtained only if
  // all earlier providers succeed.
  private final Provider<ILogService> logServiceProvider;

  private final Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider;

  // Private, so construction goes through create. It only assigns the seventeen providers and
  // resolves none of them, so no dependency is created until get runs.
  private RdaRepository_Factory(Provider<IApplicationContext> contextProvider,
      Provider<RdaService> rdaServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IRdaPreferenceRepository> rdaPreferencesRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider, Provider<P2PRda.Factory> p2pRdaFactoryProvider,
      Provider<ClientUserRda.Factory> clientUserRdaFactoryProvider,
      Provider<ReceivedSupportLineRda.Factory> receivedSupportLineRdaFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider) {
    this.contextProvider = contextProvider;
    this.rdaServiceProvider = rdaServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.endpointRepositoryProvider = endpointRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.rdaPreferencesRepositoryProvider = rdaPreferencesRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.p2pRdaFactoryProvider = p2pRdaFactoryProvider;
    this.clientUserRdaFactoryProvider = clientUserRdaFactoryProvider;
    this.receivedSupportLineRdaFactoryProvider = receivedSupportLineRdaFactoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.unknownAgentEntityFactoryProvider = unknownAgentEntityFactoryProvider;
  }

  @Override
  public RdaRepository get() {
    // Resolution runs left to right in the order of the fields above, from contextProvider to
    // unknownAgentEntityFactoryProvider. If one provider throws, those after it are skipped and no
    // repository is created, though objects already returned by earlier providers are not undone.
    return newInstance(contextProvider.get(), rdaServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), endpointRepositoryProvider.get(), currentUserRepositoryProvider.get(), preferenceRepositoryProvider.get(), rdaPreferencesRepositoryProvider.get(), xmppServiceProvider.get(), dbServiceProvider.get(), supportLineRepositoryProvider.get(), dateTimeUtilsProvider.get(), p2pRdaFactoryProvider.get(), clientUserRdaFactoryProvider.get(), receivedSupportLineRdaFactoryProvider.get(), logServiceProvider.get(), unknownAgentEntityFactoryProvider.get());
  }

  // Public entry point for component code. It only calls the private constructor, so a null
  // provider is accepted here and fails only when get later calls it.
  public static RdaRepository_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<RdaService> rdaServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IRdaPreferenceRepository> rdaPreferencesRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider, Provider<P2PRda.Factory> p2pRdaFactoryProvider,
      Provider<ClientUserRda.Factory> clientUserRdaFactoryProvider,
      Provider<ReceivedSupportLineRda.Factory> receivedSupportLineRdaFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider) {
    return new RdaRepository_Factory(contextProvider, rdaServiceProvider, connectApiServiceProvider, agentRepositoryProvider, endpointRepositoryProvider, currentUserRepositoryProvider, preferenceRepositoryProvider, rdaPreferencesRepositoryProvider, xmppServiceProvider, dbServiceProvider, supportLineRepositoryProvider, dateTimeUtilsProvider, p2pRdaFactoryProvider, clientUserRdaFactoryProvider, receivedSupportLineRdaFactoryProvider, logServiceProvider, unknownAgentEntityFactoryProvider);
  }

  // Lets code that already holds all seventeen dependencies build a repository without providers.
  // The values go to the constructor unchanged and in the order received. Every parameter has a
  // different declared type, so a misordered direct call is rejected at compile time.
  public static RdaRepository newInstance(IApplicationContext context, RdaService rdaService,
      ConnectApiService connectApiService, IAgentRepository agentRepository,
      IEndpointRepository endpointRepository, ICurrentUserRepository currentUserRepository,
      ILocalPreferenceRepository preferenceRepository,
      IRdaPreferenceRepository rdaPreferencesRepository, IXmppService xmppService,
      DatabaseService dbService, ISupportLineRepository supportLineRepository,
      IDateTimeUtils dateTimeUtils, P2PRda.Factory p2pRdaFactory,
      ClientUserRda.Factory clientUserRdaFactory,
      ReceivedSupportLineRda.Factory receivedSupportLineRdaFactory, ILogService logService,
      UnknownAgentEntity.Factory unknownAgentEntityFactory) {
    return new RdaRepository(context, rdaService, connectApiService, agentRepository, endpointRepository, currentUserRepository, preferenceRepository, rdaPreferencesRepository, xmppService, dbService, supportLineRepository, dateTimeUtils, p2pRdaFactory, clientUserRdaFactory, receivedSupportLineRdaFactory, logService, unknownAgentEntityFactory);
  }
}
