/*
 * Supplies ConferenceChatSearch objects to Dagger using a contacts interactor, a locale service, a
 * chat-search interactor and a last-message model fabric, each reached through its own provider.
 * The providers are fixed when create runs; get then resolves all four and forwards them to
 * newInstance, the one place the constructor is called. No result is cached, so repeated get calls
 * give distinct ConferenceChatSearch objects.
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
 * No scope or qualifier is recorded for this binding, so caching, if any, must come from whoever
 * wraps this factory.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConferenceChatSearch_Factory implements Factory<ConferenceChatSearch> {
  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IChatSearchInteractor> chatSearchInteractorProvider;

  private final Provider<ILastMessageModelFabric> lastMessageModelFabricProvider;

  /**
   * Reached only through create; the four providers are kept exactly as passed and are not checked
   * for null until get uses them.
   */
  private ConferenceChatSearch_Factory(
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
  public ConferenceChatSearch get() {
    // Provider values are fetched in constructor-argument order on every call, so any side effects
    // of those providers happen once per new ConferenceChatSearch.
    return newInstance(contactsInteractorProvider.get(), localeServiceProvider.get(), chatSearchInteractorProvider.get(), lastMessageModelFabricProvider.get());
  }

  public static  ConferenceChatSearch_Factory create(
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IChatSearchInteractor> chatSearchInteractorProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider) {
    return new ConferenceChatSearch_Factory(contactsInteractorProvider, localeServiceProvider, chatSearchInteractorProvider, lastMessageModelFabricProvider);
  }

  public static ConferenceChatSearch newInstance(
      IContactsInteractor contactsInteractor, ILocale localeService,
      IChatSearchInteractor chatSearchInteractor, ILastMessageModelFabric lastMessageModelFabric) {
    // Direct constructor call with already resolved dependencies, bypassing the providers
    // entirely.
    return new ConferenceChatSearch(contactsInteractor, localeService, chatSearchInteractor, lastMessageModelFabric);
  }
}
