/*
 * Supplies a ConferenceMemberInfoFragment with its five interactors: conference side, conference
 * management, XMPP, call and link. The constructor or create stores one provider per dependency.
 * injectMembers later resolves all five and hands each value to the static setter for its field.
 * No state is kept beyond the final provider fields, so the same injector can be reused for any
 * number of fragments, and every call queries each provider again.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment;

import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.side.conference.IConferenceSideInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ConferenceMemberInfoFragment_MembersInjector implements MembersInjector<ConferenceMemberInfoFragment> {
  /**
   * Final and set once in the constructor; nothing here checks for null, so a null provider only
   * fails when injectMembers calls get on it.
   */
  private final Provider<IConferenceSideInteractor> conferenceSideInteractorProvider;

  private final Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  public ConferenceMemberInfoFragment_MembersInjector(
      Provider<IConferenceSideInteractor> conferenceSideInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ICallInteractor> callInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.conferenceSideInteractorProvider = conferenceSideInteractorProvider;
    this.conferenceManagementInteractorProvider = conferenceManagementInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  /**
   * Takes the providers in the same order as the constructor and does nothing but forward them.
   * The returned object is typed as MembersInjector, hiding the concrete class.
   */
  public static MembersInjector<ConferenceMemberInfoFragment> create(
      Provider<IConferenceSideInteractor> conferenceSideInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ICallInteractor> callInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new ConferenceMemberInfoFragment_MembersInjector(conferenceSideInteractorProvider, conferenceManagementInteractorProvider, xmppInteractorProvider, callInteractorProvider, linkInteractorProvider);
  }

  /**
   * The five fields are written one by one in declaration order, from conference side to link. If
   * any get call throws, the fields before it are already assigned and those after it keep their
   * earlier values, leaving the fragment half injected. A null fragment throws
   * NullPointerException at the first setter, after conferenceSideInteractorProvider has been
   * asked for its value.
   */
  @Override
  public void injectMembers(ConferenceMemberInfoFragment instance) {
    injectConferenceSideInteractor(instance, conferenceSideInteractorProvider.get());
    injectConferenceManagementInteractor(instance, conferenceManagementInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectCallInteractor(instance, callInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  /**
   * Each setter overwrites the named field directly, so it needs package access to that field.
   * Renaming or privatising the field breaks this line and its annotation string together. Passing
   * null simply stores null.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment.conferenceSideInteractor")
  public static void injectConferenceSideInteractor(ConferenceMemberInfoFragment instance,
      IConferenceSideInteractor conferenceSideInteractor) {
    instance.conferenceSideInteractor = conferenceSideInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment.conferenceManagementInteractor")
  public static void injectConferenceManagementInteractor(ConferenceMemberInfoFragment instance,
      IConferenceManagementInteractor conferenceManagementInteractor) {
    instance.conferenceManagementInteractor = conferenceManagementInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment.xmppInteractor")
  public static void injectXmppInteractor(ConferenceMemberInfoFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  /**
   * Can be called on its own to replace just the call interactor, for example in a test, without
   * touching the other four fields.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment.callInteractor")
  public static void injectCallInteractor(ConferenceMemberInfoFragment instance,
      ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment.linkInteractor")
  public static void injectLinkInteractor(ConferenceMemberInfoFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }
}
