/*
 * Builds FilesSettingsFragment instances from a navigator given by the caller plus five services
 * held as providers: preferences, files, links, locale and logging. create stores the providers,
 * and get resolves all five on each call and passes them with the navigator to newInstance, which
 * invokes the constructor. FilesSettingsFragment_Factory_Impl wraps it so callers pass only the
 * navigator.
 */
package com.fenteno.desktop.settings.childs.files.fragment;

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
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
public final class FilesSettingsFragment_Factory {
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  // Only reachable through create. Providers are stored as given and are first dereferenced in
  // get.
  private FilesSettingsFragment_Factory(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // Calls get on every provider for each fragment, left to right, so each fragment sees what the
  // providers return at that moment. The navigator is forwarded unchanged.
  public FilesSettingsFragment get(IBasedNavigator navigator) {
    return newInstance(navigator, preferenceInteractorProvider.get(), fileInteractorProvider.get(), linkInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  // Wraps the providers without resolving any, so building the factory does not touch the
  // services.
  public static FilesSettingsFragment_Factory create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new FilesSettingsFragment_Factory(preferenceInteractorProvider, fileInteractorProvider, linkInteractorProvider, localeServiceProvider, logServiceProvider);
  }

  // Direct path for callers that already hold all six values. The argument order here and in the
  // constructor must match position by position.
  public static FilesSettingsFragment newInstance(IBasedNavigator navigator,
      ILocalPreferenceInteractor preferenceInteractor, IFileInteractor fileInteractor,
      ILinkInteractor linkInteractor, ILocale localeService, ILogService logService) {
    return new FilesSettingsFragment(navigator, preferenceInteractor, fileInteractor, linkInteractor, localeService, logService);
  }
}
