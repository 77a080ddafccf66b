/*
 * Builds a MainWindowTray from one value supplied by the caller, a MainWindowFragment, plus six
 * injected services: the application tray, the profile, XMPP and local preference interactors, the
 * application event service and the locale service. It implements no Dagger Factory and has no
 * no-argument get, because the fragment is taken from the caller rather than from a provider.
 * create stores the six providers. get resolves all of them on each call and passes them with the
 * fragment to newInstance, which runs the constructor. MainWindowTray_Factory_Impl wraps this
 * class to expose it as MainWindowTray.Factory.
 */
package com.fenteno.desktop.ui.stages.main.tray;

import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.tray.IApplicationTray;
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment;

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
public final class MainWindowTray_Factory {
  // These six providers cover every constructor argument except the fragment, which is never
  // stored here and must be passed on each get call.
  private final Provider<IApplicationTray> trayProvider;

  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private MainWindowTray_Factory(Provider<IApplicationTray> trayProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider) {
    this.trayProvider = trayProvider;
    this.profileInteractorProvider = profileInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  public MainWindowTray get(MainWindowFragment fragment) {
    // Each call resolves all six providers anew, in argument order, so two trays built for two
    // fragments share a service only if its provider returns the same object. For example, get(a)
    // and get(b) each call trayProvider.get once.
    return newInstance(fragment, trayProvider.get(), profileInteractorProvider.get(), xmppInteractorProvider.get(), preferenceInteractorProvider.get(), appEventServiceProvider.get(), localeServiceProvider.get());
  }

  public static MainWindowTray_Factory create(Provider<IApplicationTray> trayProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider) {
    return new MainWindowTray_Factory(trayProvider, profileInteractorProvider, xmppInteractorProvider, preferenceInteractorProvider, appEventServiceProvider, localeServiceProvider);
  }

  public static MainWindowTray newInstance(MainWindowFragment fragment, IApplicationTray tray,
      IProfileInteractor profileInteractor, IXmppInteractor xmppInteractor,
      ILocalPreferenceInteractor preferenceInteractor, IApplicationEventService appEventService,
      ILocale localeService) {
    return new MainWindowTray(fragment, tray, profileInteractor, xmppInteractor, preferenceInteractor, appEventService, localeService);
  }
}
