/*
 * Produces P2PChatSearch objects for dependency injection from providers of a contacts interactor,
 * a locale service, a chat-search interactor and a last-message model fabric. create stores the
 * four providers; get resolves each one and hands the results to newInstance, which constructs the
 * search object. Because nothing is kept between calls, every get returns a newly built
 * P2PChatSearch.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages;

import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Scope and qualifier metadata are empty, marking an unscoped, unqualified binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class P2PChatSearch_Factory implements Factory<P2PChatSearch> {
  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IChatSearchInteractor> chatSearchInteractorProvider;

  private final Provider<ILastMessageModelFabric> lastMessageModelFabricProvider;

  /**
   * Private constructor; create is the only way in, and the providers are assigned without
   * validation, so a null one shows up as a NullPointerException in get.
   */
  private P2PChatSearch_Factory(
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IChatSearchInteractor> chatSearchInteractorProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider) {
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.chatSearchInteractorProvider = chatSearchInteractorProvider;
    this.lastMessageModelFabricProvider = lastMessageModelFabricProvider;
  }

  @Override
  public P2PChatSearch get() {
    // One fresh value per provider per call; whether the contacts or search interactor is shared
    // between P2PChatSearch objects depends on those providers' scopes.
    return newInstance(contactsInteractorProvider.get(), localeServiceProvider.get(), chatSearchInteractorProvider.get(), lastMessageModelFabricProvider.get());
  }

  public static  P2PChatSearch_Factory create(
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IChatSearchInteractor> chatSearchInteractorProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider) {
    return new P2PChatSearch_Factory(contactsInteractorProvider, localeServiceProvider, chatSearchInteractorProvider, lastMessageModelFabricProvider);
  }

  public static P2PChatSearch newInstance(IContactsInteractor contactsInteractor,
      ILocale localeService, IChatSearchInteractor chatSearchInteractor,
      ILastMessageModelFabric lastMessageModelFabric) {
    // Argument order matches the P2PChatSearch constructor, so this can build an instance from
    // concrete dependencies without any provider.
    return new P2PChatSearch(contactsInteractor, localeService, chatSearchInteractor, lastMessageModelFabric);
  }
}
