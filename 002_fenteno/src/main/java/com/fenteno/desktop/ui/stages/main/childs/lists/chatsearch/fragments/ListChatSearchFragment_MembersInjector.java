/*
 * Supplies a ListChatSearchFragment with its app-events and XMPP interactors. injectMembers takes
 * one value from each stored provider and passes it to a static setter, app events first. The
 * setters assign the fragment's fields directly.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ListChatSearchFragment_MembersInjector implements MembersInjector<ListChatSearchFragment> {
  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  public ListChatSearchFragment_MembersInjector(
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
  }

  /**
   * A static factory with the same effect as the constructor, but typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<ListChatSearchFragment> create(
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    return new ListChatSearchFragment_MembersInjector(appEventsInteractorProvider, xmppInteractorProvider);
  }

  /**
   * Each call re-reads both providers and overwrites both fields, so a second injection replaces
   * the earlier values.
   */
  @Override
  public void injectMembers(ListChatSearchFragment instance) {
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments.ListChatSearchFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(ListChatSearchFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }

  /**
   * The annotation names the exact field this setter writes. If the field is renamed, the
   * annotation and the assignment must change with it.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments.ListChatSearchFragment.xmppInteractor")
  public static void injectXmppInteractor(ListChatSearchFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }
}
