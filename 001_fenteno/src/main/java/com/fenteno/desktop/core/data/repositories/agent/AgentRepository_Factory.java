/*
 * Builds AgentRepository objects for the dependency graph from nine providers. create() only
 * stores the providers and calls none of them. Each later get() asks every provider for its
 * current value and hands the nine values to newInstance(), which calls the AgentRepository
 * constructor with them in the same fixed order. Apart from the providers the factory keeps no
 * state, so one instance can serve any number of get() calls.
 */
package com.fenteno.desktop.core.data.repositories.agent;

import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity;
import com.fenteno.desktop.core.data.factory.AgentEntityFactory;
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AgentRepository_Factory implements Factory<AgentRepository> {
  /**
   * Each provider field is final and set once in the constructor. None of them is called before
   * get(), so building this factory never creates a database service or any other dependency.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IDepartmentRepository> departmentRepositoryProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider;

  private final Provider<AgentEntityFactory> agentEntityFactoryProvider;

  private final Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * The nested UnknownAgentEntity.Factory type is requested as it stands and passed through
   * unchanged.
   */
  private final Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider;

  /**
   * Private, so instances come only from create(). No provider is checked for null here: a null
   * provider shows up only as a NullPointerException when get() calls it.
   */
  private AgentRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider,
      Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider,
      Provider<AgentEntityFactory> agentEntityFactoryProvider,
      Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.departmentRepositoryProvider = departmentRepositoryProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.agentEntityFactoryProvider = agentEntityFactoryProvider;
    this.agentShortEntityFactoryProvider = agentShortEntityFactoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.unknownAgentEntityFactoryProvider = unknownAgentEntityFactoryProvider;
  }

  @Override
  public AgentRepository get() {
    // Java evaluates these nine get() calls left to right, so dbServiceProvider is asked first and
    // unknownAgentEntityFactoryProvider last. If any provider throws, the later ones are not
    // called and no AgentRepository is built. Whether two calls share dependency objects depends
    // on each provider, but the AgentRepository itself is new each time.
    return newInstance(dbServiceProvider.get(), connectApiServiceProvider.get(), counterpartRepositoryProvider.get(), departmentRepositoryProvider.get(), dateTimeUtilsProvider.get(), agentEntityFactoryProvider.get(), agentShortEntityFactoryProvider.get(), logServiceProvider.get(), unknownAgentEntityFactoryProvider.get());
  }

  /**
   * This factory holds providers that belong to one graph, unlike the parameterless factories with
   * their shared holder. So create() returns a new factory on every call.
   */
  public static AgentRepository_Factory create(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider,
      Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider,
      Provider<AgentEntityFactory> agentEntityFactoryProvider,
      Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider) {
    return new AgentRepository_Factory(dbServiceProvider, connectApiServiceProvider, counterpartRepositoryProvider, departmentRepositoryProvider, dateTimeUtilsProvider, agentEntityFactoryProvider, agentShortEntityFactoryProvider, logServiceProvider, unknownAgentEntityFactoryProvider);
  }

  /**
   * Lets a caller that already holds the nine dependencies build an AgentRepository without
   * providers. The parameter order here is the order get() uses and the order the AgentRepository
   * constructor receives, so a change to that constructor must be mirrored in create(), get() and
   * here.
   */
  public static AgentRepository newInstance(DatabaseService dbService,
      ConnectApiService connectApiService, ICounterpartRepository counterpartRepository,
      IDepartmentRepository departmentRepository, IDateTimeLocaleUtils dateTimeUtils,
      AgentEntityFactory agentEntityFactory, AgentShortEntityFactory agentShortEntityFactory,
      ILogService logService, UnknownAgentEntity.Factory unknownAgentEntityFactory) {
    return new AgentRepository(dbService, connectApiService, counterpartRepository, departmentRepository, dateTimeUtils, agentEntityFactory, agentShortEntityFactory, logService, unknownAgentEntityFactory);
  }
}
