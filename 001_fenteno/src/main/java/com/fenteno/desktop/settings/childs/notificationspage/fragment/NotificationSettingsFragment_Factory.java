/*
 * Supplies NotificationSettingsFragment objects through Dagger's Factory interface, because this
 * fragment needs no caller-supplied arguments and get() can take none. The static create method
 * stores five providers. Each get() call resolves all five in constructor order and hands the
 * values to newInstance, which calls the fragment constructor. Every get() therefore constructs a
 * new fragment, with each service being whatever its provider returns at that moment.
 */
package com.fenteno.desktop.settings.childs.notificationspage.fragment;

import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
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
public final class NotificationSettingsFragment_Factory implements Factory<NotificationSettingsFragment> {
  // The five providers are fixed at construction and only read inside get, so one factory can be
  // reused for any number of fragments.
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private NotificationSettingsFragment_Factory(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IRdaInteractor> rdaInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // Unlike the general and profile-info factories, this get takes no parameters, which is what
  // lets the class implement Factory<NotificationSettingsFragment> directly without a separate
  // adapter class.
  @Override
  public NotificationSettingsFragment get() {
    return newInstance(preferenceInteractorProvider.get(), appEventServiceProvider.get(), rdaInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  // Stores the providers without calling any of them, so no service is requested before the first
  // get.
  public static NotificationSettingsFragment_Factory create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IRdaInteractor> rdaInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new NotificationSettingsFragment_Factory(preferenceInteractorProvider, appEventServiceProvider, rdaInteractorProvider, localeServiceProvider, logServiceProvider);
  }

  // Direct constructor call for callers that already hold the five services, passing them in the
  // order received without going through providers.
  public static NotificationSettingsFragment newInstance(
      ILocalPreferenceInteractor preferenceInteractor, IApplicationEventService appEventService,
      IRdaInteractor rdaInteractor, ILocale localeService, ILogService logService) {
    return new NotificationSettingsFragment(preferenceInteractor, appEventService, rdaInteractor, localeService, logService);
  }
}
