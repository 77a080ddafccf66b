/*
 * Builds SpellChecker objects from an application context, a locale service and a log service,
 * each reached through its own provider. create only stores the three providers. get reads one
 * value from each provider, in that order, and passes them to newInstance, which calls the
 * SpellChecker constructor.
 */
package com.fenteno.desktop.grammar;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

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
public final class SpellChecker_Factory implements Factory<SpellChecker> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private SpellChecker_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public SpellChecker get() {
    return newInstance(contextProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  public static SpellChecker_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new SpellChecker_Factory(contextProvider, localeServiceProvider, logServiceProvider);
  }

  // Lets a caller that already holds the three services build a checker directly, without
  // providers. The parameters reach the constructor in the order they are received.
  public static SpellChecker newInstance(IApplicationContext context, ILocale localeService,
      ILogService logService) {
    return new SpellChecker(context, localeService, logService);
  }
}
