/*
 * Fills three interactor fields of a NotificationSettingsFragment under Dagger's MembersInjector
 * contract. The providers are stored at construction, and nothing is resolved until injectMembers
 * runs. That method calls get on each provider and hands the result to the matching static setter,
 * in the fixed order preference, app events, then rdaInteractor. The static setters can also be
 * called on their own to set a single field.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.fragment;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class NotificationSettingsFragment_MembersInjector implements MembersInjector<NotificationSettingsFragment> {
  /**
   * The providers are held rather than their values, so each injectMembers call asks for a new
   * get. Whether that returns a shared instance depends on how the provider was bound.
   */
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  public NotificationSettingsFragment_MembersInjector(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
  }

  public static MembersInjector<NotificationSettingsFragment> create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider) {
    // Has the same effect as the constructor. No argument is checked here, so a null provider
    // fails only later, with a NullPointerException inside injectMembers.
    return new NotificationSettingsFragment_MembersInjector(preferenceInteractorProvider, appEventsInteractorProvider, rdaInteractorProvider);
  }

  @Override
  public void injectMembers(NotificationSettingsFragment instance) {
    // If a get call throws, fields set by earlier lines stay assigned and later ones are left
    // untouched. A null instance gets past this first get and then fails on the assignment.
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    injectRdaInteractor(instance, rdaInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.fragment.NotificationSettingsFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(NotificationSettingsFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    // Assigns the field directly, so preferenceInteractor in the fragment must be visible to this
    // class. The annotation ties this method to that field by its full name.
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.fragment.NotificationSettingsFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(NotificationSettingsFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.fragment.NotificationSettingsFragment.rdaInteractor")
  public static void injectRdaInteractor(NotificationSettingsFragment instance,
      IRdaInteractor rdaInteractor) {
    instance.rdaInteractor = rdaInteractor;
  }
}
