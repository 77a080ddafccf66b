/*
 * Supplies ChatSearchRepository objects to Dagger, combining a ConnectApiService and a
 * LinkedMessageInfoFactory taken from two providers. The factory only holds the providers. Because
 * the constructor is private, create is the sole way to obtain one. get() resolves both providers
 * on every call and then delegates to newInstance.
 */
package com.fenteno.desktop.core.data.repositories.chatsearchrepository;

import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChatSearchRepository_Factory implements Factory<ChatSearchRepository> {
  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  private ChatSearchRepository_Factory(Provider<ConnectApiService> connectApiServiceProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider) {
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
  }

  @Override
  public ChatSearchRepository get() {
    // Argument order must match the ChatSearchRepository constructor, with the API service first
    // and the linked-message factory second; nothing is cached between calls.
    return newInstance(connectApiServiceProvider.get(), linkedMessageInfoFactoryProvider.get());
  }

  public static ChatSearchRepository_Factory create(
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider) {
    return new ChatSearchRepository_Factory(connectApiServiceProvider, linkedMessageInfoFactoryProvider);
  }

  /**
   * Direct construction path that skips the providers entirely.
   */
  public static ChatSearchRepository newInstance(ConnectApiService connectApiService,
      LinkedMessageInfoFactory linkedMessageInfoFactory) {
    return new ChatSearchRepository(connectApiService, linkedMessageInfoFactory);
  }
}
