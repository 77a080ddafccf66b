/*
 * Fills seven interactor fields of a SideInfoConferenceFragment from Dagger providers after the
 * fragment object already exists. The constructor and the create factory only store the providers,
 * so nothing is fetched until injectMembers runs. That method calls get on each provider once and
 * passes the result to a matching static inject method. Each static method writes one field
 * directly, which works only because that field is reachable from this package. Any of them can
 * also be called alone to set one dependency without touching the other six.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
import com.fenteno.desktop.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.interactors.side.conference.IConferenceSideInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SideInfoConferenceFragment_MembersInjector implements MembersInjector<SideInfoConferenceFragment> {
  /**
   * Providers are kept instead of instances so that every injectMembers call asks for a value
   * again; whether get returns a new object or a shared one depends on how the binding is scoped
   * elsewhere.
   */
  private final Provider<IConferenceSideInteractor> conferenceSideInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<IColleagueSideInteractor> colleagueSideInteractorProvider;

  private final Provider<IBusinessContactSideInteractor> businessContactSideInteractorProvider;

  /**
   * The providers are stored exactly as given with no null check, so a null provider goes
   * unnoticed here and fails only later, when injectMembers calls get on it.
   */
  public SideInfoConferenceFragment_MembersInjector(
      Provider<IConferenceSideInteractor> conferenceSideInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IColleagueSideInteractor> colleagueSideInteractorProvider,
      Provider<IBusinessContactSideInteractor> businessContactSideInteractorProvider) {
    this.conferenceSideInteractorProvider = conferenceSideInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.conferenceManagementInteractorProvider = conferenceManagementInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.colleagueSideInteractorProvider = colleagueSideInteractorProvider;
    this.businessContactSideInteractorProvider = businessContactSideInteractorProvider;
  }

  /**
   * Returns a new injector on every call with no caching, so two calls give two separate injectors
   * that share the same provider objects.
   */
  public static MembersInjector<SideInfoConferenceFragment> create(
      Provider<IConferenceSideInteractor> conferenceSideInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IColleagueSideInteractor> colleagueSideInteractorProvider,
      Provider<IBusinessContactSideInteractor> businessContactSideInteractorProvider) {
    return new SideInfoConferenceFragment_MembersInjector(conferenceSideInteractorProvider, xmppInteractorProvider, conferenceManagementInteractorProvider, callInteractorProvider, appEventsInteractorProvider, colleagueSideInteractorProvider, businessContactSideInteractorProvider);
  }

  @Override
  public void injectMembers(SideInfoConferenceFragment instance) {
    // Fields are filled in this fixed order. If a get throws, fields assigned before it keep their
    // new values and later ones keep whatever they held, leaving the fragment partly injected. A
    // null instance fails at the first assignment with a NullPointerException.
    injectConferenceSideInteractor(instance, conferenceSideInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectConferenceManagementInteractor(instance, conferenceManagementInteractorProvider.get());
    injectCallInteractor(instance, callInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    injectColleagueSideInteractor(instance, colleagueSideInteractorProvider.get());
    injectBusinessContactSideInteractor(instance, businessContactSideInteractorProvider.get());
  }

  /**
   * The annotation string names the exact field this method writes, so renaming or moving
   * conferenceSideInteractor in the fragment means updating this path to match.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment.conferenceSideInteractor")
  public static void injectConferenceSideInteractor(SideInfoConferenceFragment instance,
      IConferenceSideInteractor conferenceSideInteractor) {
    // Plain assignment: a null interactor is stored as is, and a repeated call simply overwrites
    // the earlier value.
    instance.conferenceSideInteractor = conferenceSideInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment.xmppInteractor")
  public static void injectXmppInteractor(SideInfoConferenceFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment.conferenceManagementInteractor")
  public static void injectConferenceManagementInteractor(SideInfoConferenceFragment instance,
      IConferenceManagementInteractor conferenceManagementInteractor) {
    instance.conferenceManagementInteractor = conferenceManagementInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment.callInteractor")
  public static void injectCallInteractor(SideInfoConferenceFragment instance,
      ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(SideInfoConferenceFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment.colleagueSideInteractor")
  public static void injectColleagueSideInteractor(SideInfoConferenceFragment instance,
      IColleagueSideInteractor colleagueSideInteractor) {
    instance.colleagueSideInteractor = colleagueSideInteractor;
  }

  /**
   * Like the six methods above, this one is public and static, so other code can set this single
   * field without running the whole injectMembers pass.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment.businessContactSideInteractor")
  public static void injectBusinessContactSideInteractor(SideInfoConferenceFragment instance,
      IBusinessContactSideInteractor businessContactSideInteractor) {
    instance.businessContactSideInteractor = businessContactSideInteractor;
  }
}
