/*
 * Fills the dependency fields of a ClientsListPageFragment from four Dagger providers. The
 * constructor or the static create factory captures the providers, and injectMembers later pulls
 * one value from each in a fixed order and writes it into the fragment. The first three values go
 * to fields declared for the base list-page fragment, through
 * BaseContactListPageFragment_MembersInjector. Only the support-lines value is written by this
 * class's own injectSupportLinesInteractor.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.listpage.fragments;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments.BaseContactListPageFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ClientsListPageFragment_MembersInjector implements MembersInjector<ClientsListPageFragment> {
  /**
   * The providers are kept rather than their values, so nothing is resolved until injectMembers
   * runs, and each injection asks the provider again.
   */
  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  /**
   * Stores the providers without checking them, so a null provider fails with a
   * NullPointerException only when injectMembers calls get on it.
   */
  public ClientsListPageFragment_MembersInjector(
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider) {
    this.updateInteractorProvider = updateInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
  }

  public static MembersInjector<ClientsListPageFragment> create(
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider) {
    return new ClientsListPageFragment_MembersInjector(updateInteractorProvider, appEventsInteractorProvider, xmppInteractorProvider, supportLinesInteractorProvider);
  }

  /**
   * Base-class fields are set before the subclass field. The get calls run one after another, so
   * if a provider throws, the fields before it stay set and the fields after it keep their
   * previous values; calling this twice overwrites all four fields with fresh get results.
   */
  @Override
  public void injectMembers(ClientsListPageFragment instance) {
    BaseContactListPageFragment_MembersInjector.injectUpdateInteractor(instance, updateInteractorProvider.get());
    BaseContactListPageFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseContactListPageFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectSupportLinesInteractor(instance, supportLinesInteractorProvider.get());
  }

  /**
   * The annotation records the field this method writes. Being static, it can set just this one
   * field for another injector; the direct assignment needs the field to be visible from this
   * package, and a null instance throws a NullPointerException.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.clients.listpage.fragments.ClientsListPageFragment.supportLinesInteractor")
  public static void injectSupportLinesInteractor(ClientsListPageFragment instance,
      ISupportLinesInteractor supportLinesInteractor) {
    instance.supportLinesInteractor = supportLinesInteractor;
  }
}
