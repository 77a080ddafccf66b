/*
 * Builds DepartmentRepository objects for Dagger's injection graph: create wraps a provider of
 * DatabaseService, and each get() pulls a service from that provider and hands it to newInstance,
 * which calls the repository constructor.
 */
package com.fenteno.desktop.core.data.repositories.department;

import com.fenteno.desktop.core.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DepartmentRepository_Factory implements Factory<DepartmentRepository> {
  /**
   * The provider is kept rather than resolved once, so the service is asked for again on every
   * get().
   */
  private final Provider<DatabaseService> dbServiceProvider;

  private DepartmentRepository_Factory(Provider<DatabaseService> dbServiceProvider) {
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public DepartmentRepository get() {
    return newInstance(dbServiceProvider.get());
  }

  public static DepartmentRepository_Factory create(Provider<DatabaseService> dbServiceProvider) {
    return new DepartmentRepository_Factory(dbServiceProvider);
  }

  public static DepartmentRepository newInstance(DatabaseService dbService) {
    return new DepartmentRepository(dbService);
  }
}
