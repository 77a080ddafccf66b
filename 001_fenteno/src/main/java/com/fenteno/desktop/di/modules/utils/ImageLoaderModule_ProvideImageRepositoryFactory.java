/*
 * Produces the image repository from the API service. get() fetches an ApiService from its
 * provider and passes it to ImageLoaderModule.provideImageRepository through the static helper,
 * which refuses null. Nothing is kept between calls, so a new module call happens on each get().
 */
package com.fenteno.desktop.di.modules.utils;

import com.fenteno.desktop.core.data.repositories.image.IImageRepository;
import com.fenteno.desktop.core.data.services.api.ApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.core.SharedCoreScope")
@QualifierMetadata
@DaggerGenerated
public final class ImageLoaderModule_ProvideImageRepositoryFactory implements Factory<IImageRepository> {
  private final ImageLoaderModule module;

  private final Provider<ApiService> apiProvider;

  private ImageLoaderModule_ProvideImageRepositoryFactory(ImageLoaderModule module,
      Provider<ApiService> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public IImageRepository get() {
    // The API provider is asked on every call; whether it returns a shared instance depends on
    // that provider, not on this class.
    return provideImageRepository(module, apiProvider.get());
  }

  public static ImageLoaderModule_ProvideImageRepositoryFactory create(ImageLoaderModule module,
      Provider<ApiService> apiProvider) {
    return new ImageLoaderModule_ProvideImageRepositoryFactory(module, apiProvider);
  }

  public static IImageRepository provideImageRepository(ImageLoaderModule instance,
      ApiService api) {
    // A null repository from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideImageRepository(api));
  }
}
