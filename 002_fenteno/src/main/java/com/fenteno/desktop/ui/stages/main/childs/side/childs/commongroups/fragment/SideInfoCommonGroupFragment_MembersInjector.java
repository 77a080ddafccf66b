/*
 * Writes the XMPP and contacts interactors into an existing SideInfoCommonGroupFragment. Both
 * providers are stored at construction, and each injectMembers call pulls one value from each and
 * passes it to the static setter for that field. The setters can also be called alone to set a
 * single field.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment;

import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SideInfoCommonGroupFragment_MembersInjector implements MembersInjector<SideInfoCommonGroupFragment> {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  public SideInfoCommonGroupFragment_MembersInjector(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
  }

  public static MembersInjector<SideInfoCommonGroupFragment> create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider) {
    return new SideInfoCommonGroupFragment_MembersInjector(xmppInteractorProvider, contactsInteractorProvider);
  }

  /**
   * XMPP is set before contacts. If contactsInteractorProvider.get() throws, xmppInteractor is
   * already replaced and contactsInteractor is left unchanged. A null fragment fails only at the
   * first assignment.
   */
  @Override
  public void injectMembers(SideInfoCommonGroupFragment instance) {
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectContactsInteractor(instance, contactsInteractorProvider.get());
  }

  /**
   * A direct field write from this package, so xmppInteractor and contactsInteractor in the
   * fragment must stay at least package-visible. The annotation string names the exact field this
   * method fills.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment.SideInfoCommonGroupFragment.xmppInteractor")
  public static void injectXmppInteractor(SideInfoCommonGroupFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment.SideInfoCommonGroupFragment.contactsInteractor")
  public static void injectContactsInteractor(SideInfoCommonGroupFragment instance,
      IContactsInteractor contactsInteractor) {
    instance.contactsInteractor = contactsInteractor;
  }
}
