/*
 * Builds department repositories for the LogicScope graph. get fetches a DatabaseService from its
 * provider and passes it, with the held module, to the static provideDepartmentRepository, which
 * calls the module method and rejects a null return. No instance is cached here, so any reuse
 * within the scope depends on the component that wraps this factory.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.department.IDepartmentRepository;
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RepositoryModule_ProvideDepartmentRepositoryFactory implements Factory<IDepartmentRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvideDepartmentRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IDepartmentRepository get() {
    // Resolves the database service again on every call instead of keeping the first one.
    return provideDepartmentRepository(module, dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideDepartmentRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideDepartmentRepositoryFactory(module, dbServiceProvider);
  }

  public static IDepartmentRepository provideDepartmentRepository(RepositoryModule instance,
      DatabaseService dbService) {
    // Throws NullPointerException if RepositoryModule.provideDepartmentRepository returns null, so
    // neither get nor a direct caller ever receives null.
    return Preconditions.checkNotNullFromProvides(instance.provideDepartmentRepository(dbService));
  }
}
