/*
 * Builds ClientChatSearch objects for the Dagger graph from four providers: a support-lines
 * interactor, a locale service, a chat-search interactor and a last-message model fabric. create
 * captures the providers once, and each get call draws one value from every provider and passes
 * them to newInstance, which runs the ClientChatSearch constructor. The factory keeps no instance
 * of its own, so each get call returns a new object.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages;

import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Empty scope and qualifier metadata mean the binding carries no scope and no qualifier, which
 * fits get building a fresh object each time.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClientChatSearch_Factory implements Factory<ClientChatSearch> {
  private final Provider<ISupportLinesInteractor> supportLineInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IChatSearchInteractor> chatSearchInteractorProvider;

  private final Provider<ILastMessageModelFabric> lastMessageModelFabricProvider;

  /**
   * Private, so instances come only from create; the providers are stored without null checks, so
   * a null provider fails with a NullPointerException only when get first dereferences it.
   */
  private ClientChatSearch_Factory(
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IChatSearchInteractor> chatSearchInteractorProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider) {
    this.supportLineInteractorProvider = supportLineInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.chatSearchInteractorProvider = chatSearchInteractorProvider;
    this.lastMessageModelFabricProvider = lastMessageModelFabricProvider;
  }

  @Override
  public ClientChatSearch get() {
    // Every provider is asked again on each call, so whether two searches share a dependency is
    // decided by that provider's own scoping, not here.
    return newInstance(supportLineInteractorProvider.get(), localeServiceProvider.get(), chatSearchInteractorProvider.get(), lastMessageModelFabricProvider.get());
  }

  public static  ClientChatSearch_Factory create(
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IChatSearchInteractor> chatSearchInteractorProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider) {
    return new ClientChatSearch_Factory(supportLineInteractorProvider, localeServiceProvider, chatSearchInteractorProvider, lastMessageModelFabricProvider);
  }

  public static ClientChatSearch newInstance(
      ISupportLinesInteractor supportLineInteractor, ILocale localeService,
      IChatSearchInteractor chatSearchInteractor, ILastMessageModelFabric lastMessageModelFabric) {
    // Parameters follow the ClientChatSearch constructor order; callers holding ready-made
    // dependencies can use this directly and skip the providers.
    return new ClientChatSearch(supportLineInteractor, localeService, chatSearchInteractor, lastMessageModelFabric);
  }
}
