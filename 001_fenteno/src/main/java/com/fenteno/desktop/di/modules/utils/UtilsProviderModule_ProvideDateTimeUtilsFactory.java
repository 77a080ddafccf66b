/*
 * Provides the date and time utilities, which UtilsProviderModule builds from the database service
 * alone. get() fetches a DatabaseService from its provider and passes it to the static
 * provideDateTimeUtils, which refuses null. The UtilsScope metadata records the intended lifetime,
 * but the factory keeps no instance, so each get() produces a fresh module call.
 */
package com.fenteno.desktop.di.modules.utils;

import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.UtilsScope")
@QualifierMetadata
@DaggerGenerated
public final class UtilsProviderModule_ProvideDateTimeUtilsFactory implements Factory<IDateTimeUtils> {
  private final UtilsProviderModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private UtilsProviderModule_ProvideDateTimeUtilsFactory(UtilsProviderModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IDateTimeUtils get() {
    // The database provider is asked on every call, even when an earlier call already produced
    // utilities.
    return provideDateTimeUtils(module, dbServiceProvider.get());
  }

  public static UtilsProviderModule_ProvideDateTimeUtilsFactory create(UtilsProviderModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new UtilsProviderModule_ProvideDateTimeUtilsFactory(module, dbServiceProvider);
  }

  public static IDateTimeUtils provideDateTimeUtils(UtilsProviderModule instance,
      DatabaseService dbService) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDateTimeUtils(dbService));
  }
}
