/*
 * Gives a ConferenceSettingsFragment its five dependencies: local preferences, conference
 * management, XMPP, app events and call interactors. Providers for all five are captured at
 * construction and held in final fields. Each injectMembers call then resolves every provider in
 * turn and passes the result to the static setter for that field. Because only the providers are
 * stored, the same injector can fill many fragments, and each fragment gets whatever the providers
 * return when it is injected.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ConferenceSettingsFragment_MembersInjector implements MembersInjector<ConferenceSettingsFragment> {
  /**
   * No null check is made here; a null provider goes unnoticed until injectMembers calls its get
   * method.
   */
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  public ConferenceSettingsFragment_MembersInjector(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.conferenceManagementInteractorProvider = conferenceManagementInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
  }

  /**
   * Parameter order matches the constructor exactly; the method only forwards the providers and
   * returns the instance typed as MembersInjector.
   */
  public static MembersInjector<ConferenceSettingsFragment> create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider) {
    return new ConferenceSettingsFragment_MembersInjector(preferenceInteractorProvider, conferenceManagementInteractorProvider, xmppInteractorProvider, appEventsInteractorProvider, callInteractorProvider);
  }

  /**
   * Fields are filled in this order: preferences, conference management, XMPP, app events, call. A
   * throw from any get call stops the sequence, so earlier fields hold new values and later ones
   * keep their previous values. With a null fragment, the preference provider is still queried
   * before the first assignment throws NullPointerException.
   */
  @Override
  public void injectMembers(ConferenceSettingsFragment instance) {
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectConferenceManagementInteractor(instance, conferenceManagementInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    injectCallInteractor(instance, callInteractorProvider.get());
  }

  /**
   * Writes straight into the fragment's field, which must therefore stay reachable from this
   * package. The annotation string must keep naming that same field. A null argument is assigned
   * without any check.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(ConferenceSettingsFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment.conferenceManagementInteractor")
  public static void injectConferenceManagementInteractor(ConferenceSettingsFragment instance,
      IConferenceManagementInteractor conferenceManagementInteractor) {
    instance.conferenceManagementInteractor = conferenceManagementInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment.xmppInteractor")
  public static void injectXmppInteractor(ConferenceSettingsFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  /**
   * Like the other setters, it can be called on its own to swap a single dependency, leaving the
   * remaining four fields untouched.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(ConferenceSettingsFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment.callInteractor")
  public static void injectCallInteractor(ConferenceSettingsFragment instance,
      ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }
}
