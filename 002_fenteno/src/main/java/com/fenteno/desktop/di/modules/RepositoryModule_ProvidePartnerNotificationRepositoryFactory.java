/*
 * Provides IPartnerNotificationRepository to the LogicScope graph, backed by a DatabaseService.
 * The component makes the factory through create. Each get fetches the service and passes it, with
 * the module, to the static providePartnerNotificationRepository, which calls the module method
 * and throws NullPointerException on a null result. Because nothing is stored beyond the module
 * and provider, every get leads to a new module call.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.partnernotification.IPartnerNotificationRepository;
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
public final class RepositoryModule_ProvidePartnerNotificationRepositoryFactory implements Factory<IPartnerNotificationRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvidePartnerNotificationRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IPartnerNotificationRepository get() {
    // The service is fetched before the module is called, so a failing DatabaseService provider
    // stops the module method from running at all.
    return providePartnerNotificationRepository(module, dbServiceProvider.get());
  }

  public static RepositoryModule_ProvidePartnerNotificationRepositoryFactory create(
      RepositoryModule module, Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvidePartnerNotificationRepositoryFactory(module, dbServiceProvider);
  }

  public static IPartnerNotificationRepository providePartnerNotificationRepository(
      RepositoryModule instance, DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.providePartnerNotificationRepository(dbService));
  }
}
