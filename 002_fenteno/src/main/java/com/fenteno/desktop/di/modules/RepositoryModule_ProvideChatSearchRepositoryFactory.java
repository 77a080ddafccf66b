/*
 * Supplies the chat search repository, which the module builds from the Connect API service
 * fetched from its provider on each get() call.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.chatsearchrepository.IChatSearchRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * LogicScope is only recorded as metadata. The factory builds a fresh repository per get(), so any
 * one-per-scope sharing relies on the caller.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RepositoryModule_ProvideChatSearchRepositoryFactory implements Factory<IChatSearchRepository> {
  private final RepositoryModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  public RepositoryModule_ProvideChatSearchRepositoryFactory(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
  }

  @Override
  public IChatSearchRepository get() {
    return provideChatSearchRepository(module, connectApiServiceProvider.get());
  }

  public static RepositoryModule_ProvideChatSearchRepositoryFactory create(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    // A plain alias for the constructor, with no extra checks.
    return new RepositoryModule_ProvideChatSearchRepositoryFactory(module, connectApiServiceProvider);
  }

  public static IChatSearchRepository provideChatSearchRepository(RepositoryModule instance,
      ConnectApiService connectApiService) {
    // Goes through the module with an already-resolved API service and throws a
    // NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideChatSearchRepository(connectApiService));
  }
}
