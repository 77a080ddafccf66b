/*
 * Supplies ApplicationTray instances to Dagger from four providers: application context, root
 * navigator, locale service and log service. create stores the providers unchanged, and get
 * resolves each one and hands the results to newInstance. newInstance calls the ApplicationTray
 * constructor with the arguments in that same order.
 */
package com.fenteno.desktop.tray;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ui.navigation.IRootNavigator;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplicationTray_Factory implements Factory<ApplicationTray> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IRootNavigator> rootNavigatorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private so instances come only from create; the four providers are stored as given and none of
  // them is resolved here.
  private ApplicationTray_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IRootNavigator> rootNavigatorProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.rootNavigatorProvider = rootNavigatorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public ApplicationTray get() {
    // Each call asks all four providers in field order, so whether two trays share a context or
    // navigator depends on how those providers are bound, not on this factory.
    return newInstance(contextProvider.get(), rootNavigatorProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  public static ApplicationTray_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<IRootNavigator> rootNavigatorProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new ApplicationTray_Factory(contextProvider, rootNavigatorProvider, localeServiceProvider, logServiceProvider);
  }

  // Lets code that already holds the four services build a tray directly without going through any
  // provider.
  public static ApplicationTray newInstance(IApplicationContext context, IRootNavigator rootNavigator,
      ILocale localeService, ILogService logService) {
    return new ApplicationTray(context, rootNavigator, localeService, logService);
  }
}
