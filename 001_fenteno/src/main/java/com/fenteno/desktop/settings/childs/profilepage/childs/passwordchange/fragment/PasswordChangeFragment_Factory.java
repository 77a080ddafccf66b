/*
 * Builds PasswordChangeFragment instances from two values the caller passes at creation time, the
 * root profile page fragment and a navigator, plus three services taken from providers. create
 * stores the providers once. Each get call then reads every provider and hands all five values to
 * newInstance, which calls the fragment constructor. The providers are kept for the factory's
 * lifetime, so each get reads them again.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment;

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment;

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
public final class PasswordChangeFragment_Factory {
  // Stored as providers, not as resolved services, so the services are fetched only when get
  // builds a fragment.
  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private constructor, so create is the only way to build this factory.
  private PasswordChangeFragment_Factory(Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.profileInteractorProvider = profileInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // The profile, locale and log providers are read in that order on every call. The two caller
  // arguments come first, matching the constructor's parameter order.
  public PasswordChangeFragment get(ProfilePageFragment rootFragment, IBasedNavigator navigator) {
    return newInstance(rootFragment, navigator, profileInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  public static PasswordChangeFragment_Factory create(
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new PasswordChangeFragment_Factory(profileInteractorProvider, localeServiceProvider, logServiceProvider);
  }

  // Lets a caller that already holds all five dependencies build the fragment without any
  // providers.
  public static PasswordChangeFragment newInstance(ProfilePageFragment rootFragment,
      IBasedNavigator navigator, IProfileInteractor profileInteractor, ILocale localeService,
      ILogService logService) {
    return new PasswordChangeFragment(rootFragment, navigator, profileInteractor, localeService, logService);
  }
}
