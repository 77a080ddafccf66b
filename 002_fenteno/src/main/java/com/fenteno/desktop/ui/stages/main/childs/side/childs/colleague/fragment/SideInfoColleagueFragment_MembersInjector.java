/*
 * Fills the three interactor fields of an already constructed SideInfoColleagueFragment, following
 * Dagger's MembersInjector contract. The providers are handed in once, through the constructor or
 * create, and kept in final fields. Each injectMembers call asks every provider for a value and
 * writes it into the fragment through the matching static setter, so one injector can serve many
 * fragments.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.fragment;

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
public final class SideInfoColleagueFragment_MembersInjector implements MembersInjector<SideInfoColleagueFragment> {
  /**
   * Kept unresolved until injectMembers runs, so each fragment receives what the provider returns
   * at that moment, not a value fixed when the injector was built.
   */
  private final Provider<IColleagueSideInteractor> colleagueInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  public SideInfoColleagueFragment_MembersInjector(
      Provider<IColleagueSideInteractor> colleagueInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.colleagueInteractorProvider = colleagueInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  /**
   * Only delegates to the constructor; the result is typed as the MembersInjector interface.
   */
  public static MembersInjector<SideInfoColleagueFragment> create(
      Provider<IColleagueSideInteractor> colleagueInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new SideInfoColleagueFragment_MembersInjector(colleagueInteractorProvider, xmppInteractorProvider, linkInteractorProvider);
  }

  /**
   * Fields are set in a fixed order: colleague, XMPP, then link. If a get call throws, the earlier
   * fields are already written and the later ones keep their old values. A null instance fails
   * with NullPointerException after the first provider has been queried.
   */
  @Override
  public void injectMembers(SideInfoColleagueFragment instance) {
    injectColleagueInteractor(instance, colleagueInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  /**
   * Assigns the field directly, so colleagueInteractor must not be private in the fragment. A null
   * argument is stored as is, with no check.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.fragment.SideInfoColleagueFragment.colleagueInteractor")
  public static void injectColleagueInteractor(SideInfoColleagueFragment instance,
      IColleagueSideInteractor colleagueInteractor) {
    instance.colleagueInteractor = colleagueInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.fragment.SideInfoColleagueFragment.xmppInteractor")
  public static void injectXmppInteractor(SideInfoColleagueFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.fragment.SideInfoColleagueFragment.linkInteractor")
  public static void injectLinkInteractor(SideInfoColleagueFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }
}
