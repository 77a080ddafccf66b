/*
 * Builds ConferenceSettingsPageFragment instances by combining two arguments from the caller, the
 * root CreatingGroupDialogFragment and an IChatNavigator, with six services taken from Dagger
 * providers. create stores the providers once. Each get call resolves every provider at that
 * moment and hands all eight values to newInstance, which calls the fragment constructor.
 * ConferenceSettingsPageFragment_Factory_Impl wraps this object so it can serve the fragment's
 * Factory interface.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.fragment;

import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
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
    "rawtypes"
})
public final class ConferenceSettingsPageFragment_Factory {
  // The providers are held rather than their values, so each dependency is looked up on every get
  // call and not once when the factory is built.
  private final Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so instances come only from create. The six providers must arrive in the same order
  // as the fields they fill.
  private ConferenceSettingsPageFragment_Factory(
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.conferenceManagementInteractorProvider = conferenceManagementInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // The assisted values go first and the provided ones follow in field order, matching
  // newInstance's parameter list. Because each provider is asked afresh every time, whether
  // repeated calls receive the same service objects depends on how each binding is scoped.
  public ConferenceSettingsPageFragment get(CreatingGroupDialogFragment rootFragment,
      IChatNavigator navigator) {
    return newInstance(rootFragment, navigator, conferenceManagementInteractorProvider.get(), preferenceInteractorProvider.get(), xmppInteractorProvider.get(), appEventServiceProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  public static ConferenceSettingsPageFragment_Factory create(
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new ConferenceSettingsPageFragment_Factory(conferenceManagementInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, appEventServiceProvider, localeServiceProvider, logServiceProvider);
  }

  // Static, so a caller that already holds the dependencies can build the fragment without
  // providers. All eight arguments are passed positionally, so this order must stay in step with
  // the ConferenceSettingsPageFragment constructor.
  public static ConferenceSettingsPageFragment newInstance(CreatingGroupDialogFragment rootFragment,
      IChatNavigator navigator,
      IConferenceManagementInteractor conferenceManagementInteractor,
      ILocalPreferenceInteractor preferenceInteractor, IXmppInteractor xmppInteractor,
      IApplicationEventService appEventService, ILocale localeService, ILogService logService) {
    return new ConferenceSettingsPageFragment(rootFragment, navigator, conferenceManagementInteractor, preferenceInteractor, xmppInteractor, appEventService, localeService, logService);
  }
}
