/*
 * Creates AgentForRdaRepository objects for Dagger from a database-service provider and an
 * agent-repository provider. create stores the two providers. Each get call resolves them,
 * database first, then passes both to newInstance, which calls the constructor with them in that
 * order. No repository is cached, so every get returns a new one.
 */
package com.fenteno.desktop.core.data.repositories.rda;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.services.database.DatabaseService;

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
public final class AgentForRdaRepository_Factory implements Factory<AgentForRdaRepository> {
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private AgentForRdaRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public AgentForRdaRepository get() {
    // If the database provider throws, the agent repository provider is never called and no
    // instance is built.
    return newInstance(dbServiceProvider.get(), agentRepositoryProvider.get());
  }

  public static AgentForRdaRepository_Factory create(Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new AgentForRdaRepository_Factory(dbServiceProvider, agentRepositoryProvider);
  }

  public static AgentForRdaRepository newInstance(DatabaseService dbService,
      IAgentRepository agentRepository) {
    return new AgentForRdaRepository(dbService, agentRepository);
  }
}
