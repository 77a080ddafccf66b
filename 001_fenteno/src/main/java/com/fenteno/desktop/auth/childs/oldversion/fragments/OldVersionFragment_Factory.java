/*
 * Builds OldVersionFragment instances from a parent AuthFragment and navigator given per request,
 * plus link and local preference interactors, a log service and a locale service taken from Dagger
 * providers. create stores the providers; get resolves them and hands all six values to
 * newInstance, which calls the fragment constructor.
 */
package com.fenteno.desktop.auth.childs.oldversion.fragments;

import com.fenteno.desktop.auth.fragments.AuthFragment;
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator;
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
public final class OldVersionFragment_Factory {
  /**
   * Asked again on every get, so each fragment receives whatever this provider returns at that
   * moment.
   */
  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  /**
   * Private, so instances come only from create.
   */
  private OldVersionFragment_Factory(Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider) {
    this.linkInteractorProvider = linkInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  /**
   * Providers are asked left to right, link first and locale last; a failing provider stops
   * construction before the later ones are asked.
   */
  public OldVersionFragment get(AuthFragment rootFragment, IAuthFragmentNavigator navigator) {
    return newInstance(rootFragment, navigator, linkInteractorProvider.get(), preferenceInteractorProvider.get(), logServiceProvider.get(), localeServiceProvider.get());
  }

  public static OldVersionFragment_Factory create(
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider) {
    return new OldVersionFragment_Factory(linkInteractorProvider, preferenceInteractorProvider, logServiceProvider, localeServiceProvider);
  }

  /**
   * Lets callers with resolved values skip the providers; get passes its values here by position,
   * so this parameter order and that call must change together.
   */
  public static OldVersionFragment newInstance(AuthFragment rootFragment,
      IAuthFragmentNavigator navigator, ILinkInteractor linkInteractor,
      ILocalPreferenceInteractor preferenceInteractor, ILogService logService,
      ILocale localeService) {
    return new OldVersionFragment(rootFragment, navigator, linkInteractor, preferenceInteractor, logService, localeService);
  }
}
