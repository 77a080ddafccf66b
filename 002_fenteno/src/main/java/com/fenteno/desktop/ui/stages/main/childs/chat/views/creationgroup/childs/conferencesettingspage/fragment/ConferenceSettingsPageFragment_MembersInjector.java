/*
 * Fills the four interactor fields of a ConferenceSettingsPageFragment from providers held by this
 * injector. The constructor or create captures one provider per field. injectMembers then asks
 * each provider for a value and passes it to a static setter that writes the matching field. The
 * static setters can also be called alone to set a single field. Nothing here constructs the
 * fragment, so it must already exist before injection.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.fragment;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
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
public final class ConferenceSettingsPageFragment_MembersInjector implements MembersInjector<ConferenceSettingsPageFragment> {
  private final Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  /**
   * Stores the providers without calling them or checking them for null. A null provider fails
   * only later, with a NullPointerException when injectMembers calls get on it.
   */
  public ConferenceSettingsPageFragment_MembersInjector(
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    this.conferenceManagementInteractorProvider = conferenceManagementInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
  }

  /**
   * Static factory that forwards to the constructor with the arguments in the same order.
   */
  public static MembersInjector<ConferenceSettingsPageFragment> create(
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    return new ConferenceSettingsPageFragment_MembersInjector(conferenceManagementInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, appEventsInteractorProvider);
  }

  @Override
  public void injectMembers(ConferenceSettingsPageFragment instance) {
    // Fields are written in this fixed order. If, say, the third provider (XMPP) throws from get,
    // the first two fields are already set and the last two keep their previous values. With a
    // null instance, the first provider's get still runs before the field write throws
    // NullPointerException.
    injectConferenceManagementInteractor(instance, conferenceManagementInteractorProvider.get());
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
  }

  /**
   * Writes straight to the fragment field, so that field must be visible to this class, which
   * shares its package. The annotation string names the exact field being filled. The value is
   * stored as given, including null.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment.conferenceManagementInteractor")
  public static void injectConferenceManagementInteractor(
      ConferenceSettingsPageFragment instance,
      IConferenceManagementInteractor conferenceManagementInteractor) {
    instance.conferenceManagementInteractor = conferenceManagementInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(ConferenceSettingsPageFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment.xmppInteractor")
  public static void injectXmppInteractor(ConferenceSettingsPageFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(ConferenceSettingsPageFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }
}
