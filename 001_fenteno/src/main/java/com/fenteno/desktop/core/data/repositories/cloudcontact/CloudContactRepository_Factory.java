/*
 * Builds CloudContactRepository instances for Dagger from six dependency providers. create only
 * stores the providers and does not resolve any of them. Each get call then asks every provider
 * for a value, in the order the fields are declared, and passes the results to newInstance, which
 * calls the repository constructor. newInstance can also be called directly with ready-made
 * dependencies, which bypasses the providers entirely.
 */
package com.fenteno.desktop.core.data.repositories.cloudcontact;

import com.fenteno.desktop.core.data.factory.CloudBusinessContactEntityFactory;
import com.fenteno.desktop.core.data.factory.CloudColleagueEntityFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * These annotations carry no arguments, so no scope name and no qualifier are recorded for this
 * binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CloudContactRepository_Factory implements Factory<CloudContactRepository> {
  /**
   * The six fields hold providers, not resolved values, and only get reads them, so every get call
   * asks each provider again.
   */
  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<CloudColleagueEntityFactory> cloudColleagueEntityFactoryProvider;

  private final Provider<CloudBusinessContactEntityFactory> cloudBusinessContactEntityFactoryProvider;

  /**
   * The constructor is private, so instances come only through create, which takes the same six
   * providers.
   */
  private CloudContactRepository_Factory(
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<CloudColleagueEntityFactory> cloudColleagueEntityFactoryProvider,
      Provider<CloudBusinessContactEntityFactory> cloudBusinessContactEntityFactoryProvider) {
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.cloudColleagueEntityFactoryProvider = cloudColleagueEntityFactoryProvider;
    this.cloudBusinessContactEntityFactoryProvider = cloudBusinessContactEntityFactoryProvider;
  }

  @Override
  public CloudContactRepository get() {
    // Java evaluates arguments left to right, so connectApiService is resolved first and
    // cloudBusinessContactEntityFactory last. If any provider throws, the exception leaves get and
    // no repository is built. A new CloudContactRepository is constructed on every call, though
    // the dependencies inside it may be shared, depending on what each provider returns.
    return newInstance(connectApiServiceProvider.get(), dbServiceProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), cloudColleagueEntityFactoryProvider.get(), cloudBusinessContactEntityFactoryProvider.get());
  }

  public static CloudContactRepository_Factory create(
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<CloudColleagueEntityFactory> cloudColleagueEntityFactoryProvider,
      Provider<CloudBusinessContactEntityFactory> cloudBusinessContactEntityFactoryProvider) {
    // create does not check its arguments, so a null provider shows up only later, as a
    // NullPointerException when get calls it.
    return new CloudContactRepository_Factory(connectApiServiceProvider, dbServiceProvider, agentRepositoryProvider, counterpartRepositoryProvider, cloudColleagueEntityFactoryProvider, cloudBusinessContactEntityFactoryProvider);
  }

  /**
   * The values go positionally to the CloudContactRepository constructor, in the same order get
   * resolves them; this is the only call to that constructor in this class.
   */
  public static CloudContactRepository newInstance(ConnectApiService connectApiService,
      DatabaseService dbService, IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository,
      CloudColleagueEntityFactory cloudColleagueEntityFactory,
      CloudBusinessContactEntityFactory cloudBusinessContactEntityFactory) {
    return new CloudContactRepository(connectApiService, dbService, agentRepository, counterpartRepository, cloudColleagueEntityFactory, cloudBusinessContactEntityFactory);
  }
}
