/*
 * Fills a P2PChatSearch with the same two dependencies as the conference search: the inherited
 * chatSearchInteractor and its own contactsInteractor. The constructor only stores the two
 * providers, and nothing is fetched until injectMembers runs.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages;

import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.histrorysearch.IChatSearchInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class P2PChatSearch_MembersInjector implements MembersInjector<P2PChatSearch> {
  private final Provider<IChatSearchInteractor> chatSearchInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  public P2PChatSearch_MembersInjector(
      Provider<IChatSearchInteractor> chatSearchInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider) {
    this.chatSearchInteractorProvider = chatSearchInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
  }

  public static MembersInjector<P2PChatSearch> create(
      Provider<IChatSearchInteractor> chatSearchInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider) {
    return new P2PChatSearch_MembersInjector(chatSearchInteractorProvider, contactsInteractorProvider);
  }

  @Override
  public void injectMembers(P2PChatSearch instance) {
    // The base-class field is set before the subclass field, so a failure in
    // contactsInteractorProvider.get() leaves chatSearchInteractor already assigned.
    BaseChatSearchDelegator_MembersInjector.injectChatSearchInteractor(instance, chatSearchInteractorProvider.get());
    injectContactsInteractor(instance, contactsInteractorProvider.get());
  }

  /**
   * The method is public and static, so the field can be set without building a
   * P2PChatSearch_MembersInjector. The body is a plain assignment with no null check.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.P2PChatSearch.contactsInteractor")
  public static void injectContactsInteractor(P2PChatSearch instance,
      IContactsInteractor contactsInteractor) {
    instance.contactsInteractor = contactsInteractor;
  }
}
