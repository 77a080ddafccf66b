/*
 * Builds RdaByCodeRepository objects through Dagger's Factory interface. create stores three
 * providers, for the application context, the database service and the session-entity factory, and
 * resolves none of them. Each get call then asks all three for a value and passes the results to
 * newInstance, which runs the repository constructor.
 */
package com.fenteno.desktop.core.data.repositories.rdabycode;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.RdaByCodeSessionEntityFactory;
import com.fenteno.desktop.core.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RdaByCodeRepository_Factory implements Factory<RdaByCodeRepository> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<RdaByCodeSessionEntityFactory> rdaByCodeSessionEntityFactoryProvider;

  private RdaByCodeRepository_Factory(Provider<IApplicationContext> contextProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<RdaByCodeSessionEntityFactory> rdaByCodeSessionEntityFactoryProvider) {
    this.contextProvider = contextProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.rdaByCodeSessionEntityFactoryProvider = rdaByCodeSessionEntityFactoryProvider;
  }

  @Override
  public RdaByCodeRepository get() {
    // Java evaluates these arguments left to right, so the context is resolved first; if a
    // provider throws, the later ones are not asked and no repository is made.
    return newInstance(contextProvider.get(), dbServiceProvider.get(), rdaByCodeSessionEntityFactoryProvider.get());
  }

  public static RdaByCodeRepository_Factory create(
      Provider<IApplicationContext> contextProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<RdaByCodeSessionEntityFactory> rdaByCodeSessionEntityFactoryProvider) {
    // The constructor is private, so create is the only way for other code to get this factory.
    return new RdaByCodeRepository_Factory(contextProvider, dbServiceProvider, rdaByCodeSessionEntityFactoryProvider);
  }

  public static RdaByCodeRepository newInstance(IApplicationContext context,
      DatabaseService dbService,
      RdaByCodeSessionEntityFactory rdaByCodeSessionEntityFactory) {
    return new RdaByCodeRepository(context, dbService, rdaByCodeSessionEntityFactory);
  }
}
