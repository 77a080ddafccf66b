/*
 * Fills four fields of an existing SideInfoCloudReceivedLineFragment: a support-line side
 * interactor, an XMPP interactor, a SupportLineChatInteractor and a link interactor. The four
 * providers are fixed at construction. On each injectMembers call the injector takes one value
 * from each provider and hands it to a static setter that assigns the field directly. Unlike the
 * other three fragments, this one receives two support-line related interactors, and they are kept
 * apart by field name and type.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.fragment;

import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.side.supportlines.ISupportLineSideInteractor;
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
public final class SideInfoCloudReceivedLineFragment_MembersInjector implements MembersInjector<SideInfoCloudReceivedLineFragment> {
  private final Provider<ISupportLineSideInteractor> receivedLineInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  // The only provider here typed by a concrete class rather than an I-prefixed interface; swapping
  // its binding for another type means changing this field, the constructor, create and
  // injectInteractor together.
  private final Provider<SupportLineChatInteractor> interactorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  // The parameter order (side interactor, XMPP, chat interactor, link) has to match create and the
  // component that calls it, because two mixed-up providers of the same type would still compile.
  public SideInfoCloudReceivedLineFragment_MembersInjector(
      Provider<ISupportLineSideInteractor> receivedLineInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<SupportLineChatInteractor> interactorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.receivedLineInteractorProvider = receivedLineInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.interactorProvider = interactorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  public static MembersInjector<SideInfoCloudReceivedLineFragment> create(
      Provider<ISupportLineSideInteractor> receivedLineInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<SupportLineChatInteractor> interactorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    // Only forwards to the constructor, with arguments in the same order.
    return new SideInfoCloudReceivedLineFragment_MembersInjector(receivedLineInteractorProvider, xmppInteractorProvider, interactorProvider, linkInteractorProvider);
  }

  @Override
  public void injectMembers(SideInfoCloudReceivedLineFragment instance) {
    // Four writes in a fixed order; if the third get() throws, receivedLineInteractor and
    // xmppInteractor are already set while interactor and linkInteractor stay as they were.
    injectReceivedLineInteractor(instance, receivedLineInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectInteractor(instance, interactorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment.receivedLineInteractor")
  public static void injectReceivedLineInteractor(SideInfoCloudReceivedLineFragment instance,
      ISupportLineSideInteractor receivedLineInteractor) {
    // Direct write, so the field must be visible within this package; the annotation above names
    // the exact field this setter targets.
    instance.receivedLineInteractor = receivedLineInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment.xmppInteractor")
  public static void injectXmppInteractor(SideInfoCloudReceivedLineFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment.interactor")
  public static void injectInteractor(SideInfoCloudReceivedLineFragment instance,
      SupportLineChatInteractor interactor) {
    // The value goes into the field called interactor, which is separate from
    // receivedLineInteractor even though both deal with support lines.
    instance.interactor = interactor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment.linkInteractor")
  public static void injectLinkInteractor(SideInfoCloudReceivedLineFragment instance,
      ILinkInteractor linkInteractor) {
    // No null check, so a null provider value is stored unchanged, and a null instance throws
    // NullPointerException once linkInteractorProvider.get() has run.
    instance.linkInteractor = linkInteractor;
  }
}
