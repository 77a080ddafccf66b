/*
 * Supplies IRdaPreferenceRepository in BaseLogicScope by handing four dependencies to
 * ProviderSharedRepositoryModule.provideRdaPreferenceRepository. Those are the application
 * context, the DatabaseService, the local preference repository and the log service. They are held
 * as providers and resolved in that order inside get(), so constructing the factory builds none of
 * them. The static helper then calls the module and throws NullPointerException if the repository
 * is null.
 */
package com.fenteno.desktop.di.modules.repository;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.BaseLogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProviderSharedRepositoryModule_ProvideRdaPreferenceRepositoryFactory implements Factory<IRdaPreferenceRepository> {
  private final ProviderSharedRepositoryModule module;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  // ILogPreferenceRepository comes from the desktop core package, while the produced type comes
  // from the rda core package. This factory is where the two are joined.
  private final Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private ProviderSharedRepositoryModule_ProvideRdaPreferenceRepositoryFactory(
      ProviderSharedRepositoryModule module, Provider<IApplicationContext> contextProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.localPreferenceRepositoryProvider = localPreferenceRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public IRdaPreferenceRepository get() {
    // If the context or database provider throws, the later providers are never asked and the
    // module is not called. This is because Java evaluates all arguments left to right before
    // making the call.
    return provideRdaPreferenceRepository(module, contextProvider.get(), dbServiceProvider.get(), localPreferenceRepositoryProvider.get(), logServiceProvider.get());
  }

  public static ProviderSharedRepositoryModule_ProvideRdaPreferenceRepositoryFactory create(
      ProviderSharedRepositoryModule module, Provider<IApplicationContext> contextProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new ProviderSharedRepositoryModule_ProvideRdaPreferenceRepositoryFactory(module, contextProvider, dbServiceProvider, localPreferenceRepositoryProvider, logServiceProvider);
  }

  // This helper is static so that a caller with the four resolved values can build the repository
  // without a factory instance. The module's return value passes through unchanged when it is
  // non-null.
  public static IRdaPreferenceRepository provideRdaPreferenceRepository(
      ProviderSharedRepositoryModule instance, IApplicationContext context,
      DatabaseService dbService, ILocalPreferenceRepository localPreferenceRepository,
      ILogService logService) {
    return Preconditions.checkNotNullFromProvides(instance.provideRdaPreferenceRepository(context, dbService, localPreferenceRepository, logService));
  }
}
