/*
 * Fills a ConferenceChatSearch with the chatSearchInteractor it inherits from
 * BaseChatSearchDelegator and its own contactsInteractor, each taken from a provider stored at
 * construction. create and the constructor produce the same injector, and create returns it typed
 * as the MembersInjector interface.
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
public final class ConferenceChatSearch_MembersInjector implements MembersInjector<ConferenceChatSearch> {
  private final Provider<IChatSearchInteractor> chatSearchInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  public ConferenceChatSearch_MembersInjector(
      Provider<IChatSearchInteractor> chatSearchInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider) {
    this.chatSearchInteractorProvider = chatSearchInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
  }

  public static MembersInjector<ConferenceChatSearch> create(
      Provider<IChatSearchInteractor> chatSearchInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider) {
    return new ConferenceChatSearch_MembersInjector(chatSearchInteractorProvider, contactsInteractorProvider);
  }

  @Override
  public void injectMembers(ConferenceChatSearch instance) {
    // The inherited field comes first, via the shared static setter in
    // BaseChatSearchDelegator_MembersInjector. Each call pulls a new value from both providers, so
    // injecting the same instance twice overwrites both fields.
    BaseChatSearchDelegator_MembersInjector.injectChatSearchInteractor(instance, chatSearchInteractorProvider.get());
    injectContactsInteractor(instance, contactsInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ConferenceChatSearch.contactsInteractor")
  public static void injectContactsInteractor(ConferenceChatSearch instance,
      IContactsInteractor contactsInteractor) {
    // This is a direct field write from another class in this package, so contactsInteractor on
    // ConferenceChatSearch cannot be private.
    instance.contactsInteractor = contactsInteractor;
  }
}
