/*
 * Sets the chatSearchInteractor field of a BaseChatSearchDelegator from a provider stored at
 * construction. The static injectChatSearchInteractor is also called by the client, conference,
 * P2P and support-line search injectors, which fill this inherited field before their own.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages;

import com.fenteno.desktop.domain.interactors.histrorysearch.IChatSearchInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class BaseChatSearchDelegator_MembersInjector implements MembersInjector<BaseChatSearchDelegator> {
  /**
   * The provider is only read in injectMembers, and the constructor does not check it for null, so
   * a null provider fails with a NullPointerException at injection time.
   */
  private final Provider<IChatSearchInteractor> chatSearchInteractorProvider;

  public BaseChatSearchDelegator_MembersInjector(
      Provider<IChatSearchInteractor> chatSearchInteractorProvider) {
    this.chatSearchInteractorProvider = chatSearchInteractorProvider;
  }

  public static MembersInjector<BaseChatSearchDelegator> create(
      Provider<IChatSearchInteractor> chatSearchInteractorProvider) {
    return new BaseChatSearchDelegator_MembersInjector(chatSearchInteractorProvider);
  }

  @Override
  public void injectMembers(BaseChatSearchDelegator instance) {
    // Asks the provider again on every call, so whether two delegators share one interactor
    // depends on how the provider is bound.
    injectChatSearchInteractor(instance, chatSearchInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.BaseChatSearchDelegator.chatSearchInteractor")
  public static void injectChatSearchInteractor(BaseChatSearchDelegator instance,
      IChatSearchInteractor chatSearchInteractor) {
    instance.chatSearchInteractor = chatSearchInteractor;
  }
}
