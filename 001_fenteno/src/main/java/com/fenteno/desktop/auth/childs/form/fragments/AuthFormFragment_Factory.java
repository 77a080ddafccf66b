/*
 * Builds AuthFormFragment instances for the auth flow: each request supplies the parent
 * AuthFragment and a navigator, and the factory adds eleven services drawn from Dagger providers,
 * covering local preferences, links, the rda, anonymous, auth, update and profile interactors, a
 * centrifuge controller, locale, sound utilities and logging. create captures the providers once;
 * get resolves them in a fixed order and passes all thirteen values to newInstance, which calls
 * the fragment constructor. No state beyond the providers is kept, so one factory can serve any
 * number of requests.
 */
package com.fenteno.desktop.auth.childs.form.fragments;

import com.fenteno.desktop.auth.fragments.AuthFragment;
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;
import com.fenteno.rda.domain.interactors.IAnonymousInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthFormFragment_Factory {
  /**
   * Each provider field is final and set once in the constructor; get reads all of them on every
   * call, and a fragment already built keeps the references it received.
   */
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<IAnonymousInteractor> anonymousInteractorProvider;

  private final Provider<IAuthInteractor> authInteractorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<ICentrifugeController> centrifugeControllerProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ISoundUtils> soundUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private; create is the single entry point and forwards by position, so its parameter list must
   * stay in the same order as this one.
   */
  private AuthFormFragment_Factory(Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ICentrifugeController> centrifugeControllerProvider,
      Provider<ILocale> localeServiceProvider, Provider<ISoundUtils> soundUtilsProvider,
      Provider<ILogService> logServiceProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.anonymousInteractorProvider = anonymousInteractorProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.profileInteractorProvider = profileInteractorProvider;
    this.centrifugeControllerProvider = centrifugeControllerProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.soundUtilsProvider = soundUtilsProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * rootFragment and navigator pass through untouched; only the eleven services come from
   * providers. Arguments are evaluated left to right, so preferenceInteractorProvider is asked
   * first and logServiceProvider last, and an exception from any provider stops construction
   * before the later ones are asked.
   */
  public AuthFormFragment get(AuthFragment rootFragment, IAuthFragmentNavigator navigator) {
    return newInstance(rootFragment, navigator, preferenceInteractorProvider.get(), linkInteractorProvider.get(), rdaInteractorProvider.get(), anonymousInteractorProvider.get(), authInteractorProvider.get(), updateInteractorProvider.get(), profileInteractorProvider.get(), centrifugeControllerProvider.get(), localeServiceProvider.get(), soundUtilsProvider.get(), logServiceProvider.get());
  }

  /**
   * Forwards its eleven providers by position to the private constructor; adding a dependency
   * means extending this signature, the constructor, a field and the call in get together.
   */
  public static AuthFormFragment_Factory create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ICentrifugeController> centrifugeControllerProvider,
      Provider<ILocale> localeServiceProvider, Provider<ISoundUtils> soundUtilsProvider,
      Provider<ILogService> logServiceProvider) {
    return new AuthFormFragment_Factory(preferenceInteractorProvider, linkInteractorProvider, rdaInteractorProvider, anonymousInteractorProvider, authInteractorProvider, updateInteractorProvider, profileInteractorProvider, centrifugeControllerProvider, localeServiceProvider, soundUtilsProvider, logServiceProvider);
  }

  /**
   * Usable without any providers when every value is already at hand; the first two parameters are
   * the per-request values and the rest follow the provider order used by get.
   */
  public static AuthFormFragment newInstance(AuthFragment rootFragment,
      IAuthFragmentNavigator navigator, ILocalPreferenceInteractor preferenceInteractor,
      ILinkInteractor linkInteractor, IRdaInteractor rdaInteractor,
      IAnonymousInteractor anonymousInteractor, IAuthInteractor authInteractor,
      IUpdateInteractor updateInteractor, IProfileInteractor profileInteractor,
      ICentrifugeController centrifugeController, ILocale localeService, ISoundUtils soundUtils,
      ILogService logService) {
    return new AuthFormFragment(rootFragment, navigator, preferenceInteractor, linkInteractor, rdaInteractor, anonymousInteractor, authInteractor, updateInteractor, profileInteractor, centrifugeController, localeService, soundUtils, logService);
  }
}
