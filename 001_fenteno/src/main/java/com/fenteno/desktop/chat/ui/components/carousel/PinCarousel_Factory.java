/*
 * Supplies PinCarousel instances for injection from four providers: file interactor, image loader,
 * locale service and chat feed utilities. create stores the providers, get resolves each one, and
 * newInstance passes the four values straight to the PinCarousel constructor, so every get yields
 * a new carousel.
 */
package com.fenteno.desktop.chat.ui.components.carousel;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PinCarousel_Factory implements Factory<PinCarousel> {
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  // Named localeServiceProvider but typed ILocale; the same name carries through to the
  // newInstance parameter localeService.
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private PinCarousel_Factory(Provider<IFileInteractor> fileInteractorProvider,
      Provider<IImageLoader> imageLoaderProvider, Provider<ILocale> localeServiceProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider) {
    this.fileInteractorProvider = fileInteractorProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
  }

  @Override
  public PinCarousel get() {
    // Java evaluates arguments left to right, so providers are resolved in field order, file
    // interactor first and chat feed utilities last. If one provider throws, the later ones are
    // never asked. All four types differ, so swapping two arguments would fail to compile.
    return newInstance(fileInteractorProvider.get(), imageLoaderProvider.get(), localeServiceProvider.get(), chatFeedUtilsProvider.get());
  }

  public static PinCarousel_Factory create(Provider<IFileInteractor> fileInteractorProvider,
      Provider<IImageLoader> imageLoaderProvider, Provider<ILocale> localeServiceProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider) {
    return new PinCarousel_Factory(fileInteractorProvider, imageLoaderProvider, localeServiceProvider, chatFeedUtilsProvider);
  }

  public static PinCarousel newInstance(IFileInteractor fileInteractor, IImageLoader imageLoader,
      ILocale localeService, IChatFeedUtils chatFeedUtils) {
    return new PinCarousel(fileInteractor, imageLoader, localeService, chatFeedUtils);
  }
}
