/*
 * Injects three services into an existing MainWindowFragmentNavigator: an image loader, a log
 * service and a locale service. create captures the three providers, which are kept for the
 * injector's life. injectMembers resolves them one at a time, imageLoader first, then logService,
 * then localeService, and writes each result through its static setter. These setters can also set
 * one field alone without touching the others.
 */
package com.fenteno.desktop.ui.stages.main.navigator;

import com.fenteno.desktop.imageloader.IImageLoader;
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
public final class MainWindowFragmentNavigator_MembersInjector implements MembersInjector<MainWindowFragmentNavigator> {
  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private MainWindowFragmentNavigator_MembersInjector(Provider<IImageLoader> imageLoaderProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(MainWindowFragmentNavigator instance) {
    // Each provider is resolved just before its own field is written, so a failure in a later
    // provider leaves earlier fields set and later ones unchanged. For example, if
    // localeServiceProvider.get throws, imageLoader and logService are already assigned.
    injectImageLoader(instance, imageLoaderProvider.get());
    injectLogService(instance, logServiceProvider.get());
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<MainWindowFragmentNavigator> create(
      Provider<IImageLoader> imageLoaderProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider) {
    return new MainWindowFragmentNavigator_MembersInjector(imageLoaderProvider, logServiceProvider, localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.navigator.MainWindowFragmentNavigator.imageLoader")
  public static void injectImageLoader(MainWindowFragmentNavigator instance,
      IImageLoader imageLoader) {
    // Stores the reference as given, null included; the field has to stay non-private for this
    // write to compile.
    instance.imageLoader = imageLoader;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.navigator.MainWindowFragmentNavigator.logService")
  public static void injectLogService(MainWindowFragmentNavigator instance, ILogService logService) {
    instance.logService = logService;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.navigator.MainWindowFragmentNavigator.localeService")
  public static void injectLocaleService(MainWindowFragmentNavigator instance,
      ILocale localeService) {
    instance.localeService = localeService;
  }
}
