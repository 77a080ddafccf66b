/*
 * Builds the locale service for the UI scope by passing the application context and the database
 * service to UIModule.provideLocaleService. Both inputs come from providers read inside get(), and
 * the result goes through the static provideLocaleService so that a null from the module is
 * rejected.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope is only recorded as metadata; this class itself holds no instance between calls.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.UIScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UIModule_ProvideLocaleServiceFactory implements Factory<ILocale> {
  private final UIModule module;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  public UIModule_ProvideLocaleServiceFactory(UIModule module,
      Provider<ApplicationContext> contextProvider, Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public ILocale get() {
    // The context is resolved before the database service, and a failure in either provider leaves
    // the module method uncalled.
    return provideLocaleService(module, contextProvider.get(), dbServiceProvider.get());
  }

  public static UIModule_ProvideLocaleServiceFactory create(UIModule module,
      Provider<ApplicationContext> contextProvider, Provider<DatabaseService> dbServiceProvider) {
    return new UIModule_ProvideLocaleServiceFactory(module, contextProvider, dbServiceProvider);
  }

  public static ILocale provideLocaleService(UIModule instance, ApplicationContext context,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocaleService(context, dbService));
  }
}
