/*
 * Supplies an IAgentRepository by gathering five collaborators and handing them to
 * RepositoryModule.provideAgentRepository: the database service, the connect API service, and the
 * counterpart, department and session-info repositories. The constructor or create() only stores
 * the module and the providers, and nothing is resolved until get(). get() pulls one value from
 * each provider and routes them through the static provideAgentRepository, which turns a null
 * module result into an exception. Nothing is cached here, so every get() call runs the module
 * method again. The LogicScope in the metadata is only recorded, and any reuse within that scope
 * has to come from whatever wraps this factory.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.data.repositories.sessioninfo.ISessionInfoRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideAgentRepositoryFactory implements Factory<IAgentRepository> {
  // Target of every provideAgentRepository call. A null module only surfaces as a
  // NullPointerException on the first get().
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IDepartmentRepository> departmentRepositoryProvider;

  private final Provider<ISessionInfoRepository> sessionInfoRepositoryProvider;

  public RepositoryModule_ProvideAgentRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider,
      Provider<ISessionInfoRepository> sessionInfoRepositoryProvider) {
    // Storing references only keeps construction free of side effects, because dependencies are
    // requested only inside get().
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.departmentRepositoryProvider = departmentRepositoryProvider;
    this.sessionInfoRepositoryProvider = sessionInfoRepositoryProvider;
  }

  @Override
  public IAgentRepository get() {
    // Arguments are evaluated left to right, so providers are asked in the order database, API,
    // counterpart, department, session info. If one throws, the later ones are never queried.
    return provideAgentRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get(), counterpartRepositoryProvider.get(), departmentRepositoryProvider.get(), sessionInfoRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideAgentRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider,
      Provider<ISessionInfoRepository> sessionInfoRepositoryProvider) {
    return new RepositoryModule_ProvideAgentRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider, counterpartRepositoryProvider, departmentRepositoryProvider, sessionInfoRepositoryProvider);
  }

  public static IAgentRepository provideAgentRepository(RepositoryModule instance,
      DatabaseService dbService, ConnectApiService connectApiService,
      ICounterpartRepository counterpartRepository, IDepartmentRepository departmentRepository,
      ISessionInfoRepository sessionInfoRepository) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // callers get a non-null repository or an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideAgentRepository(dbService, connectApiService, counterpartRepository, departmentRepository, sessionInfoRepository));
  }
}
