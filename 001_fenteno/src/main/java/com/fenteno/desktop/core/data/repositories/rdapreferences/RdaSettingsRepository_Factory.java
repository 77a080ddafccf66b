/*
 * Supplies RdaSettingsRepository objects through Dagger's Factory interface from two providers,
 * one for the application context and one for the database service. create only keeps the
 * providers; get resolves both on every call and hands them to newInstance, which callers that
 * already hold instances may also use directly.
 */
package com.fenteno.desktop.core.data.repositories.rdapreferences;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RdaSettingsRepository_Factory implements Factory<RdaSettingsRepository> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private RdaSettingsRepository_Factory(Provider<IApplicationContext> contextProvider,
      Provider<DatabaseService> dbServiceProvider) {
    this.contextProvider = contextProvider;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public RdaSettingsRepository get() {
    // Each call asks both providers again, so whether repositories share a context or a database
    // service is decided by those providers, not here.
    return newInstance(contextProvider.get(), dbServiceProvider.get());
  }

  public static RdaSettingsRepository_Factory create(
      Provider<IApplicationContext> contextProvider,
      Provider<DatabaseService> dbServiceProvider) {
    return new RdaSettingsRepository_Factory(contextProvider, dbServiceProvider);
  }

  public static RdaSettingsRepository newInstance(IApplicationContext context,
      DatabaseService dbService) {
    return new RdaSettingsRepository(context, dbService);
  }
}
