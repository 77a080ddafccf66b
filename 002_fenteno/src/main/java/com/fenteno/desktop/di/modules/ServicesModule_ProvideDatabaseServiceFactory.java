/*
 * Supplies a DatabaseService from the module's provideDatabaseService, feeding it the
 * ApplicationContext read from contextProvider. Nothing is cached in this class, so although the
 * scope metadata names Singleton, every get call runs the module method and its context lookup
 * again.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServicesModule_ProvideDatabaseServiceFactory implements Factory<DatabaseService> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideDatabaseServiceFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseService get() {
    // The context provider is consulted only here; constructing the factory triggers no context
    // lookup.
    return provideDatabaseService(module, contextProvider.get());
  }

  public static ServicesModule_ProvideDatabaseServiceFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideDatabaseServiceFactory(module, contextProvider);
  }

  public static DatabaseService provideDatabaseService(ServicesModule instance,
      ApplicationContext context) {
    // A null from the module causes a NullPointerException instead of returning a null
    // DatabaseService.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseService(context));
  }
}
