/*
 * Provides the locale service, built by LocaleModule from the application context and the database
 * service. get() resolves both from their providers, context first and then database, and hands
 * them to the static provideLocaleService, which refuses null. UtilsScope appears only as
 * metadata, and the factory stores nothing but the module and the two providers, so repeated get()
 * calls reach the module each time.
 */
package com.fenteno.desktop.di.modules.utils;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.UtilsScope")
@QualifierMetadata
@DaggerGenerated
public final class LocaleModule_ProvideLocaleServiceFactory implements Factory<ILocale> {
  private final LocaleModule module;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private LocaleModule_ProvideLocaleServiceFactory(LocaleModule module,
      Provider<IApplicationContext> contextProvider, Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public ILocale get() {
    // The database provider runs even when the module later ignores the value, because both
    // arguments are evaluated before provideLocaleService is entered.
    return provideLocaleService(module, contextProvider.get(), dbServiceProvider.get());
  }

  public static LocaleModule_ProvideLocaleServiceFactory create(LocaleModule module,
      Provider<IApplicationContext> contextProvider, Provider<DatabaseService> dbServiceProvider) {
    return new LocaleModule_ProvideLocaleServiceFactory(module, contextProvider, dbServiceProvider);
  }

  public static ILocale provideLocaleService(LocaleModule instance, IApplicationContext context,
      DatabaseService dbService) {
    // Usable without a factory instance; a null ILocale from the module is turned into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLocaleService(context, dbService));
  }
}
