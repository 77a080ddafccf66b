/*
 * Fills the comment, XMPP and link interactor fields of a CommentDialogFragment that is already
 * built. The constructor, or the create factory, captures three providers. injectMembers then asks
 * each provider for a value and passes it to the matching static setter, so every injection call
 * reads all three providers anew.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.fragment;

import com.fenteno.desktop.domain.interactors.comments.ICommentInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class CommentDialogFragment_MembersInjector implements MembersInjector<CommentDialogFragment> {
  /**
   * These providers are held for the injector's whole life. The order comment, xmpp, link is the
   * parameter order of both the constructor and create.
   */
  private final Provider<ICommentInteractor> commentInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  public CommentDialogFragment_MembersInjector(
      Provider<ICommentInteractor> commentInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.commentInteractorProvider = commentInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  public static MembersInjector<CommentDialogFragment> create(
      Provider<ICommentInteractor> commentInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new CommentDialogFragment_MembersInjector(commentInteractorProvider, xmppInteractorProvider, linkInteractorProvider);
  }

  @Override
  public void injectMembers(CommentDialogFragment instance) {
    // Injection follows field order: comment, then xmpp, then link. A provider that throws leaves
    // the fields after it unset, while the earlier ones are already written.
    injectCommentInteractor(instance, commentInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  /**
   * The setters are public and static, so code without this injector can write one field at a
   * time. The annotation names the exact field each setter targets.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.fragment.CommentDialogFragment.commentInteractor")
  public static void injectCommentInteractor(CommentDialogFragment instance,
      ICommentInteractor commentInteractor) {
    instance.commentInteractor = commentInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.fragment.CommentDialogFragment.xmppInteractor")
  public static void injectXmppInteractor(CommentDialogFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.fragment.CommentDialogFragment.linkInteractor")
  public static void injectLinkInteractor(CommentDialogFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }
}
