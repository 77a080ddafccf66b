/*
 * Builds the image loader from three dependencies. get() pulls an image repository, an application
 * context and a log service from their providers, then passes them to
 * ImageLoaderModule.provideImageLoader through the static helper, which refuses null. The
 * SharedCoreScope metadata records the intended lifetime, but nothing is cached here, so each
 * get() asks every provider again and calls the module once more.
 */
package com.fenteno.desktop.di.modules.utils;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.image.IImageRepository;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.core.SharedCoreScope")
@QualifierMetadata
@DaggerGenerated
public final class ImageLoaderModule_ProvideImageLoaderFactory implements Factory<IImageLoader> {
  private final ImageLoaderModule module;

  private final Provider<IImageRepository> imageRepositoryProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so instances come only from create, which passes its four arguments through
   * unchanged.
   */
  private ImageLoaderModule_ProvideImageLoaderFactory(ImageLoaderModule module,
      Provider<IImageRepository> imageRepositoryProvider,
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    this.module = module;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public IImageLoader get() {
    // Java evaluates arguments left to right, so the repository provider is asked first, then the
    // context provider, then the log service provider. An exception from one of them stops the
    // later ones from running and the module is never called.
    return provideImageLoader(module, imageRepositoryProvider.get(), contextProvider.get(), logServiceProvider.get());
  }

  public static ImageLoaderModule_ProvideImageLoaderFactory create(ImageLoaderModule module,
      Provider<IImageRepository> imageRepositoryProvider,
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    return new ImageLoaderModule_ProvideImageLoaderFactory(module, imageRepositoryProvider, contextProvider, logServiceProvider);
  }

  public static IImageLoader provideImageLoader(ImageLoaderModule instance,
      IImageRepository imageRepository, IApplicationContext context, ILogService logService) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
    // caller of get() never receives a null loader.
    return Preconditions.checkNotNullFromProvides(instance.provideImageLoader(imageRepository, context, logService));
  }
}
