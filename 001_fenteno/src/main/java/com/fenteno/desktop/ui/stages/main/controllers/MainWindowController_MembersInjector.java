/*
 * Completes a constructed MainWindowController by filling two fields, logService and
 * localeService, each from its own Dagger provider. create stores both providers. injectMembers
 * resolves them and delegates to one static setter per field, and those setters can be called on
 * their own to set a single field.
 */
package com.fenteno.desktop.ui.stages.main.controllers;

import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainWindowController_MembersInjector implements MembersInjector<MainWindowController> {
  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private MainWindowController_MembersInjector(Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider) {
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(MainWindowController instance) {
    // The log service is set before the locale service; if the locale provider throws, logService
    // is already assigned while localeService keeps whatever value it had.
    injectLogService(instance, logServiceProvider.get());
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<MainWindowController> create(
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider) {
    return new MainWindowController_MembersInjector(logServiceProvider, localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.controllers.MainWindowController.logService")
  public static void injectLogService(MainWindowController instance, ILogService logService) {
    // Plain field write with no null check, so the field must stay non-private for this
    // same-package class.
    instance.logService = logService;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.controllers.MainWindowController.localeService")
  public static void injectLocaleService(MainWindowController instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
