/*
 * Fills the colleague, XMPP and link interactor fields of an existing
 * SideInfoCloudColleagueFragment from providers given once to the constructor or to create. Each
 * injectMembers call takes one fresh get() from every provider and passes the results through
 * static setters that assign the fields directly. The setters are public and static, so a single
 * field can be set without this injector instance.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.fragment;

import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SideInfoCloudColleagueFragment_MembersInjector implements MembersInjector<SideInfoCloudColleagueFragment> {
  // Fetched once per injectMembers call, never cached by this class.
  private final Provider<IColleagueSideInteractor> colleagueInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  public SideInfoCloudColleagueFragment_MembersInjector(
      Provider<IColleagueSideInteractor> colleagueInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.colleagueInteractorProvider = colleagueInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  // Same effect as the constructor; the three providers must be passed in the order colleague,
  // XMPP, link.
  public static MembersInjector<SideInfoCloudColleagueFragment> create(
      Provider<IColleagueSideInteractor> colleagueInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new SideInfoCloudColleagueFragment_MembersInjector(colleagueInteractorProvider, xmppInteractorProvider, linkInteractorProvider);
  }

  @Override
  public void injectMembers(SideInfoCloudColleagueFragment instance) {
    // Order is colleague, XMPP, link; each get() runs before its field write, so an exception
    // leaves the fields that come after it unset.
    injectColleagueInteractor(instance, colleagueInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment.colleagueInteractor")
  public static void injectColleagueInteractor(SideInfoCloudColleagueFragment instance,
      IColleagueSideInteractor colleagueInteractor) {
    // Field written directly from the same package; calling injectMembers twice overwrites the
    // value with a new get() result.
    instance.colleagueInteractor = colleagueInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment.xmppInteractor")
  public static void injectXmppInteractor(SideInfoCloudColleagueFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment.linkInteractor")
  public static void injectLinkInteractor(SideInfoCloudColleagueFragment instance,
      ILinkInteractor linkInteractor) {
    // A null instance throws NullPointerException at this assignment, as it does in the other
    // setters.
    instance.linkInteractor = linkInteractor;
  }
}
