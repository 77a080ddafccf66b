/*
 * Builds the ApiService binding. get pulls an ApplicationContext from contextProvider and passes
 * it, with the module, to the static provideApiService, which calls the module method and rejects
 * a null result.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.api.ApiService;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The Singleton scope is only recorded here. get keeps no instance, so sharing one ApiService is
 * up to whatever wraps this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServicesModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideApiServiceFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiService get() {
    // The context is fetched on each get call rather than once at construction, so the provider is
    // asked every time.
    return provideApiService(module, contextProvider.get());
  }

  public static ServicesModule_ProvideApiServiceFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideApiServiceFactory(module, contextProvider);
  }

  public static ApiService provideApiService(ServicesModule instance, ApplicationContext context) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiService(context));
  }
}
