/*
 * Creates SupportLineChatSearch objects for the Dagger graph, drawing a support-lines interactor,
 * a locale service, a chat-search interactor and a last-message model fabric from injected
 * providers. create stores the providers; get resolves all four and passes them to newInstance,
 * which calls the SupportLineChatSearch constructor. The factory holds no built instance, so each
 * get call produces another SupportLineChatSearch.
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
 * The empty scope and qualifier annotations record that this binding is neither scoped nor
 * qualified, consistent with get constructing a new object every time.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SupportLineChatSearch_Factory implements Factory<SupportLineChatSearch> {
  private final Provider<ISupportLinesInteractor> supportLineInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IChatSearchInteractor> chatSearchInteractorProvider;

  private final Provider<ILastMessageModelFabric> lastMessageModelFabricProvider;

  /**
   * Kept private so construction goes through create; the providers are saved as given, and a null
   * provider is not detected until get calls it.
   */
  private SupportLineChatSearch_Factory(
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
  public SupportLineChatSearch get() {
    // Each call resolves every provider again, so sharing of the support-lines or search
    // interactor across searches rests on those providers, not on this factory.
    return newInstance(supportLineInteractorProvider.get(), localeServiceProvider.get(), chatSearchInteractorProvider.get(), lastMessageModelFabricProvider.get());
  }

  public static  SupportLineChatSearch_Factory create(
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IChatSearchInteractor> chatSearchInteractorProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider) {
    return new SupportLineChatSearch_Factory(supportLineInteractorProvider, localeServiceProvider, chatSearchInteractorProvider, lastMessageModelFabricProvider);
  }

  public static SupportLineChatSearch newInstance(
      ISupportLinesInteractor supportLineInteractor, ILocale localeService,
      IChatSearchInteractor chatSearchInteractor, ILastMessageModelFabric lastMessageModelFabric) {
    // Takes the four dependencies in SupportLineChatSearch constructor order and builds the object
    // directly, for callers that already hold resolved values.
    return new SupportLineChatSearch(supportLineInteractor, localeService, chatSearchInteractor, lastMessageModelFabric);
  }
}
