/*
 * Produces the repository named RdaByCode from an application context and a database service, both
 * obtained from providers at get time and passed to RepositoryModule.provideRdaByCodeRepository.
 * The static method lets a caller supply the two objects directly instead of using the providers.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.rdabycode.IRdaByCodeRepository;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.utils.ApplicationContext;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepositoryModule_ProvideRdaByCodeRepositoryFactory implements Factory<IRdaByCodeRepository> {
  private final RepositoryModule module;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvideRdaByCodeRepositoryFactory(RepositoryModule module,
      Provider<ApplicationContext> contextProvider, Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    // References are kept but not resolved, so the context and database service are first
    // requested when get is called.
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IRdaByCodeRepository get() {
    // The context is fetched before the database service; an exception from either stops
    // construction before the module is called.
    return provideRdaByCodeRepository(module, contextProvider.get(), dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideRdaByCodeRepositoryFactory create(RepositoryModule module,
      Provider<ApplicationContext> contextProvider, Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideRdaByCodeRepositoryFactory(module, contextProvider, dbServiceProvider);
  }

  public static IRdaByCodeRepository provideRdaByCodeRepository(RepositoryModule instance,
      ApplicationContext context, DatabaseService dbService) {
    // A null result from the module turns into a NullPointerException here, so consumers may
    // assume a non-null repository.
    return Preconditions.checkNotNullFromProvides(instance.provideRdaByCodeRepository(context, dbService));
  }
}
