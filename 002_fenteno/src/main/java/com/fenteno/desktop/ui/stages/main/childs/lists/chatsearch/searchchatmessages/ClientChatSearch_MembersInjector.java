/*
 * Fills the two injected fields of a ClientChatSearch: the chatSearchInteractor it inherits from
 * BaseChatSearchDelegator and its own supportLineInteractor. injectMembers reads one value from
 * each of the two providers and writes it through a static setter. For the inherited field it
 * reuses the base class's setter.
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
public final class ClientChatSearch_MembersInjector implements MembersInjector<ClientChatSearch> {
  private final Provider<IChatSearchInteractor> chatSearchInteractorProvider;

  /**
   * Like the provider above, it is read only in injectMembers, and neither provider is checked for
   * null when stored.
   */
  private final Provider<ISupportLinesInteractor> supportLineInteractorProvider;

  public ClientChatSearch_MembersInjector(
      Provider<IChatSearchInteractor> chatSearchInteractorProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider) {
    this.chatSearchInteractorProvider = chatSearchInteractorProvider;
    this.supportLineInteractorProvider = supportLineInteractorProvider;
  }

  public static MembersInjector<ClientChatSearch> create(
      Provider<IChatSearchInteractor> chatSearchInteractorProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider) {
    return new ClientChatSearch_MembersInjector(chatSearchInteractorProvider, supportLineInteractorProvider);
  }

  @Override
  public void injectMembers(ClientChatSearch instance) {
    // The inherited field is written first through the base injector's static method, so this
    // class does not repeat that assignment. If the second provider's get() throws, the instance
    // keeps only chatSearchInteractor set.
    BaseChatSearchDelegator_MembersInjector.injectChatSearchInteractor(instance, chatSearchInteractorProvider.get());
    injectSupportLineInteractor(instance, supportLineInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ClientChatSearch.supportLineInteractor")
  public static void injectSupportLineInteractor(ClientChatSearch instance,
      ISupportLinesInteractor supportLineInteractor) {
    instance.supportLineInteractor = supportLineInteractor;
  }
}
