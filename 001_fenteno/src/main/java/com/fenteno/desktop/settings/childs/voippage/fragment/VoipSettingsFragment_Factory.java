/*
 * Supplies VoipSettingsFragment instances through Dagger's no-argument Factory interface, since
 * the fragment needs no value from the caller. create stores four providers. Each get resolves all
 * four and passes them to newInstance, which calls the fragment constructor.
 */
package com.fenteno.desktop.settings.childs.voippage.fragment;

import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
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
public final class VoipSettingsFragment_Factory implements Factory<VoipSettingsFragment> {
  /**
   * Providers are kept unresolved so that dependencies are fetched only when a fragment is
   * requested.
   */
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private VoipSettingsFragment_Factory(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.mediaInteractorProvider = mediaInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Each call resolves the providers again and builds a new fragment, so two get calls yield two
   * distinct fragments. A provider that throws stops construction.
   */
  @Override
  public VoipSettingsFragment get() {
    return newInstance(preferenceInteractorProvider.get(), mediaInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  /**
   * Only stores the providers and resolves none; it is the sole way in, since the constructor is
   * private.
   */
  public static VoipSettingsFragment_Factory create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new VoipSettingsFragment_Factory(preferenceInteractorProvider, mediaInteractorProvider, localeServiceProvider, logServiceProvider);
  }

  /**
   * Bypasses the providers; arguments go to the constructor in the same positional order.
   */
  public static VoipSettingsFragment newInstance(
      ILocalPreferenceInteractor preferenceInteractor, IMediaInteractor mediaInteractor,
      ILocale localeService, ILogService logService) {
    return new VoipSettingsFragment(preferenceInteractor, mediaInteractor, localeService, logService);
  }
}
