/*
 * Sets three fields of a PinnedMessageDialogFragment after the fragment exists: the message model
 * fabric, the file interactor and the XMPP interactor. Each comes from its own Dagger provider,
 * held in a final field from construction on. injectMembers pulls one value from each provider and
 * hands it to the matching static setter. That setter writes straight into the fragment's field,
 * so those fields cannot be private to the fragment.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment;

import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric;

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
public final class PinnedMessageDialogFragment_MembersInjector implements MembersInjector<PinnedMessageDialogFragment> {
  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  // Only stores the providers; no value is fetched until injectMembers runs.
  public PinnedMessageDialogFragment_MembersInjector(
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    this.messageFabricProvider = messageFabricProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
  }

  public static MembersInjector<PinnedMessageDialogFragment> create(
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    return new PinnedMessageDialogFragment_MembersInjector(messageFabricProvider, fileInteractorProvider, xmppInteractorProvider);
  }

  @Override
  public void injectMembers(PinnedMessageDialogFragment instance) {
    // The three fields are written in this order, each after its provider's get returns. If a
    // later get throws, the earlier fields stay set and the remaining ones stay unset.
    injectMessageFabric(instance, messageFabricProvider.get());
    injectFileInteractor(instance, fileInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
  }

  // Public and static so a component can set this single field without building an injector. The
  // annotation records the exact field it writes, so it must match the fragment's field name.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment.PinnedMessageDialogFragment.messageFabric")
  public static void injectMessageFabric(PinnedMessageDialogFragment instance,
      IChatMessageModelFabric messageFabric) {
    instance.messageFabric = messageFabric;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment.PinnedMessageDialogFragment.fileInteractor")
  public static void injectFileInteractor(PinnedMessageDialogFragment instance,
      IFileInteractor fileInteractor) {
    // Plain assignment with no check: it overwrites any earlier value, and a null argument leaves
    // the field null.
    instance.fileInteractor = fileInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment.PinnedMessageDialogFragment.xmppInteractor")
  public static void injectXmppInteractor(PinnedMessageDialogFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }
}
