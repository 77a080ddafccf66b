/*
 * Supplies a DatabaseService on request by taking the application context from its provider and
 * passing it to DatabaseModule's provider method. get() is the instance path and
 * provideDatabaseService the static path, and both end in the same module call followed by a null
 * check.
 */
package com.fenteno.desktop.di.modules.service;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.core.DatabaseScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DatabaseModule_ProvideDatabaseServiceFactory implements Factory<DatabaseService> {
  private final DatabaseModule module;

  private final Provider<IApplicationContext> contextProvider;

  private DatabaseModule_ProvideDatabaseServiceFactory(DatabaseModule module,
      Provider<IApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseService get() {
    // The context is fetched on every call and nothing is cached here, so each get() invokes the
    // module method again.
    return provideDatabaseService(module, contextProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseServiceFactory create(DatabaseModule module,
      Provider<IApplicationContext> contextProvider) {
    return new DatabaseModule_ProvideDatabaseServiceFactory(module, contextProvider);
  }

  public static DatabaseService provideDatabaseService(DatabaseModule instance,
      IApplicationContext context) {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // DatabaseService.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseService(context));
  }
}
