/*
 * Supplies the RDA settings repository by fetching an application context and a database service
 * from their providers and calling RepositoryModule.provideRdaSettingsRepository with them. Each
 * get call repeats both fetches and the module call, so the factory itself gives no
 * single-instance guarantee.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.rdapreferences.IRdaSettingsRepository;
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
public final class RepositoryModule_ProvideRdaSettingsRepositoryFactory implements Factory<IRdaSettingsRepository> {
  private final RepositoryModule module;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvideRdaSettingsRepositoryFactory(RepositoryModule module,
      Provider<ApplicationContext> contextProvider, Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    // The providers are only stored here; nothing is created until get runs.
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IRdaSettingsRepository get() {
    // The context is resolved before the database service; if either throws, the module method is
    // skipped.
    return provideRdaSettingsRepository(module, contextProvider.get(), dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideRdaSettingsRepositoryFactory create(
      RepositoryModule module, Provider<ApplicationContext> contextProvider,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideRdaSettingsRepositoryFactory(module, contextProvider, dbServiceProvider);
  }

  public static IRdaSettingsRepository provideRdaSettingsRepository(RepositoryModule instance,
      ApplicationContext context, DatabaseService dbService) {
    // A null returned by the module surfaces here as a NullPointerException, not as a null
    // repository downstream.
    return Preconditions.checkNotNullFromProvides(instance.provideRdaSettingsRepository(context, dbService));
  }
}
