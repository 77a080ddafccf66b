/*
 * Fills a SupportLineChatSearch with its inherited chatSearchInteractor and its own
 * supportLineInteractor, both taken from providers held since construction. injectMembers takes
 * the same two steps as the client chat search injector. It sets the base field through
 * BaseChatSearchDelegator_MembersInjector, then the local field through this class's static
 * setter.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages;

import com.fenteno.desktop.domain.interactors.histrorysearch.IChatSearchInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SupportLineChatSearch_MembersInjector implements MembersInjector<SupportLineChatSearch> {
  private final Provider<IChatSearchInteractor> chatSearchInteractorProvider;

  /**
   * The provider is stored rather than the interactor, so each injectMembers call receives
   * whatever the provider hands out at that moment.
   */
  private final Provider<ISupportLinesInteractor> supportLineInteractorProvider;

  public SupportLineChatSearch_MembersInjector(
      Provider<IChatSearchInteractor> chatSearchInteractorProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider) {
    this.chatSearchInteractorProvider = chatSearchInteractorProvider;
    this.supportLineInteractorProvider = supportLineInteractorProvider;
  }

  public static MembersInjector<SupportLineChatSearch> create(
      Provider<IChatSearchInteractor> chatSearchInteractorProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider) {
    return new SupportLineChatSearch_MembersInjector(chatSearchInteractorProvider, supportLineInteractorProvider);
  }

  @Override
  public void injectMembers(SupportLineChatSearch instance) {
    BaseChatSearchDelegator_MembersInjector.injectChatSearchInteractor(instance, chatSearchInteractorProvider.get());
    // This runs after the base field is set. If supportLineInteractorProvider.get() returns null,
    // the field is set to null without complaint.
    injectSupportLineInteractor(instance, supportLineInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.SupportLineChatSearch.supportLineInteractor")
  public static void injectSupportLineInteractor(SupportLineChatSearch instance,
      ISupportLinesInteractor supportLineInteractor) {
    instance.supportLineInteractor = supportLineInteractor;
  }
}
