/*
 * Gives a ConferenceAddMembersPageFragment its conference management and XMPP interactors after
 * the fragment has been created. Two providers are captured at construction. Every injectMembers
 * call pulls one value from each, conference management first, and writes it through the static
 * setters.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.fragment;

import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ConferenceAddMembersPageFragment_MembersInjector implements MembersInjector<ConferenceAddMembersPageFragment> {
  /**
   * Both provider fields are final and assigned once in the constructor. This class does no lazy
   * lookup or caching of its own.
   */
  private final Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  public ConferenceAddMembersPageFragment_MembersInjector(
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    this.conferenceManagementInteractorProvider = conferenceManagementInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
  }

  public static MembersInjector<ConferenceAddMembersPageFragment> create(
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    return new ConferenceAddMembersPageFragment_MembersInjector(conferenceManagementInteractorProvider, xmppInteractorProvider);
  }

  @Override
  public void injectMembers(ConferenceAddMembersPageFragment instance) {
    // The order matters only on failure. If the conference provider throws, xmppInteractor is
    // never reached and keeps whatever value it had.
    injectConferenceManagementInteractor(instance, conferenceManagementInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
  }

  /**
   * This setter writes directly to the field, so that field in the fragment must keep this name
   * and stay non-private for the assignment to compile.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment.conferenceManagementInteractor")
  public static void injectConferenceManagementInteractor(
      ConferenceAddMembersPageFragment instance,
      IConferenceManagementInteractor conferenceManagementInteractor) {
    instance.conferenceManagementInteractor = conferenceManagementInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment.xmppInteractor")
  public static void injectXmppInteractor(ConferenceAddMembersPageFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }
}
