/*
 * Supplies PartnerNotificationRepository objects to Dagger from two providers, one for the
 * database service and one for the entity factory. get queries the database provider first, then
 * the factory provider, and passes both to newInstance, which constructs a new repository on every
 * call.
 */
package com.fenteno.desktop.core.data.repositories.partnernotification;

import com.fenteno.desktop.core.data.factory.PartnerNotificationEntityFactory;
import com.fenteno.desktop.core.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PartnerNotificationRepository_Factory implements Factory<PartnerNotificationRepository> {
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<PartnerNotificationEntityFactory> partnerNotificationEntityFactoryProvider;

  // Private, so create is the only way to build this factory; providers are kept as given with no
  // null check.
  private PartnerNotificationRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<PartnerNotificationEntityFactory> partnerNotificationEntityFactoryProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.partnerNotificationEntityFactoryProvider = partnerNotificationEntityFactoryProvider;
  }

  @Override
  public PartnerNotificationRepository get() {
    return newInstance(dbServiceProvider.get(), partnerNotificationEntityFactoryProvider.get());
  }

  public static PartnerNotificationRepository_Factory create(
      Provider<DatabaseService> dbServiceProvider,
      Provider<PartnerNotificationEntityFactory> partnerNotificationEntityFactoryProvider) {
    return new PartnerNotificationRepository_Factory(dbServiceProvider, partnerNotificationEntityFactoryProvider);
  }

  // Callable directly with ready instances, bypassing the providers; get uses it too.
  public static PartnerNotificationRepository newInstance(DatabaseService dbService,
      PartnerNotificationEntityFactory partnerNotificationEntityFactory) {
    return new PartnerNotificationRepository(dbService, partnerNotificationEntityFactory);
  }
}
