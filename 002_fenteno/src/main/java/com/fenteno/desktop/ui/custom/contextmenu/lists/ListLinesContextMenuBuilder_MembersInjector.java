/*
 * Injects three interactors into an existing ListLinesContextMenuBuilder: support lines, xmpp and
 * call. Their providers are stored at construction and each is asked once per injectMembers call,
 * in that order, with every result written straight into the matching field through a static
 * helper.
 */
package com.fenteno.desktop.ui.custom.contextmenu.lists;

import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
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
public final class ListLinesContextMenuBuilder_MembersInjector implements MembersInjector<ListLinesContextMenuBuilder> {
  // The constructor accepts the three providers unchecked. A null one only surfaces as a
  // NullPointerException when injectMembers calls its get.
  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  public ListLinesContextMenuBuilder_MembersInjector(
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider) {
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
  }

  public static MembersInjector<ListLinesContextMenuBuilder> create(
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider) {
    // Arguments go through positionally, in the same order as the fields, and their types all
    // differ, so a misordered call is caught at compile time.
    return new ListLinesContextMenuBuilder_MembersInjector(supportLinesInteractorProvider, xmppInteractorProvider, callInteractorProvider);
  }

  @Override
  public void injectMembers(ListLinesContextMenuBuilder instance) {
    // The support lines provider is asked first. If xmpp's get throws, support lines is already
    // set while call is neither fetched nor written.
    injectSupportLinesInteractor(instance, supportLinesInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectCallInteractor(instance, callInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.contextmenu.lists.ListLinesContextMenuBuilder.supportLinesInteractor")
  public static void injectSupportLinesInteractor(ListLinesContextMenuBuilder instance,
      ISupportLinesInteractor supportLinesInteractor) {
    // The assignment from another class requires this field to be non-private, and a null instance
    // here throws NullPointerException before anything is stored.
    instance.supportLinesInteractor = supportLinesInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.contextmenu.lists.ListLinesContextMenuBuilder.xmppInteractor")
  public static void injectXmppInteractor(ListLinesContextMenuBuilder instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.contextmenu.lists.ListLinesContextMenuBuilder.callInteractor")
  public static void injectCallInteractor(ListLinesContextMenuBuilder instance,
      ICallInteractor callInteractor) {
    // Like the other helpers, it stores the given value as is, with no null check, so a provider
    // returning null leaves the field null.
    instance.callInteractor = callInteractor;
  }
}
